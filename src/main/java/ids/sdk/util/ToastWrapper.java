package ids.sdk.util;

/**
 * One cached id: its value and the time (ms) it expires.
 */
public class ToastWrapper {
    public final String value;
    public final long expiresAt;

    public ToastWrapper(String value, long expiresAt) {
        this.value = value;
        this.expiresAt = expiresAt;
    }

    public boolean isValid(long now) {
        return now < expiresAt;
    }
}
