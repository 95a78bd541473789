package ralrivo.datasource;

import android.text.TextUtils;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;

import com.heytap.common.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.random.Random;
import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import com.heytap.nearx.tangramconfig.util.SharedPrefs;

/**
 * DESC: 针对离散化请求的一些逻辑管理
 *
 */
public final class DiscreteTimeManager {

    private final RalriVoCtrl cloudcltrl;

    private final Logger logger;

    private long lastCheckUpdateTime;

    private IntervalTimeParams intervalTimeParams;

    private String intervalParamsKey;

    private static final List<Long> BLANK_INTERVAL_PARAMETER_LIST = CollectionsKt.listOf(0L, 0L, 0L, 0L, 0L, 0L);

    @NotNull
    private static final String TAG_DELAY = "Delay";

    @NotNull
    private static final String DEFAULT_INTERVAL_PARAMETER = "1,1440,2880,10080,3,10";

    @NotNull
    private static final String BLANK_INTERVAL_PARAMETER = "0,0,0,0,0,0";
    private static final int discreteTimeParamsSize = 6;
    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public DiscreteTimeManager(@NotNull RalriVoCtrl cloudConfigCtrl) {
        this.intervalTimeParams = new IntervalTimeParams();
        this.cloudcltrl = cloudConfigCtrl;
        this.logger = cloudConfigCtrl.getLogger();
        this.intervalParamsKey = "";
    }

    private final List<Long> analyzeParams(String timeParams) {
        List<String> params;
        try {
            params = StringsKt.split(timeParams, new String[]{","}, false, 0);
            if (!verifyParamsFormat(timeParams)) {
                // fall back to the parameters saved earlier
                String savedParams = SharedPrefs.getString(this.intervalParamsKey);
                if (TextUtils.isEmpty(savedParams) || !(savedParams != null && verifyParamsFormat(savedParams))) {
                    return BLANK_INTERVAL_PARAMETER_LIST;
                }
                params = StringsKt.split(savedParams, new String[]{","}, false, 0);
            }
            // configured values are minutes, converted to milliseconds
            long secondsPerMinute = 60;
            long millisPerSecond = 1000;
            return CollectionsKt.listOf(
                    Long.valueOf(Long.parseLong(params.get(0))),
                    Long.valueOf(RangesKt.random(new LongRange(Long.parseLong(params.get(1)) * secondsPerMinute * millisPerSecond,
                            Long.parseLong(params.get(2)) * secondsPerMinute * millisPerSecond), Random.Default)),
                    Long.valueOf(Long.parseLong(params.get(3)) * secondsPerMinute * millisPerSecond),
                    Long.valueOf(Long.parseLong(params.get(4)) * secondsPerMinute * millisPerSecond),
                    Long.valueOf(Long.parseLong(params.get(5)) * secondsPerMinute * millisPerSecond));
        } catch (Exception e) {
            this.logger.debug(TAG_DELAY, "analyzeParams \u670d\u52a1\u7aef\u8bbe\u7f6e\u672a\u914d\u7f6e\u79bb\u6563\u53c2\u6570\u6216\u683c\u5f0f\u4e0d\u6b63\u786e");
            this.logger.error(TAG_DELAY, "analyzeParams " + e);
            return BLANK_INTERVAL_PARAMETER_LIST;
        }
    }

    private final void updateIntervalTimeParams(String timeParams) {
        IntervalTimeParams intervalTimeParams = new IntervalTimeParams();
        List<Long> params = analyzeParams(timeParams);
        intervalTimeParams.setEnableRandom(params.get(0).longValue());
        intervalTimeParams.setRequestInterval(params.get(1).longValue());
        intervalTimeParams.setDiscreteThreshold(params.get(2).longValue());
        intervalTimeParams.setFirstDiscreteTime(params.get(3).longValue());
        intervalTimeParams.setSecondDiscreteTime(params.get(4).longValue());
        this.intervalTimeParams = intervalTimeParams;
    }

    public static void initProductTimeParams$default(DiscreteTimeManager discreteTimeManager, boolean enabled, String intervalParamsKey, String lastCheckUpdateTimeKey, String defaultIntervalParams, int mask, Object marker) {
        if ((mask & 8) != 0) {
            defaultIntervalParams = DEFAULT_INTERVAL_PARAMETER;
        }
        discreteTimeManager.initProductTimeParams(enabled, intervalParamsKey, lastCheckUpdateTimeKey, defaultIntervalParams);
    }

    private final void updateLastCheckUpdateTime(long lastCheckUpdateTime) {
        this.lastCheckUpdateTime = lastCheckUpdateTime;
    }

    public final void clearDiscreteTimes() {
        String productId = this.cloudcltrl.getProductId();
                SharedPrefs.putLong(productId + "-ABSOLUTETIME", 0L);
    }

    public final boolean enableRandomTimeRequest() {
        return this.intervalTimeParams.getEnableRandom() == 1;
    }

    public final long getDiscreteTime() {
        if (weatherAtDiscreteTime()) {
            this.logger.debug(TAG_DELAY, "不再请求延迟时间: 1 seconds");
            clearDiscreteTimes();
            return 1L;
        }
        long lastTime = this.lastCheckUpdateTime;
        IntervalTimeParams intervalTimeParams = this.intervalTimeParams;
        long discreteTime;
        if (System.currentTimeMillis() - lastTime >= intervalTimeParams.getDiscreteThreshold()) {
            this.logger.debug(TAG_DELAY, "\u79bb\u6563\u65f6\u95f41: " + (intervalTimeParams.getFirstDiscreteTime() / 1000) + "seconds");
            discreteTime = intervalTimeParams.getFirstDiscreteTime();
        } else {
            this.logger.debug(TAG_DELAY, "\u79bb\u6563\u65f6\u95f42: " + (intervalTimeParams.getSecondDiscreteTime() / 1000) + "seconds");
            discreteTime = intervalTimeParams.getSecondDiscreteTime();
        }
        long delay = RangesKt.random(new LongRange(0L, discreteTime), Random.Default);
        this.logger.debug(TAG_DELAY, "请求延迟时间: " + (delay / 1000) + "seconds");
        updateDiscreteTimes();
        return delay;
    }

    public final void initProductTimeParams(boolean enabled, @NotNull String intervalParamsKey, @NotNull String lastCheckUpdateTimeKey, @NotNull String defaultIntervalParams) {
        String defaultParams;
                String savedParams = SharedPrefs.getString(intervalParamsKey);
        long lastTime = SharedPrefs.getLong(lastCheckUpdateTimeKey);
        this.intervalParamsKey = intervalParamsKey;
        updateLastCheckUpdateTime(lastTime);
        if (TextUtils.isEmpty(defaultIntervalParams)) {
            defaultParams = DEFAULT_INTERVAL_PARAMETER;
        } else {
            defaultParams = defaultIntervalParams.replace(" ", "");
        }
        if (TextUtils.isEmpty(savedParams)) {
            if (enabled) {
                updateIntervalTimeParams(defaultParams);
            } else {
                updateIntervalTimeParams(BLANK_INTERVAL_PARAMETER);
            }
        } else if (enabled) {
            this.logger.debug(TAG_DELAY, "intervalParameter is " + savedParams);
            if (savedParams != null) {
                updateIntervalTimeParams(savedParams.replace(" ", ""));
            }
        } else {
            updateIntervalTimeParams(BLANK_INTERVAL_PARAMETER);
        }
        this.logger.debug(TAG_DELAY, "intervalParameter is " + this.intervalTimeParams);
    }

    public final boolean isAllowRequestWithLimit() {
        long lastTime = this.lastCheckUpdateTime;
        long requestInterval = this.intervalTimeParams.getRequestInterval();
        if (System.currentTimeMillis() - lastTime >= requestInterval) {
            return true;
        }
        this.logger.debug(TAG_DELAY, "\u5f53\u524d\u65f6\u95f4\u4e0d\u6ee1\u8db3\u8bf7\u6c42\u5fc5\u987b\u95f4\u9694\u65f6\u95f4:" + ((requestInterval / 1000) / 60) + "minutes");
        return false;
    }

    public final void updateDiscreteTimes() {
        String productId = this.cloudcltrl.getProductId();
                long count = SharedPrefs.getLong(productId + "-ABSOLUTETIME");
        SharedPrefs.putLong(productId + "-ABSOLUTETIME", count + 1L);
    }

    public final void updateIntervalTimeParamsWithSP(@NotNull String intervalParamsKey, @NotNull String partingProductMinutes) {
        if (TextUtils.isEmpty(partingProductMinutes) || !verifyParamsFormat(partingProductMinutes)) {
            return;
        }
        String trimmedParams = partingProductMinutes.replace(" ", "");
        updateIntervalTimeParams(trimmedParams);
        SharedPrefs.putString(intervalParamsKey, trimmedParams);
    }

    public final void updateLastCheckUpdateTimeWithSP(@NotNull String lastCheckUpdateTimeKey, long lastCheckUpdateTime) {
        updateLastCheckUpdateTime(lastCheckUpdateTime);
        SharedPrefs.putLong(lastCheckUpdateTimeKey, lastCheckUpdateTime);
    }

    public final boolean verifyParamsFormat(@NotNull String partingProductMinutes) {
        if (TextUtils.isEmpty(partingProductMinutes)) {
            return false;
        }
        if (StringsKt.split(partingProductMinutes, new String[]{","}, false, 0).size() == discreteTimeParamsSize) {
            return true;
        }
        this.logger.debug(TAG_DELAY, partingProductMinutes + "服务端设置未配置离散参数或格式不正确");
        return false;
    }

    public final boolean weatherAtDiscreteTime() {
        return SharedPrefs.getLong(this.cloudcltrl.getProductId() + "-ABSOLUTETIME") > 2L;
    }
}
