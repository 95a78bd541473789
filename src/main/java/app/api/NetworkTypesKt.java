package app.api;

import d.Metadata;
import h.b.a.NotNull;

@Metadata(d1 = "\0\n\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\"\u0014\u0010\0\u001a\u00020\u0001X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\u0003\"\u0014\u0010\u0004\u001a\u00020\u0001X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0003\u00a8\u0006\u0006", d2 = {"NETWORK_UNKNOWN", "", "getNETWORK_UNKNOWN", "()Ljava/lang/String;", "NETWORK_WIFI", "getNETWORK_WIFI", "com.heytap.nearx.ralrivo"}, k = 2, mv = {1, 7, 1}, xi = 48)
public final class NetworkTypesKt {
    @NotNull
    private static final String NETWORK_UNKNOWN = "UNKNOWN";
    @NotNull
    private static final String NETWORK_WIFI = "WIFI";

    @NotNull
    public static final String getNETWORK_UNKNOWN() {
        return NETWORK_UNKNOWN;
    }

    @NotNull
    public static final String getNETWORK_WIFI() {
        return NETWORK_WIFI;
    }
}
