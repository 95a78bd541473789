package app.api;

import com.heytap.nearx.tangramconfig.api.AreaCode;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class AreaCodeKt {
    /**
     * Config update URL template for the area's host; the %s is filled in by the caller.
     */
    @NotNull
    public static final String areaUrl(@NotNull AreaCode $this$areaUrl) {
        Intrinsics.checkNotNullParameter($this$areaUrl, "<this>");
        return $this$areaUrl.host() + "/v5/sdk/%scheckUpdate";
    }
}
