/*
 * Maps a region code to one of four AreaCode values and logs the result. The switch puts a fixed
 * set of codes under CN, SA or EU, and anything else under SEA. The three-argument overload can
 * swap in the configured region from AppConfig2 before delegating to the one-argument form.
 */
package app.security.crypto;

import com.heytap.nearx.tangramconfig.api.AreaCode;

import kotlin.jvm.internal.Intrinsics;

import com.oplus.nearx.track.internal.common.config.AppConfig2;

import org.jetbrains.annotations.NotNull;

public final class AreaCodeMapper {
    @NotNull
    public static final AreaCode toAreaCode(@NotNull String region) {
        Intrinsics.checkNotNullParameter(region, "region");

        AreaCode areaCode;
        // String switch matching is exact and case-sensitive, so "in" falls to SEA while "IN" maps
        // to SA.
        switch (region) {
            case "OC":
            case "CN": {
                areaCode = AreaCode.CN;
            } break;
            case "SA":
            case "IN": {
                areaCode = AreaCode.SA;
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
                areaCode = AreaCode.EU;
            } break;
            // Reached by the empty string and by any code not listed above, for example "US" or
            // "JP".
            default: {

                areaCode = AreaCode.SEA;
            }
        }

        // Every mapping is logged at warning level, including the SEA fallback.
        TrackExtKt2.getLogger().w("Region", "track area code=[" + areaCode.name() + ']', null, null);

        return areaCode;
    }

    // Default-argument bridge: bit 0 of the mask means the region was left out
    public static AreaCode toAreaCode(String region, int mask, Object marker) {
        // Only bit 0 of the mask is tested, and marker is never read.
        if ((mask & 1) != 0) region = AppConfig2.INSTANCE.getRegion();

        return toAreaCode(region);
    }
}
