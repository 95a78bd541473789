/*
 * Decides whether the running device is a test device. It parses a JSON list of DeviceInfo entries
 * and compares each entry's imei, duid, ouid and custom client id with this device's values.
 * isTestDevice$default fills in any omitted identifiers from AppConfig2 and from the app's
 * TrackApi instance before delegating. On the first match, the app's remote config manager is
 * notified and the test-device flag is set on both RemoteGlobalConfigManager and that manager;
 * with no match, nothing changes and false is returned.
 */
package core.statistics.client;

import app.security.crypto.TrackExtKt;

import com.oplus.nearx.track.TrackApi;
import com.oplus.nearx.track.internal.remoteconfig.DeviceInfo;
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager;
import com.oplus.nearx.track.internal.utils.Logger;

import core.statistics.IdentityProvider;
import com.oplus.nearx.track.internal.common.config.AppConfig2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class TestDeviceChecker {

    private static String TAG = "CheckTestDeviceUtils";
    /**
     * The only instance, since the constructor is private.
     */
    public static final TestDeviceChecker INSTANCE = new TestDeviceChecker();

    private  TestDeviceChecker() {
    }

    /**
     * Kotlin default-argument bridge: the bits of mask mark which parameters to fill in, with 4
     * for stdId, 8 for customClientId and 16 for imei. For example, mask 24 fetches the client id
     * and imei from TrackApi.getInstance(appId) and keeps the stdId passed in. The marker argument
     * is not used.
     */
    public static /* synthetic */ boolean isTestDevice$default(TestDeviceChecker checker, long appId, String jsonData, IdentityProvider stdId, String customClientId, String imei, int mask, Object marker) {
        if ((mask & 4) != 0) {
            stdId = AppConfig2.INSTANCE.getStdId();
        }
        if ((mask & 8) != 0) {
            customClientId = TrackApi.Companion.getInstance(appId).getCustomClientId();
        }
        if ((mask & 16) != 0) {
            imei = TrackApi.Companion.getInstance(appId).getImei();
        }
        return checker.isTestDevice(appId, jsonData, stdId, customClientId, imei);
    }

    /**
     * Checks whether this device is listed as a test device in the given JSON and,
     * if so, switches the remote config into test-device mode.
     */
    public final boolean isTestDevice(long appId, @NotNull String jsonData, @Nullable IdentityProvider stdId, @Nullable String customClientId, @Nullable String imei) {

        String duid;
        String ouid;
        String suffix;
        StringBuilder sb;
        String tag;
        Intrinsics.checkNotNullParameter(jsonData, "jsonData");
        TrackExtKt.getLogger().debug(TAG, "appId[" + appId + "] jsonData = " + jsonData, null, null);
        // Blank or whitespace-only JSON returns false before any parsing or config change.
        if (kotlin.text.StringsKt.isBlank(jsonData)) {
            return false;
        }
        TrackExtKt.getLogger().debug(TAG, "appId[" + appId + "] customClientId=[" + customClientId + "]", null, null);
        boolean isTestDevice = false;
        // A missing duid or ouid becomes an empty string, and because empty entry fields are
        // skipped below, an empty value can never count as a match.
        if (stdId == null || stdId.getDuid() == null) {
            duid = "";
        } else {
            duid = stdId.getDuid();
        }
        if (stdId == null || stdId.getOuid() == null) {
            ouid = "";
        } else {
            ouid = stdId.getOuid();
        }
        List<DeviceInfo> deviceInfoList = DeviceInfo.Companion.parseDeviceInfoList(jsonData);
        TrackExtKt.getLogger().debug(TAG, "deviceInfoList:" + deviceInfoList, null, null);
        // Each entry's fields are tried in the order imei, duid, ouid, custom client id, and only
        // non-empty entry fields are compared, so an entry with all four fields empty is skipped.
        for (DeviceInfo deviceInfo : deviceInfoList) {
            // areEqual handles null, so a null imei argument simply fails to match.
            if (deviceInfo.getImei().length() > 0 && Intrinsics.areEqual(deviceInfo.getImei(), imei)) {
                tag = TAG;
                sb = new StringBuilder();
                sb.append("appId[");
                sb.append(appId);
                suffix = "] imei match = true";

            } else if (deviceInfo.getDuid().length() > 0 && Intrinsics.areEqual(deviceInfo.getDuid(), duid)) {
                tag = TAG;
                sb = new StringBuilder();
                sb.append("appId[");
                sb.append(appId);
                suffix = "] duid match = true";

            } else if (deviceInfo.getOuid().length() > 0 && Intrinsics.areEqual(deviceInfo.getOuid(), ouid)) {
                tag = TAG;
                sb = new StringBuilder();
                sb.append("appId[");
                sb.append(appId);
                suffix = "] ouid match = true";

            } else {
                // No field of this entry matched, so the loop moves to the next entry.
                if (deviceInfo.getCustomClientId().length() <= 0 || !Intrinsics.areEqual(deviceInfo.getCustomClientId(), customClientId)) {
                    continue;
                }
                tag = TAG;
                sb = new StringBuilder();
                sb.append("appId[");
                sb.append(appId);
                suffix = "] customClientId match = true";

            }
            sb.append(suffix);
            TrackExtKt.getLogger().debug(tag, sb.toString(), null, null);
            isTestDevice = true;
            // The first matching entry ends the search, and later entries are not examined.
            break;
        }
        TrackExtKt.getLogger().debug(TAG, "appId[" + appId + "] isTestDevice " + isTestDevice, null, null);
        // The side effects happen only on a match; a non-match never resets a flag set by an
        // earlier call.
        if (isTestDevice) {
            RemoteConfigManager remoteConfigManager = TrackApi.Companion.getInstance(appId).getRemoteConfigManager();
            remoteConfigManager.notifyTestDevice();
            RemoteGlobalConfigManager.INSTANCE.setTestDevice(true);
            remoteConfigManager.setTestDevice(true);
        }
        return isTestDevice;
    }
}
