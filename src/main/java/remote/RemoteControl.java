/*
 * Gives the whole process one lazily created instance that carries an audio session id and a
 * control provider between components. release drops that instance, so the next getInstance
 * returns a fresh one with session 0 and no provider. Anyone still holding the old instance keeps
 * its values. Only the two static methods are synchronized.
 */
package remote;

import control.ControlProvider;

/**
 * Where the app's other parts find the player from outside the service: its audio session (for
 * visualizers and effects) and a provider of the song and the play controls. release() forgets both.
 */
public class RemoteControl {
    private static RemoteControl instance;

    private int audioSessionId;
    private ControlProvider provider;

    public static synchronized RemoteControl getInstance() {
        if (instance == null) instance = new RemoteControl();
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    public void setAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    public ControlProvider getProvider() {
        return provider;
    }

    public void setProvider(ControlProvider provider) {
        this.provider = provider;
    }
}
