package app.os.version;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper. new MainHandler() gives a fresh one; get() a shared one.
 */
public class MainHandler extends Handler {

    private static volatile MainHandler shared;

    public MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler get() {
        if (shared == null) {
            synchronized (MainHandler.class) {
                if (shared == null) {
                    shared = new MainHandler();
                }
            }
        }
        return shared;
    }
}
