/*
 * Turns a config ID into a ConfigResult that holds the caller's default file and a status code. A
 * stored version above zero gives code 0. Otherwise the state of the ID's update trace is mapped
 * to -100, -200, 0 or -1. Messages go to the control object's logger when it has one.
 */
package app.config;

import android.text.TextUtils;

import com.heytap.common.Logger;
import com.heytap.nearx.tangramconfig.bean.ConfigTrace;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;
import com.heytap.nearx.tangramconfig.datasource.DirConfig;

import java.io.File;

public class CloudConfigLoader {

    private static final String LOG_TAG = "CloudConfig-ErrorMr";
    private RalriVoCtrl configCtrl;
    private DirConfig dirConfig;
    private Logger logger;

    /**
     * Calls getLogger on configCtrl at once, so configCtrl must not be null here.
     */
    public CloudConfigLoader(RalriVoCtrl configCtrl, DirConfig dirConfig) {
        this.configCtrl = configCtrl;
        this.dirConfig = dirConfig;
        this.logger = configCtrl.getLogger();

    }

    private void log(String tag, String msg) {
        if (logger != null) {
            logger.log(tag, msg, null);
        }

    }


    /**
     * Returns null for an empty ID or a missing dependency; otherwise the default file is passed
     * through unchanged.
     */
    public ConfigResult loadConfig(String configId, File defaultFile) {
        if (TextUtils.isEmpty(configId) || dirConfig == null || configCtrl == null) {
            return null;
        }
        int configVersion = dirConfig.configVersion(configId, 0);
        log(LOG_TAG, "---------------configVersion : " + configVersion);

        if (configVersion > 0) {
            return new ConfigResult(defaultFile, 0);
        } else {
            // 没有有效配置版本时，根据更新轨迹的当前步骤得出错误码
            ConfigTrace cloudUpdateTrace = configCtrl.trace(configId);
            // Without a trace, the version itself is switched on, so version 0 with no trace
            // reaches default and yields -1.
            int curStep = configVersion;
            if (cloudUpdateTrace != null) {
                log(LOG_TAG, "---------------trace : " + cloudUpdateTrace);
                curStep = cloudUpdateTrace.state();
                log(LOG_TAG, "---------------curStep : " + curStep);

            }
            int retCode = 0;
            // Example: a trace state of -3 maps to -200.
            switch (curStep) {
                case -6:
                case -7:
                case -4:
                case -101:
                    retCode = -100;
                    break;
                case -2:
                case -3:
                case -8:
                    retCode = -200;
                    break;
                case -5:
                    retCode = 0;
                    break;
                default:
                    if (configVersion > 0) {
                        break;
                    }
                    retCode = -1;
            }

            log(LOG_TAG, "---------------retCode : " + retCode);
            return new ConfigResult(defaultFile, retCode);
        }
    }
}
