package app.dispatch

import a4.Request
import c4.ApiClient

/**
 * Builds a request with code 0 and runs it with the current launch listener.
 */
object Launcher {

    /**
     * Calls are serialized on the Launcher object, so two launches never build and execute at
     * once.
     */
    @JvmStatic
    @Synchronized
    fun launch() {

        // The listener is read on every call, so a change applies from the next launch.
        ApiClient.newCall().request(
            Request(0)
        ).listener(
            LaunchConfig.getInstance().listener
        )
            .execute()
    }
}
