package app.api;

import com.heytap.nearx.tangramconfig.api.AreaCode;

import org.jetbrains.annotations.NotNull;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\0\f\n\0\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u00a8\u0006\u0003"}, d2 = {"areaUrl", "", "Lcom/heytap/nearx/tangramconfig/api/AreaCode;", "com.heytap.nearx.tangramconfig"}, k = 2, mv = {1, 7, 1}, xi = 48)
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
