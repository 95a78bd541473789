package app.security.crypto;

import android.app.Application;

public class TrackInitializer {
    public static void init(Application application) {}
}
