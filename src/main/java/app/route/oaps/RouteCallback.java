package app.route.oaps;

/** Told the outcome of a routed link: 200 when it opened. */
public interface RouteCallback {
    void onComplete(int resultCode);
}
