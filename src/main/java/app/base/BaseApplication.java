/*
 * Keeps a static reference to the live instance and a handler bound to the main looper, so
 * subclasses can schedule work on the main thread. onCreate sets both up; onDestroy clears the
 * reference and drops all pending work.
 */
package app.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import service.BaseService;

public abstract class BaseApplication extends BaseService {
    protected WeakHandler handler;
    private static BaseApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();
        // 保存全局实例引用
        instance = this;
        // Created only after super.onCreate(). Until then handler is null, and postDelayed
        // silently does nothing.
        handler = new WeakHandler(this);

    }


    /**
     * 全局的Runnable，统一处理默认300毫秒的延时
     */
    protected void postDelayedDefault(Runnable andThen) {
        // For example, postDelayedDefault(r) runs r about 300 ms later on the main thread.
        long DEFAULT_DELAY_TIME = 300L;
        postDelayed(andThen, DEFAULT_DELAY_TIME);
    }

    protected void postDelayed(Runnable andThen, long delayTime) {
        if (handler != null) {
            // Removing first collapses repeated posts of the same Runnable within the delay into a
            // single run.
            handler.removeCallbacks(andThen);
            handler.postDelayed(andThen, delayTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (handler != null) {
            // A null token removes every pending callback and message, not only tagged ones.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static, so it holds no implicit outer reference. The application is reachable only through
     * the WeakReference.
     */
    private static class WeakHandler extends Handler{
        private WeakReference appRef;
        public WeakHandler(BaseApplication app) {
            super(Looper.getMainLooper());
            appRef = new WeakReference<>(app);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseApplication app = (BaseApplication) appRef.get();
        }
    }
}
