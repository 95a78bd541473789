/*
 * Reports the device region from the system locale or from stored preferences. getSystemRegionCode
 * reads the country of the first entry in the default LocaleList. The stored getters read
 * PrefStore using keys from RegionKeys, moving to alternative keys while a value is empty. All of
 * them can return "" when nothing is found.
 */
package app.security.crypto;

import android.os.LocaleList;

import com.oplus.nearx.track.internal.utils.Logger;

import kotlin.jvm.internal.Intrinsics;

import com.tracker.core.statistics.internal.common.keys.RegionKeys;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;

public final class RegionUtil {
    public static final RegionUtil INSTANCE;
    private static String TAG;

    private RegionUtil() {}

    @NotNull
    public final String getSystemRegionCode() {
        String country;
        try {
            // Failures here, such as reading an empty locale list, are caught and turned into a
            // logged "" result.
            Locale locale = LocaleList.getDefault().get(0);
            Intrinsics.checkNotNullExpressionValue(locale, "LocaleList.getDefault().get(0)");

            country = locale.getCountry();
            Intrinsics.checkNotNullExpressionValue(country, "LocaleList.getDefault().get(0).country");
        } catch (Exception e) {
            Logger.d(TrackExtKt2.getLogger(), "Region", "system getRegionCode false , " + e.getMessage(), null, null, 12, null);
            country = "";
        }

        return country;
    }

    @NotNull
    public final String getStoredRegion() {
        PrefStore store = PrefStore.INSTANCE;
        RegionKeys key = RegionKeys.INSTANCE;
        // The fallback key is read only when the primary region value is empty. If both are empty,
        // "" is returned.
        String region = store.getString(key.getRegionKey(), "");
        if (region.length() == 0) region = store.getString(key.getFallbackRegionKey(), "");

        return region;
    }

    // Returns the first non-empty stored value, in order of preference
    @NotNull
    public final String getStoredCountryCode() {
        boolean found = false;
        PrefStore store = PrefStore.INSTANCE;
        RegionKeys key = RegionKeys.INSTANCE;
        // For example, an empty country and a locale of "IN" returns "IN" without reading either
        // SIM-related key.
        String country = store.getString(key.getCountryKey(), "");
        if (country.length() > 0) found = true;
        if (found) return country;

        String locale = store.getString(key.getLocaleKey(), "");
        if (locale.length() > 0) found = true;
        if (found) return locale;

        String simOperator = store.getString(key.getSimOperatorKey(), "");
        // The network country is consulted only when the SIM operator value is empty, and may
        // itself be "".
        if (!(simOperator.length() > 0)) simOperator = store.getString(key.getNetworkCountryKey(), "");

        return simOperator;
    }

    static {
        RegionUtil regionUtil = new RegionUtil();
        INSTANCE = regionUtil;

        TAG = "Track.RegionUtil";
    }
}
