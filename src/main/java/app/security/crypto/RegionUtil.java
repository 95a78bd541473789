package app.security.crypto;

import android.os.LocaleList;

import com.oplus.nearx.track.internal.utils.Logger;

import d.c0;
import d.m2.w.f0;

import com.tracker.core.statistics.internal.common.keys.RegionKeys;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;

@c0(bv = {1, 0, 3}, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\t\b\u00c0\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\t\u0010\nJ\u000f\u0010\u0003\u001a\u00020\u0002H\0\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u000f\u0010\u0005\u001a\u00020\u0002H\0\u00a2\u0006\u0004\b\u0005\u0010\u0004J\u000f\u0010\u0006\u001a\u00020\u0002H\0\u00a2\u0006\u0004\b\u0006\u0010\u0004R\u0016\u0010\b\u001a\u00020\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0007\u00a8\u0006\u000b"}, d2 = {"Lc/j/d/b/l/s/l;", "", "", "c", "()Ljava/lang/String;", "b", "a", "Ljava/lang/String;", "TAG", "<init>", "()V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
public final class RegionUtil {
    public static final RegionUtil INSTANCE;
    private static String TAG;

    private RegionUtil() {}

    @NotNull
    public final String getSystemRegionCode() {
        String country;
        try {
            Locale locale = LocaleList.getDefault().get(0);
            f0.h(locale, "LocaleList.getDefault().get(0)");

            country = locale.getCountry();
            f0.h(country, "LocaleList.getDefault().get(0).country");
        } catch (Exception e) {
            Logger.b(TrackExtKt2.getLogger(), "Region", "system getRegionCode false , " + e.getMessage(), null, null, 12, null);
            country = "";
        }

        return country;
    }

    @NotNull
    public final String getStoredRegion() {
        PrefStore store = PrefStore.INSTANCE;
        RegionKeys key = RegionKeys.INSTANCE;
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
        String country = store.getString(key.getCountryKey(), "");
        if (country.length() > 0) found = true;
        if (found) return country;

        String locale = store.getString(key.getLocaleKey(), "");
        if (locale.length() > 0) found = true;
        if (found) return locale;

        String simOperator = store.getString(key.getSimOperatorKey(), "");
        if (!(simOperator.length() > 0)) simOperator = store.getString(key.getNetworkCountryKey(), "");

        return simOperator;
    }

    static {
        RegionUtil regionUtil = new RegionUtil();
        INSTANCE = regionUtil;

        TAG = "Track.RegionUtil";
    }
}
