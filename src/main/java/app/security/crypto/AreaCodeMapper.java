package app.security.crypto;

import com.oplus.nearx.track.internal.utils.Logger;
import com.oplus.nearx.track.internal.utils.TrackAreaCode;

import d.c0;
import d.m2.w.f0;

import com.tracker.core.statistics.internal.common.config.AppConfig2;

import org.jetbrains.annotations.NotNull;

@c0(bv = {1, 0, 3}, d1 = {"\0\u000e\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u001a\u0019\u0010\u0003\u001a\u00020\u00022\b\b\u0002\u0010\u0001\u001a\u00020\0H\0\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005"}, d2 = {"", "region", "Lcom/oplus/nearx/track/internal/utils/TrackAreaCode;", "a", "(Ljava/lang/String;)Lcom/oplus/nearx/track/internal/utils/TrackAreaCode;", "core-statistics_release"}, k = 2, mv = {1, 4, 0})
public final class AreaCodeMapper {
    @NotNull
    public static final TrackAreaCode toAreaCode(@NotNull String region) {
        f0.q(region, "region");

        TrackAreaCode areaCode;
        switch (region) {
            case "OC":
            case "CN": {
                areaCode = TrackAreaCode.CN;
            } break;
            case "SA":
            case "IN": {
                areaCode = TrackAreaCode.SA;
            } break;
            case "EUEX":
            case "LV":
            case "IS":
            case "BG":
            case "TR":
            case "FR":
            case "DK":
            case "NO":
            case "CY":
            case "SK":
            case "FI":
            case "AT":
            case "ES":
            case "MT":
            case "IE":
            case "PT":
            case "LI":
            case "DE":
            case "LU":
            case "LT":
            case "PL":
            case "RO":
            case "SI":
            case "SE":
            case "BE":
            case "CH":
            case "EE":
            case "HU":
            case "NL":
            case "CZ":
            case "HR":
            case "BA":
            case "GR":
            case "IT":
            case "GB":
            case "RS": {
                areaCode = TrackAreaCode.EU;
            } break;
            default: {

                areaCode = TrackAreaCode.SEA;
            }
        }

        Logger.n(TrackExtKt2.getLogger(), "Region", "track area code=[" + areaCode.getValue() + ']', null, null, 12, null);

        return areaCode;
    }

    // Default-argument bridge: bit 0 of the mask means the region was left out
    public static TrackAreaCode toAreaCode(String region, int mask, Object marker) {
        if ((mask & 1) != 0) region = AppConfig2.INSTANCE.getRegion();

        return toAreaCode(region);
    }
}
