/*
 * Checks remote configuration items against their locally stored versions and applies whatever
 * changed, through one of two paths. requestUpdateConfigs hands the work to Scheduler.
 * runRequestUpdateConfigs then builds one check item per key and picks a path. When the kit helper
 * allows kit access, it takes the kit path: syncRemoteKitConfigs, then loadAllKitSource, then
 * handleKitConfig. Otherwise it takes the direct path: doCheckUpdateV3, then
 * loadAllUpdateSourceV3, then downloadConfigV3. The outcome of each item goes to stateListener and
 * to the controller's inner update listener, and progress events are sent along the way. Several
 * fields are shared across these calls: loadingList (guarded by lock), isCheckingModuleList with
 * lastCheckTime (guarded by the set's monitor), and networkChangeCodes.
 */
package ralrivo.datasource;

import android.content.Context;
import android.text.TextUtils;

import app.api.AreaHost;
import app.api.ConfigPaths;
import app.api.IConfigStateListener;
import com.sdk.cloud.config.kit.CallbackManager;
import app.callback.DataCallback;
import com.sdk.cloud.config.kit.bean.ConfigIpcResponse;
import com.sdk.cloud.config.datasource.RemoteKitItem;
import app.query.bean.FileObservableSource;
import com.heytap.nearx.tangramconfig.bean.ConfigData;
import app.query.bean.ProgressEvent;
import app.query.bean.Streams;
import app.res.retry.IRetryPolicy;
import app.update.UpdateUrls;

import com.heytap.common.Logger;
import com.heytap.common.security.SignatureChecker;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;
import com.heytap.nearx.tangramconfig.bean.BatchCheckUpdateConfigResponse;
import com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigItem;
import com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigResponse;
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem;
import com.heytap.nearx.tangramconfig.datasource.DirConfig;
import com.heytap.nearx.tangramconfig.datasource.task.ContentHandleCloudTask;
import com.heytap.nearx.tangramconfig.datasource.task.DatabaseHandleCloudTask;
import com.heytap.nearx.tangramconfig.datasource.task.FileHandleCloudTask;
import com.heytap.nearx.tangramconfig.datasource.task.NetSourceDownCloudTask;
import com.heytap.nearx.tangramconfig.datasource.task.PluginFileHandlerCloudTask;
import com.heytap.nearx.tangramconfig.device.DeviceInfo;
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient;
import com.heytap.nearx.tangramconfig.observable.Scheduler;
import com.heytap.nearx.tangramconfig.stat.TaskStat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import com.heytap.nearx.tangramconfig.datasource.ILogic;
import com.heytap.nearx.tangramconfig.datasource.task.SourceDownRet;

public final class ConfigsUpdateLogic {
    /**
     * Time in milliseconds of the last batch check that got past the deduplication step. It is
     * read and written only inside the isCheckingModuleList monitor in doCheckUpdateV3, where it
     * drives the 15 second gate.
     */
    private long lastCheckTime;
    /**
     * Sends the batch check-update request built in doCheckUpdateV3 and returns its parsed
     * response, or null.
     */
    private final CheckUpdateRequestV5 requestV3;
    /**
     * Holds the stored cache and max versions of each config code and the file paths behind them.
     * It also tracks the product version and the network-change state used for retries.
     */
    private final DirConfig dirConfig;
    private final RalriVoCtrl controller;
    /**
     * Receives the outcome of each item: downloading, deleted, and error callbacks with an integer
     * code, plus the empty-host and checking notices.
     */
    private final IConfigStateListener stateListener;
    private final ICloudHttpClient httpClient;
    private final AreaHost areaHost;
    /**
     * Told about failed checks with the current time as a string and about successful ones. It
     * also supplies the retry count for network downloads.
     */
    private final IRetryPolicy retryPolicy;
    /**
     * Key passed to the signature verifier in checkAndCopyFile and to the download and content
     * tasks.
     */
    private final String signatureKey;
    private final ILogic logic;
    /**
     * Codes whose download has started. They are added under lock by both load loops and removed
     * one at a time by removeLoadingItem.
     */
    private final CopyOnWriteArrayList<String> loadingList = new CopyOnWriteArrayList<>();
    /**
     * Zero-length array used only as a monitor around changes to loadingList.
     */
    private final byte[] lock = new byte[0];
    /**
     * Codes that are part of a batch request still in flight. doCheckUpdateV3 leaves them out of
     * the next request so the same code is not checked twice at once.
     */
    private final CopyOnWriteArraySet<String> isCheckingModuleList = new CopyOnWriteArraySet<>();
    /**
     * Network outcomes recorded by downloadConfigV3: 1 when a WIFI-only item met another network
     * or failed on WIFI, and 0 when a download failed with an UNKNOWN network. doCheckUpdateV3
     * reads it to set the network-change state after a failed batch.
     */
    private final CopyOnWriteArrayList<Integer> networkChangeCodes = new CopyOnWriteArrayList<>();
    private final Logger logger;
    /**
     * Filters the incoming keys before a check and clears them once a path has finished with them.
     */
    private final ConfigKeysList configKeysMgr;

    public ConfigsUpdateLogic(CheckUpdateRequestV5 requestV3, DirConfig dirConfig, RalriVoCtrl controller,
            IConfigStateListener stateListener, ICloudHttpClient httpClient, AreaHost areaHost,
            IRetryPolicy iRetryPolicy, String signatureKey, ILogic iLogic) {
        this.requestV3 = requestV3;
        this.dirConfig = dirConfig;
        this.controller = controller;
        this.stateListener = stateListener;
        this.httpClient = httpClient;
        this.areaHost = areaHost;
        this.retryPolicy = iRetryPolicy;
        this.signatureKey = signatureKey;
        this.logic = iLogic;
        // The logger and the key list are both taken from the controller, so the controller must
        // be fully built before this object is created.
        this.logger = controller.getLogger();
        this.configKeysMgr = new ConfigKeysList(controller);
    }

    /**
     * Applies every item returned by the kit and returns false if any started kit load failed. The
     * loop always visits all items, so one failure does not stop later items. On return, the
     * caller stores the product version only when the result is true.
     */
    private final boolean loadAllKitSource(List<String> keyList, Context context, List<RemoteKitItem> kitItems,
            String productId, int productVersion) {
        int size = kitItems.size();
        boolean result = true;
        int index = 0;
        for (RemoteKitItem kitItem : kitItems) {
            UpdateConfigItem config = kitItem.getUpdateConfigItem();
            Integer itemVersion = config != null ? config.version : null;
            // A missing server version becomes 0, which sends the item to the disabled branch
            // further down and not to a download.
            int version = itemVersion == null ? 0 : itemVersion;
            String configCode = config != null ? config.config_code : null;
            // Integer.MIN_VALUE means there is no local record. It is smaller than any positive
            // server version, so such an item always counts as needing a download.
            int cacheVersion = configCacheVersion(configCode);
            print$default(this, "loadAllKitSource config code : " + (config != null ? config.config_code : null), null, 1, null);
            print$default(this, "loadAllKitSource local configCacheVersion : " + cacheVersion, null, 1, null);
            print$default(this, "loadAllKitSource kit : " + (config != null ? config.config_version : null), null, 1, null);
            index++;
            // The server version picks the action. A positive value is compared with the cache, -1
            // removes the local copy, -2 reports the code as unavailable, and 0 reports the item
            // as disabled.
            if (version > 0) {
                // Same version as the cache and no inline content means nothing new to apply, so
                // the item is only reported as already existing.
                if (cacheVersion == version && (config != null ? config.content : null) == null) {
                    if (config != null) {
                        callOnItemExistsV3(config);
                    }
                } else if (cacheVersion <= version) {
                    print("start download ConfigItem: " + kitItem, "Down[" + config.config_code + ']');
                    stateListener.onItemDownloading(config.type, config.config_code, version);
                    // Adding to loadingList under lock keeps the add from interleaving with the
                    // contains-then-remove step in removeLoadingItem.
                    synchronized (lock) {
                        loadingList.add(config.config_code);
                    }
                    // The &= keeps result false once any item fails, while later items are still
                    // processed.
                    result &= handleKitConfig(context, kitItem, productVersion);
                } else {
                    Integer type = config != null ? config.type : null;
                    if (type != null && type == 3) {
                        callOnItemDeleteAndEmergenceV3(config, cacheVersion);
                    } else if (config != null) {
                        callOnItemExistsV3(config);
                    }
                }
            } else if (version == -1) {
                Integer type = config != null ? config.type : null;
                if (type != null && type == 3) {
                    callOnItemDeleteAndEmergenceV3(config, cacheVersion);
                } else {
                    String moduleId = config != null ? config.config_code : null;
                    int configType = 3;
                    // With no type from the server, the stored file is probed as type 1 and then
                    // type 2. Type 3 is kept when neither file exists.
                    if ((config != null ? config.type : null) == null) {
                        // no type given: find which local file exists
                        String path = ConfigPaths.configFilePath(dirConfig, moduleId,
                                configCacheVersion(moduleId), 1);
                        if (new File(path).exists()) {
                            configType = 1;
                        } else {
                            String otherPath = ConfigPaths.configFilePath(dirConfig, moduleId,
                                    configCacheVersion(moduleId), 2);
                            if (new File(otherPath).exists()) {
                                configType = 2;
                            }
                        }
                    } else {
                        configType = config.type;
                    }
                    String path = ConfigPaths.configFilePath(dirConfig, moduleId,
                            configCacheVersion(moduleId), configType);
                    File file = new File(path);
                    // If the local file exists, it is cleared and the kit listener gets the kit
                    // info with the removed path. Otherwise the item is reported with the server
                    // version in the error message.
                    if (file.exists()) {
                        dirConfig.clearConfig(moduleId, configType, file);
                        print("start delete local ConfigItem: " + file, "Clean");
                        ConfigData kitConfigInfo = kitItem.getConfigData().getKitConfigInfo();
                        if (kitConfigInfo != null) {
                            stateListener.onKitItemDeleted(kitConfigInfo, file.getPath());
                        }
                    } else {
                        print("unavailable module was found " + moduleId, "Clean");
                        if (config != null) {
                            callOnItemDeleteAndEmergenceV3(config, version);
                        }
                    }
                }
            } else if (version == -2) {
                callOnItemUnavailable(config.config_code, 0);
            } else if (version == 0) {
                // Builds a warning that names the disabled config code. It is logged and also
                // passed as an error with code -3.
                String message = "\u540e\u53f0\u5df2\u505c\u7528\u914d\u7f6e\uff0c\u914d\u7f6e\u9879code [" + config.config_code
                        + "]\uff0c\u8bf7\u68c0\u67e5\u5bf9\u5e94\u914d\u7f6e\u9879\u662f\u5426\u6b63\u786e\uff01\uff01";
                logger.warn("DataSource", message);
                stateListener.onItemError(0, config.config_code, -3, new IllegalArgumentException(message));
            }
            // Progress uses the item's position in the whole list, clamped to the range 5 to 99 so
            // only the caller reports completion. For example, item 1 of 40 gives 2.5, which is
            // raised to 5, and item 40 of 40 gives 100, which is lowered to 99.
            float progress = (float) index / size * 100;
            if (progress < 5.0F) {
                progress = 5.0F;
            }
            if (progress >= 100.0F) {
                progress = 99.0F;
            }
            // Any failure while building or sending the progress event, including a null config,
            // is only logged so the loop goes on to the next item.
            try {
                print("start update progress percent : " + progress,
                        "Down[" + (config != null ? config.config_code : null) + ']');
                List<String> itemCodes = cvtReItemList2List(kitItems);
                ProgressEvent progressEvent = new ProgressEvent(productVersion, productId, keyList, itemCodes, (int) progress);
                Integer type = config.type;
                int configType = type == null ? 0 : type;
                // The version reported for an item is config_version when the server version is
                // positive, and the raw server version (0, -1 or -2) otherwise.
                int configVersion = config.version > 0 ? config.config_version : config.version;
                updateProgress(progressEvent,
                        new FileObservableSource(config.config_code, configType, config.version, configVersion, productVersion));
            } catch (Throwable e) {
                print("start update progress throwable : " + e,
                        "Down[" + (config != null ? config.config_code : null) + ']');
            }
        }
        // The last-check timestamp is written under the key productId followed by
        // "-lastCheckUpdateTime", and only when every started load succeeded.
        if (result) {
            controller.getErrorHelper().putLong(productId + "-lastCheckUpdateTime", System.currentTimeMillis());
        }
        return result;
    }

    /**
     * Applies the items of a check-update response on the direct path and returns false if any
     * download failed. Only items with a non-null version are processed. Each one is compared with
     * its local cache version using the same rules as loadAllKitSource, and ends in a download, a
     * deletion or an error callback.
     */
    private final boolean loadAllUpdateSourceV3(List<String> keyList, Context context, List<UpdateConfigItem> updateList,
            String productId, CheckUpdateConfigResponse responseV3) {
        // The denominator is the size of the unfiltered list, so items without a version still
        // count. For example, with 4 items where one has no version, progress tops out at 75
        // before the caller's final event.
        int size = updateList.size();
        List<UpdateConfigItem> versionedItems = new ArrayList<>();
        for (UpdateConfigItem item : updateList) {
            boolean hasVersion = false;
            try {
                if (item.version != null) {
                    hasVersion = true;
                }
            } catch (Throwable ignored) {
            }
            if (hasVersion) {
                versionedItems.add(item);
            }
        }
        boolean result = true;
        int index = 0;
        for (UpdateConfigItem item : versionedItems) {
            int version;
            int cacheVersion;
            try {
                version = item.version == null ? 0 : item.version;
                cacheVersion = configCacheVersion(item.config_code);
                // For non-positive server versions, both the stored max version and the cache
                // version are set to that value before the branches below run.
                if (version <= 0) {
                    dirConfig.updateConfigMaxVersion(item.config_code, item.version);
                    dirConfig.updateConfigVersion(item.config_code, item.version);
                }
            } catch (Throwable e) {
                // An item that fails here is skipped without moving index forward, so later
                // progress values are computed as if it were not there.
                continue;
            }
            index++;
            if (version > 0) {
                // Reloads when the versions differ or inline content is present. An equal version
                // without content is reported as already existing.
                if (cacheVersion != version || item.content != null) {
                    if (cacheVersion <= version) {
                        print("start download ConfigItem: " + item, "Down[" + item.config_code + ']');
                        stateListener.onItemDownloading(item.type, item.config_code, version);
                        synchronized (lock) {
                            loadingList.add(item.config_code);
                        }
                        result &= downloadConfigV3(context, item, responseV3);
                    } else {
                        Integer type = item.type;
                        if (type != null && type == 3) {
                            callOnItemDeleteAndEmergenceV3(item, cacheVersion);
                        } else {
                            callOnItemExistsV3(item);
                        }
                    }
                } else {
                    callOnItemExistsV3(item);
                }
            } else if (version == -1) {
                Integer type = item.type;
                if (type == null || type != 3) {
                    String moduleId = item.config_code;
                    int configType = 3;
                    if (item.type == null) {
                        // no type given: find which local file exists
                        String path = ConfigPaths.configFilePath(dirConfig, moduleId,
                                configCacheVersion(moduleId), 1);
                        if (new File(path).exists()) {
                            configType = 1;
                        } else {
                            String otherPath = ConfigPaths.configFilePath(dirConfig, moduleId,
                                    configCacheVersion(moduleId), 2);
                            if (new File(otherPath).exists()) {
                                configType = 2;
                            }
                        }
                    } else {
                        configType = item.type;
                    }
                    String path = ConfigPaths.configFilePath(dirConfig, moduleId,
                            configCacheVersion(moduleId), configType);
                    File file = new File(path);
                    if (file.exists()) {
                        dirConfig.clearConfig(moduleId, configType, file);
                        print("start delete local ConfigItem: " + file, "Clean");
                        // A deleted item is reported to the listener with its resolved type, the
                        // server version and the path of the cleared file.
                        stateListener.onItemDeleted(configType, item.config_code, version, file.getPath());
                    } else {
                        print("unavailable module was found " + moduleId, "Clean");
                        callOnItemDeleteAndEmergenceV3(item, version);
                    }
                } else {
                    callOnItemDeleteAndEmergenceV3(item, cacheVersion);
                }
            } else if (version == -2) {
                callOnItemUnavailable(item.config_code, item.type);
            } else if (version == 0) {
                String message = "\u540e\u53f0\u5df2\u505c\u7528\u914d\u7f6e\uff0c\u914d\u7f6e\u9879code [" + item.config_code
                        + "]\uff0c\u8bf7\u68c0\u67e5\u5bf9\u5e94\u914d\u7f6e\u9879\u662f\u5426\u6b63\u786e\uff01\uff01";
                logger.warn("DataSource", message);
                Integer type = item.type;
                int configType = type == null ? 0 : type;
                // A null type is reported as 0, and the error code -3 matches the kit path.
                stateListener.onItemError(configType, item.config_code, -3, new IllegalArgumentException(message));
            }
            float progress = (float) index / size * 100;
            if (progress < 5.0F) {
                progress = 5.0F;
            }
            if (progress >= 100.0F) {
                progress = 99.0F;
            }
            try {
                print("start update progress percent : " + progress, "Down[" + item.config_code + "]");
                // Product version and item codes come from the response on every iteration. If the
                // product version is null, the unboxing failure is caught below and only the
                // progress event is lost.
                int productVersion = responseV3.product_version;
                List<String> itemCodes = cvtItemList2List(responseV3.item);
                ProgressEvent progressEvent = new ProgressEvent(productVersion, productId, keyList, itemCodes, (int) progress);
                Integer type = item.type;
                int configType = type == null ? 0 : type;
                int configVersion = item.version > 0 ? item.config_version : item.version;
                updateProgress(progressEvent, new FileObservableSource(item.config_code, configType, item.version,
                        configVersion, responseV3.product_version));
            } catch (Throwable e) {
                print("start update progress throwable : " + e, "Down[" + item.config_code + ']');
            }
        }
        if (result) {
            controller.getErrorHelper().putLong(productId + "-lastCheckUpdateTime", System.currentTimeMillis());
        }
        return result;
    }

    /**
     * Checks and stores one item delivered by the kit and returns whether it succeeded. The temp
     * file is either checked through its signature header or copied as it is, and then handed to
     * the file, database or plugin task that matches the item type. The TaskStat collects the
     * outcome, and the finally block uses it for reporting and version bookkeeping.
     */
    private final boolean handleKitConfig(Context context, RemoteKitItem remoteKitItem, int productVersion) {
        UpdateConfigItem updateItem = remoteKitItem.getUpdateConfigItem();
        // The stat exists only when the kit item carries an UpdateConfigItem. With no stat, the
        // finally block reports nothing and the method returns true unless an exception was
        // thrown.
        TaskStat stat = updateItem != null ? logic.getTaskStat(updateItem) : null;
        String tag = "KitLoad[" + (remoteKitItem.getUpdateConfigItem() != null
                ? remoteKitItem.getUpdateConfigItem().config_code : null) + ']';
        boolean result = true;
        try {
            SourceDownRet configData = remoteKitItem.getConfigData();
            if (configData != null) {
                ConfigData info = configData.getKitConfigInfo();
                print("\u89e3\u538b\u914d\u7f6e\u987900[" + (info != null ? info.getConfigCode() : null)
                        + "] \u5e76\u5b58\u653e\u81f3 \u6570\u636e\u5e93", tag);
            }
            print("\u89e3\u538b\u914d\u7f6e\u9879tempConfigFile : [" + (configData != null ? configData.getTempConfigFile() : null)
                    + "] \u5e76\u5b58\u653e\u81f3 \u6570\u636e\u5e93", tag);
            print("\u914d\u7f6e\u9879downloadRet :  [" + configData + "]", tag);
            print("\u914d\u7f6e\u9879downloadRet kit\u6587\u4ef6\u8def\u5f84:  ["
                    + (configData != null ? configData.getTempConfigFile() : null) + ']', tag);
            ConfigData kitInfo = configData != null ? configData.getKitConfigInfo() : null;
            String kitPath = kitInfo != null ? kitInfo.getKitPath() : null;
            // With no kit path, the temp file is a signed package, so checkAndCopyFile verifies it
            // and strips its header. With a kit path, the file is copied unchanged with
            // copyKitToLocal.
            if (TextUtils.isEmpty(kitPath)) {
                if (configData != null) {
                    String tempConfigFile = configData.getTempConfigFile();
                    ConfigData info = configData.getKitConfigInfo();
                    configData.setTempConfigFile(checkAndCopyFile(tempConfigFile, info != null ? info.getConfigCode() : null));
                }
            } else if (configData != null) {
                configData.setTempConfigFile(copyKitToLocal(configData.getTempConfigFile(), configData.getKitConfigInfo()));
            }
            String checkedFile = configData != null ? configData.getTempConfigFile() : null;
            // An empty path after the check only produces a log line. Whether the item is
            // processed still depends on isVerified below.
            if (checkedFile == null || checkedFile.length() == 0) {
                print("\u6821\u9a8c\u914d\u7f6e\u6587\u4ef6\u7ed3\u679c :  ["
                        + (configData != null ? configData.getTempConfigFile() : null) + "] \u5931\u8d25", tag);
            }
            if (configData != null && configData.isVerified()) {
                ConfigData info = configData.getKitConfigInfo();
                print("\u914d\u7f6e\u9879 [" + (info != null ? info.getConfigCode() : null)
                        + "]\u4e0b\u8f7d\u6821\u9a8c\u6210\u529f\uff0c\u6587\u4ef6\u76ee\u5f55\u4e3a: "
                        + configData.getTempConfigFile(), tag);
                print("\u914d\u7f6e\u9879downloadRet :  [" + configData + "]", tag);
                // Type 2 goes to the file task, type 1 to the database task and type 3 to the
                // plugin task. Any other type, including null, is only logged.
                Integer type = remoteKitItem.getUpdateConfigItem() != null ? remoteKitItem.getUpdateConfigItem().type : null;
                if (type != null && type == 2) {
                    ConfigData fileInfo = configData.getKitConfigInfo();
                    print("\u5f00\u59cb\u89e3\u538b\u914d\u7f6e\u9879[" + (fileInfo != null ? fileInfo.getConfigCode() : null)
                            + "] \u5e76\u5b58\u653e\u81f3\u6587\u4ef6\u76ee\u5f55", tag);
                    new FileHandleCloudTask(dirConfig, configData, stat).execute();
                } else if (type != null && type == 1) {
                    ConfigData dbInfo = configData.getKitConfigInfo();
                    print("\u5f00\u59cb\u89e3\u538b\u914d\u7f6e\u9879[" + (dbInfo != null ? dbInfo.getConfigCode() : null)
                            + "] \u5e76\u5b58\u653e\u81f3 \u6570\u636e\u5e93", tag);
                    print("\u5f00\u59cb\u89e3\u538b\u914d\u7f6e\u9879tempConfigFile+[" + configData.getTempConfigFile()
                            + "] \u5e76\u5b58\u653e\u81f3 \u6570\u636e\u5e93", tag);
                    new DatabaseHandleCloudTask(dirConfig, configData, stat).execute();
                } else if (type != null && type == 3) {
                    ConfigData pluginInfo = configData.getKitConfigInfo();
                    print("\u5f00\u59cb\u89e3\u538b\u914d\u7f6e\u9879[" + (pluginInfo != null ? pluginInfo.getConfigCode() : null)
                            + "] \u5b58\u653e\u81f3\u63d2\u4ef6\u5305\u76ee\u5f55", tag);
                    new PluginFileHandlerCloudTask(dirConfig, configData, stat).execute();
                } else {
                    ConfigData unknownInfo = configData.getKitConfigInfo();
                    print("\u672a\u77e5\u7684\u914d\u7f6e\u9879" + (unknownInfo != null ? unknownInfo.getConfigCode() : null)
                            + "]\uff0c\u89e3\u538b\u5931\u8d25", tag);
                }
            } else if (configData != null) {
                ConfigData info = configData.getKitConfigInfo();
                print("\u914d\u7f6e\u9879 [" + (info != null ? info.getConfigCode() : null)
                        + "] \u4e0b\u8f7d\u5931\u8d25...", tag);
            }
        } catch (Throwable e) {
            if (stat != null) {
                stat.setError(e);
            }
            return false;
        } finally {
            if (stat != null) {
                // A failed stat sends an error to stateListener with the stat's error code and
                // message, and the method returns false.
                if (!stat.isSuccess()) {
                    UpdateConfigItem failedItem = remoteKitItem.getUpdateConfigItem();
                    Integer type = failedItem != null ? failedItem.type : null;
                    String configCode = failedItem != null ? failedItem.config_code : null;
                    stateListener.onItemError(type, configCode, stat.getErrorCode(), new IllegalStateException(
                            "\u4e0b\u8f7d\u5931\u8d25\u5f02\u5e38\u914d\u7f6e\u9879\uff1a"
                            + (remoteKitItem.getUpdateConfigItem() != null ? remoteKitItem.getUpdateConfigItem().config_code : null)
                            + ", \u9519\u8bef\u4fe1\u606f \uff1amessage-> " + stat.getErrorMessage()));
                    result = false;
                } else {
                    UpdateConfigItem loadedItem = remoteKitItem.getUpdateConfigItem();
                    // On success the stored max version moves to the same value that the progress
                    // events report: config_version when version is positive, and the raw version
                    // otherwise.
                    dirConfig.updateConfigMaxVersion(loadedItem.config_code,
                            loadedItem.version > 0 ? loadedItem.config_version : loadedItem.version);
                    controller.getInnerConfigUpdateListener().onResult(new FileObservableSource(loadedItem.config_code, loadedItem.type,
                            loadedItem.version, loadedItem.version > 0 ? loadedItem.config_version : loadedItem.version,
                            productVersion));
                }
            }
            if (stat != null) {
                // The stat map, when there is one, is recorded as a custom event on both success
                // and failure.
                Map<String, String> statMap = stat.getStatMap(context);
                if (statMap != null) {
                    logic.recordCustomEvent(context, "10010", "10011", statMap);
                }
            }
        }
        return result;
    }

    private final void print(Object obj, String tag) {
        logger.log(tag, String.valueOf(obj));
    }

    /**
     * When bit 1 of mask is set, the tag is replaced with "DataSource". Every caller here passes
     * mask 1 with a null tag.
     */
    static void print$default(ConfigsUpdateLogic configsUpdateLogic, Object obj, String tag, int mask, Object marker) {
        configsUpdateLogic.print(obj, (mask & 1) != 0 ? "DataSource" : tag);
    }

    /**
     * Public entry with defaults: bit 8 of mask forces sync to true and bit 0x10 forces syncConfig
     * to true. It always returns true because the work runs asynchronously.
     */
    public static boolean requestUpdateConfigs$default(ConfigsUpdateLogic configsUpdateLogic, Context context,
            String productId, List<String> keyOrigList, boolean sync, boolean syncConfig, int mask, Object marker) {
        return configsUpdateLogic.requestUpdateConfigs(context, productId, keyOrigList, (mask & 8) != 0 ? true : sync,
                (mask & 0x10) != 0 ? true : syncConfig);
    }

    /**
     * Runs on the Scheduler thread. It merges extra config keys, turns each non-empty key into a
     * check item with the locally stored versions, and then either reports failure (no host),
     * stops (no keys left after filtering), syncs with the kit, runs the direct check, or skips
     * the request when sync is false.
     */
    private void runRequestUpdateConfigs(List<String> keyOrigList, Context context, String productId, boolean syncConfig,
            boolean sync) {
        try {
            Collection<String> configKeys = controller.getExtConfigs();
            // Extra configs are appended only when the caller's keys do not already contain all of
            // them. CollectionsKt.plus builds a new list, so the caller's list is not changed, and
            // any failure here keeps the original keys.
            if (!(configKeys == null || configKeys.isEmpty()) && !keyOrigList.containsAll(controller.getExtConfigs())) {
                print$default(this, "requestUpdateConfigs will checking keyList  " + keyOrigList, null, 1, null);
                keyOrigList = CollectionsKt.plus(keyOrigList, controller.getExtConfigs());
                print$default(this, "requestUpdateConfigs will checking keyList  " + keyOrigList, null, 1, null);
            }
        } catch (Throwable ignored) {
        }
        List<String> validKeys = new ArrayList<>();
        // Null and empty keys are dropped so every check item carries a real config code.
        for (String key : keyOrigList) {
            if (!(key == null || key.length() == 0)) {
                validKeys.add(key);
            }
        }
        List<CheckUpdateConfigItem> checkUpdateList = new ArrayList<>(validKeys.size());
        for (String key : validKeys) {
            CheckUpdateConfigItem.Builder builder = new CheckUpdateConfigItem.Builder();
            builder.config_code = key;
            // Missing local versions go into the request as Integer.MIN_VALUE.
            builder.max_version = configMaxVersion(key);
            builder.version = configCacheVersion(key);
            checkUpdateList.add(builder.build());
        }
        CharSequence host = areaHost.getConfigUpdateUrl();
        // Without a check-update host there is nothing to contact. Every item is reported with the
        // loading-failed error and progress is finished at 100.
        if (host == null || host.length() == 0) {
            stateListener.onConfigHostEmpty(DeviceInfo.Companion.getNetworkType(context));
            callOnItemLoadingFailed(checkUpdateList);
            controller.updateProgress(100);
        } else {
            // Filtering works on the merged key list and not on validKeys, so its result decides
            // whether any check happens.
            List<String> keyList = configKeysMgr.filterConfigKey(keyOrigList);
            if (keyList == null || keyList.isEmpty()) {
                controller.updateProgress(100);
                return;
            }
            if (controller.getKitHelper().isCanAccessKit()) {
                print$default(this, "requestUpdateConfigs \u4f18\u5148kit\u6a21\u5f0f\u83b7\u53d6\u914d\u7f6e ... ...", null, 1, null);
                print$default(this, "requestUpdateConfigs will checking configList  " + checkUpdateList, null, 1, null);
                print$default(this, "requestUpdateConfigs will checking productId  " + productId, null, 1, null);
                print$default(this, "requestUpdateConfigs will checking keyList  " + keyList, null, 1, null);
                // The strategy config is synced with the kit only when syncConfig is true.
                if (syncConfig) {
                    controller.getKitHelper().syncStrategyConfig();
                }
                // Progress 2 marks the start of the kit sync. The default empty source is used
                // because no single item is involved yet.
                updateProgress$default(this, new ProgressEvent(keyList, 2), null, 2, null);
                syncRemoteKitConfigs(context, productId, keyList, checkUpdateList);
            } else {
                print$default(this, "requestUpdateConfigs \u4f18\u5148SDK\u6a21\u5f0f\u83b7\u53d6\u914d\u7f6e " + sync + "... ...",
                        null, 1, null);
                // When sync is false no request is made: progress is finished and the filtered
                // keys are cleared straight away.
                if (sync) {
                    doCheckUpdateV3(context, checkUpdateList, productId, keyList);
                } else {
                    controller.updateProgress(100);
                    configKeysMgr.clearConfigKey(keyList);
                }
            }
        }
        // Marks the controller's update task as no longer running by giving it a fresh false flag.
        controller.setTaskRunning(new AtomicBoolean(false));
    }

    /**
     * Returns true when the kit helper does not report force-kit mode. syncRemoteKitConfigs falls
     * back to doCheckUpdateV3 only when this returns true.
     */
    private final boolean isForceKitMode() {
        boolean isForceKit = controller.getKitHelper().isForceKitMode();
        print$default(this, "isForceKitMode " + isForceKit, null, 1, null);
        return !isForceKit;
    }

    private final void updateProgress(ProgressEvent progressEvent, FileObservableSource fileObservableSource) {
        controller.getInnerConfigUpdateListener().onProgress(progressEvent, fileObservableSource);
    }

    /**
     * When bit 2 of mask is set, the source is replaced with FileObservableSource(false, ""). This
     * is how progress events that concern no single item are sent.
     */
    static void updateProgress$default(ConfigsUpdateLogic configsUpdateLogic, ProgressEvent progressEvent,
            FileObservableSource fileObservableSource, int mask, Object marker) {
        configsUpdateLogic.updateProgress(progressEvent,
                (mask & 2) != 0 ? new FileObservableSource(false, "") : fileObservableSource);
    }

    /**
     * Reports an item that was deleted or disabled, or whose conditions changed, with error code
     * -8. A null type is sent as 0, and the version argument appears only in the message.
     */
    private final void callOnItemDeleteAndEmergenceV3(UpdateConfigItem updateConfigItem, int configCacheVersion) {
        String message = "\u540e\u53f0\u5df2\u5220\u9664\u505c\u7528\u914d\u7f6e\u6216\u8005\u4e0b\u53d1\u6761\u4ef6\u53d1\u751f\u53d8\u66f4\uff0c\u914d\u7f6e\u9879code ["
                + updateConfigItem.config_code + "]\uff0c\u914d\u7f6e\u9879Version [" + configCacheVersion
                + "]\uff0c\u8bf7\u68c0\u67e5\u5bf9\u5e94\u914d\u7f6e\u9879\u662f\u5426\u6b63\u786e\uff01\uff01";
        Integer type = updateConfigItem.type;
        if (type == null) {
            stateListener.onItemError(0, updateConfigItem.config_code, -8, new IllegalArgumentException(message));
        } else {
            stateListener.onItemError(type, updateConfigItem.config_code, -8, new IllegalArgumentException(message));
        }
    }

    /**
     * Reports that the item is already present locally, with error code -5 and a null type sent as
     * 0.
     */
    private final void callOnItemExistsV3(UpdateConfigItem updateConfigItem) {
        Integer itemType = updateConfigItem.type;
        int type = itemType == null ? 0 : itemType;
        stateListener.onItemError(type, updateConfigItem.config_code, -5,
                new IllegalArgumentException("\u914d\u7f6e\u9879\u5df2\u5b58\u5728\u3002"));
    }

    /**
     * Tells the retry policy once, with the current time in milliseconds as a string, and then
     * reports each requested code with error code -101 and type 0.
     */
    private final void callOnItemLoadingFailed(List<CheckUpdateConfigItem> checkUpdateList) {
        retryPolicy.onCheckUpdateFailed(String.valueOf(System.currentTimeMillis()));
        for (CheckUpdateConfigItem item : checkUpdateList) {
            stateListener.onItemError(0, item.config_code, -101, new IllegalStateException(
                    "\u914d\u7f6e\u9879 \uff1a" + item.config_code + " \u8bf7\u6c42\u68c0\u67e5\u66f4\u65b0\u51fa\u9519....."));
        }
    }

    /**
     * Logs a warning and reports error code -2 for a code the server marked as unavailable. A null
     * type is sent as 0.
     */
    private final void callOnItemUnavailable(String configId, Integer configType) {
        String message = "\u975e\u6cd5\u7684\u4ea7\u54c1id \u6216 \u914d\u7f6e\u9879code [" + configId
                + "]\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u540e\u53f0\u5bf9\u5e94\u914d\u7f6e\u9879\u662f\u5426\u6b63\u786e\uff01\uff01";
        logger.warn("DataSource", message);
        int type = configType != null ? configType : 0;
        stateListener.onItemError(type, configId, -2, new IllegalArgumentException(message));
    }

    /**
     * Reads a signed package, verifies its payload and writes the payload to a temp file whose
     * path depends on the config version found in the header. It returns that path, or "" for a
     * null path, a failed verification or any error. The caller treats "" as a failed check.
     */
    private final String checkAndCopyFile(String filePath, String configCode) {
        if (filePath != null) {
            try {
                // header: two shorts, total length, a skipped block, config version, one flag byte, signature; payload follows
                BufferedSource source = Streams.bufferSource(Streams.fileSource(new File(filePath)));
                int configVersion;
                byte[] signature;
                byte[] content;
                try {
                    source.readShort();
                    source.readShort();
                    // The length field covers everything after it up to the end of the signature.
                    // The signature length is what remains after the skip-length short (2), the
                    // skipped block, the version int (4) and the flag byte (1). For example,
                    // length 300 and skip 10 leave 283 signature bytes.
                    int length = source.readInt();
                    short skipLength = source.readShort();
                    source.readByteArray(skipLength);
                    configVersion = source.readInt();
                    source.readByte();
                    signature = source.readByteArray(length - 2 - skipLength - 4 - 1);
                    // Everything after the signature is the payload, read to the end of the file.
                    content = source.readByteArray();
                } finally {
                    source.close();
                }
                // The payload is checked against the signature with signatureKey. A mismatch
                // returns "" and keeps the original file.
                if (!SignatureChecker.Verifier.INSTANCE.verify(content, signature, signatureKey)) {
                    return "";
                }
                String tempPath;
                if (configCode != null) {
                    // The temp path is built from the code and from the version read out of the
                    // header, not from the server's item version.
                    tempPath = ConfigPaths.configFilePath(dirConfig, configCode, configVersion, 0, "temp_config");
                } else {
                    tempPath = null;
                }
                BufferedSink sink = Streams.bufferSink(Streams.fileSink(new File(tempPath)));
                try {
                    sink.write(content);
                    sink.flush();
                } finally {
                    sink.close();
                }
                // The source file is deleted only after the payload has been written and the sink
                // closed.
                new File(filePath).delete();
                return tempPath;
            } catch (Throwable e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns false at the first non-empty key that has no stored max version (the
     * Integer.MIN_VALUE default), and true otherwise. Empty keys are skipped and an empty list
     * returns true.
     */
    private final boolean checkConfigList(List<String> keyList) {
        for (String key : keyList) {
            if (key == null || key.length() == 0
                    || dirConfig.configMaxVersion(key, Integer.MIN_VALUE) != Integer.MIN_VALUE) {
                continue;
            }
            print$default(this, "checkConfigList \u672c\u5730\u6ca1\u6709\u7684\u914d\u7f6econfigcode : " + key, null, 1, null);
            return false;
        }
        return true;
    }

    /**
     * Checks that every requested code appears in the response. The first missing code is reported
     * with error code -11 and returns false. A null or empty response item list passes.
     */
    private final boolean checkResponseConfigCodeV3(List<CheckUpdateConfigItem> willCheckList,
            CheckUpdateConfigResponse responseV3) {
        CopyOnWriteArrayList<String> responseCodes = new CopyOnWriteArrayList<>();
        Collection<UpdateConfigItem> items = responseV3.item;
        if (!(items == null || items.isEmpty())) {
            for (UpdateConfigItem item : responseV3.item) {
                responseCodes.add(item.config_code);
            }
            for (CheckUpdateConfigItem item : willCheckList) {
                if (!responseCodes.contains(item.config_code)) {
                    stateListener.onItemError(0, item.config_code, -11, new IllegalStateException(
                            "response config_code:" + responseCodes + " no match request config_code:"
                            + item.config_code + ", response data:" + responseV3.item));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Both version lookups default to Integer.MIN_VALUE, which callers treat as "no local record".
     */
    private final int configMaxVersion(String configCode) {
        return dirConfig.configMaxVersion(configCode, Integer.MIN_VALUE);
    }

    private final int configCacheVersion(String configCode) {
        return dirConfig.configVersion(configCode, Integer.MIN_VALUE);
    }

    /**
     * Copies the kit's file as it is into a temp file named from the kit's code and version, and
     * returns the new path. try-with-resources closes both streams, and an IOException reaches
     * handleKitConfig's catch block.
     */
    private final String copyKitToLocal(String filePath, ConfigData kitConfigInfo) throws IOException {
        String configCode = kitConfigInfo != null ? kitConfigInfo.getConfigCode() : null;
        Integer configVersion = kitConfigInfo != null ? kitConfigInfo.getConfigVersion() : null;
        String localPath = ConfigPaths.configFilePath(dirConfig, configCode, configVersion, 0, "temp_file");
        print$default(this, "copyKitToLocal " + filePath, null, 1, null);
        File file = new File(localPath);
        try (BufferedSource source = Okio.buffer(Okio.source(new File(filePath)));
                BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(source);
        }
        print$default(this, "copyKitToLocal " + file.getName(), null, 1, null);
        return localPath;
    }

    /**
     * Keeps list order and any null codes. A null or empty list gives a new empty list.
     */
    private final List<String> cvtItemList2List(List<UpdateConfigItem> updateList) {
        if (updateList != null && !updateList.isEmpty()) {
            List<String> codes = new ArrayList<>(updateList.size());
            for (UpdateConfigItem item : updateList) {
                codes.add(item.config_code);
            }
            return codes;
        }
        return new ArrayList<>();
    }

    /**
     * Skips items with no UpdateConfigItem or a null code. Any failure while collecting gives an
     * empty list.
     */
    private final List<String> cvtReItemList2List(List<RemoteKitItem> updateList) {
        if (updateList != null && !updateList.isEmpty()) {
            try {
                List<String> codes = new ArrayList<>();
                for (RemoteKitItem kitItem : updateList) {
                    UpdateConfigItem item = kitItem.getUpdateConfigItem();
                    if (item != null) {
                        String configCode = item.config_code;
                        if (configCode != null) {
                            codes.add(configCode);
                        }
                    }
                }
                return codes;
            } catch (Throwable e) {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Runs one batch check-update request for the items not already in flight and applies the
     * response. The finally block always finishes progress at 100 and clears the keys, including
     * on early returns. Exceptions are passed to logic.onUnexpectedException after a 100 progress
     * event.
     */
    private final void doCheckUpdateV3(Context context, List<CheckUpdateConfigItem> checkUpdateList, String productId,
            List<String> keyList) {
        try {
            print$default(this, "doCheckUpdateV3 will checking " + checkUpdateList, null, 1, null);
            print$default(this, "doCheckUpdateV3 will checking " + keyList, null, 1, null);
            // The controller's network check decides whether any request is made. When it fails,
            // progress is only set to 100.
            if (controller.isNetworkAvailable()) {
                print$default(this, "doCheckUpdateV3 will checking under network is OK !", null, 1, null);
                List<CheckUpdateConfigItem> willCheckList;
                // Dedup and the 15 second check share the set's monitor, so two concurrent callers
                // cannot both claim the same codes.
                synchronized (isCheckingModuleList) {
                    willCheckList = new ArrayList<>();
                    for (CheckUpdateConfigItem item : checkUpdateList) {
                        if (!isCheckingModuleList.contains(item.config_code)) {
                            willCheckList.add(item);
                        }
                    }
                    boolean checkedRecently = System.currentTimeMillis() - lastCheckTime <= 15000L;
                    // nothing new to check and the last check was within 15 seconds
                    if (willCheckList.isEmpty() && checkedRecently) {
                        return;
                    }
                    lastCheckTime = System.currentTimeMillis();
                    Collection<String> checkingCodes = new ArrayList<>(willCheckList.size());
                    for (CheckUpdateConfigItem item : willCheckList) {
                        String configCode = item.config_code;
                        stateListener.onConfigChecking(configCode.toString());
                        checkingCodes.add(configCode);
                    }
                    // Codes stay marked as in flight until the request below returns.
                    isCheckingModuleList.addAll(checkingCodes);
                }
                print("will checking " + willCheckList, "RequestV3");
                String checkUpdateUrl = areaHost.getConfigUpdateUrl();
                print("will url " + checkUpdateUrl, "RequestV3");
                String url;
                // A URL that already contains the versioned check-update template is formatted as
                // it is. Otherwise the template is appended to the host first. In both cases
                // productId plus a slash is the argument for the %s placeholder.
                if (checkUpdateUrl.contains("/v5/sdk/%scheckUpdate")) {
                    url = UpdateUrls.formatString(checkUpdateUrl, productId + "/");
                } else {
                    String fullUrl = checkUpdateUrl + "/v5/sdk/%scheckUpdate";
                    print("will add url " + fullUrl, "RequestV3");
                    url = UpdateUrls.formatString(fullUrl, productId + "/");
                }
                print("++ will url : " + url, "RequestV3");
                BatchCheckUpdateConfigResponse batchResponse = requestV3.requestUpdateConfig(url, willCheckList,
                        dirConfig.dimen());
                // The in-flight codes are released as soon as the request returns, before the
                // response is checked, so a null response does not leave them blocked.
                synchronized (isCheckingModuleList) {
                    Collection<String> checkedCodes = new ArrayList<>(willCheckList.size());
                    for (CheckUpdateConfigItem item : willCheckList) {
                        checkedCodes.add(item.config_code);
                    }
                    isCheckingModuleList.removeAll(checkedCodes);
                }
                if (batchResponse == null) {
                    print("batchResponse is null , update exception : " + willCheckList, "Request");
                    controller.updateProgress(100);
                    return;
                }
                Integer errorCode = batchResponse.error_code;
                List<CheckUpdateConfigResponse> products;
                CheckUpdateConfigResponse responseV3;
                // Only error code 200 with a non-empty product list counts as an answer, and only
                // the first product in it is used.
                if (errorCode != null && errorCode == 200 && (products = batchResponse.product) != null
                        && products.size() > 0) {
                    responseV3 = batchResponse.product.get(0);
                } else {
                    Integer resultCode = batchResponse.error_code;
                    // Code 200 with no products means the local configs are current. The listener
                    // gets a "noneedupdate" result and a 100 progress event, and no item errors
                    // are sent.
                    if (resultCode != null && resultCode == 200) {
                        print("batchResponse local configs is newest, nothing configs " + willCheckList
                                + " need to update !", "Request");
                        controller.getInnerConfigUpdateListener().onResult(new FileObservableSource("noneedupdate", -1, 0, 0, 0));
                        updateProgress(new ProgressEvent(keyList, 100), new FileObservableSource("noneedupdate", -1, 0, 0, 0));
                        return;
                    }
                    responseV3 = null;
                }
                // Any other response code leaves responseV3 null, which reports every checked item
                // as failed.
                if (responseV3 == null) {
                    print("responseV3 is null , can not update configs : " + willCheckList, "Request");
                    callOnItemLoadingFailed(willCheckList);
                    updateProgress(new ProgressEvent(keyList, 100), new FileObservableSource("noneedupdate", -1, 0, 0, 0));
                    return;
                }
                Collection<UpdateConfigItem> items = responseV3.item;
                // An answer with no items still counts as failed for the checked items, but a
                // positive product version from it is stored.
                if (items == null || items.isEmpty()) {
                    print("config update list is empty, need not to pull new configs", "Request");
                    callOnItemLoadingFailed(willCheckList);
                    Integer emptyProductVersion = responseV3.product_version;
                    if (emptyProductVersion != null) {
                        int version = emptyProductVersion;
                        if (version > 0) {
                            dirConfig.updateProductVersion(version);
                        }
                    }
                    int currentProductVersion = responseV3.product_version;
                    updateProgress$default(this, new ProgressEvent(currentProductVersion, productId, keyList,
                            cvtItemList2List(responseV3.item), 100), null, 2, null);
                    return;
                }
                Integer productVersion = responseV3.product_version;
                // A missing or non-positive product version stops here. Only items whose own
                // version is not positive are reported as unavailable, and nothing is downloaded.
                if (productVersion == null || productVersion <= 0) {
                    print("unavailable checkUpdate Request, maxVersion is 0", "Request");
                    List<UpdateConfigItem> responseItems = responseV3.item;
                    if (responseItems != null) {
                        List<UpdateConfigItem> unavailableItems = new ArrayList<>();
                        for (UpdateConfigItem item : responseItems) {
                            if (item.version <= 0) {
                                unavailableItems.add(item);
                            }
                        }
                        for (UpdateConfigItem item : unavailableItems) {
                            callOnItemUnavailable(item.config_code, item.type);
                        }
                    }
                    return;
                }
                // Progress 4 marks the start of applying the response items.
                updateProgress(new ProgressEvent(responseV3.product_version, productId, keyList,
                        cvtItemList2List(responseV3.item), 4), new FileObservableSource("noneedupdate", -1, 0, 0, 0));
                // When every item applies, the product version is stored, the network-change state
                // is reset to -1, progress reaches 100 with "updatefinish", and the retry policy
                // hears of the success.
                if (loadAllUpdateSourceV3(keyList, context, responseV3.item, productId, responseV3)) {
                    dirConfig.updateProductVersion(responseV3.product_version);
                    dirConfig.setNetWorkChangeState(-1);
                    updateProgress(new ProgressEvent(responseV3.product_version, productId, keyList,
                            cvtItemList2List(responseV3.item), 100), new FileObservableSource("updatefinish", -1, 0, 0, 0));
                    retryPolicy.onRetrySuccess();
                } else {
                    // After a failed batch, the state is 1 if any download recorded a WIFI-related
                    // outcome and 0 otherwise. A retry is scheduled unless the state is 1 and the
                    // network-change setting is on.
                    if (networkChangeCodes.contains(1)) {
                        dirConfig.setNetWorkChangeState(1);
                    } else {
                        dirConfig.setNetWorkChangeState(0);
                    }
                    if (dirConfig.getNetWorkChangeState() != 1 || !dirConfig.getNetWorkChangeSettingState()) {
                        retryPolicy.onCheckUpdateFailed(String.valueOf(System.currentTimeMillis()));
                    }
                }
                // Runs after both success and failure of the batch, but not after the early
                // returns above.
                dirConfig.clearOtherConditionsConfig();
            } else {
                print$default(this, "business forbid network using !", null, 1, null);
                controller.updateProgress(100);
            }
        } catch (Throwable e) {
            updateProgress(new ProgressEvent(keyList, 100), new FileObservableSource("noneedupdate", -1, 0, 0, 0));
            print("checkUpdateRequest failed exist exception !", "Request");
            String message = e.getMessage();
            logic.onUnexpectedException(message == null ? "" : message, e);
        } finally {
            print$default(this, "checkUpdateRequest end !", null, 1, null);
            controller.updateProgress(100);
            configKeysMgr.clearConfigKey(keyList);
        }
    }

    /**
     * Downloads or unpacks a single item, checks it and stores it with the task that matches its
     * type, and returns whether it succeeded. Items limited to WIFI are refused on other networks
     * before any work starts. The finally block reports the stat's outcome, records network hints
     * and moves the stored max version on success.
     */
    private final boolean downloadConfigV3(Context context, UpdateConfigItem config, CheckUpdateConfigResponse responseV3) {
        String networkType = DeviceInfo.Companion.getNetworkType(context);
        TaskStat stat = logic.getTaskStat(config);
        String tag = "Down[" + config.config_code + ']';
        Integer downloadUnderWifi = config.download_under_wifi;
        print("\u68c0\u67e5\u7f51\u7edc\u72b6\u6001: \u5f53\u524d\u4e3a\u300c"
                + (downloadUnderWifi == null || downloadUnderWifi != 1
                ? "\u6709\u7f51\u7edc\u5747\u53ef\u4e0b\u8f7d" : "\u4ec5Wifi\u4e0b\u8f7d") + '\u300d', tag);
        boolean result = false;
        Integer wifiOnly = config.download_under_wifi;
        // Within this branch the WIFI-only flag is already 1, so the inner test fails exactly when
        // the network type is not "WIFI".
        if (wifiOnly != null && wifiOnly == 1) {
            Integer wifiOnlyAgain = config.download_under_wifi;
            if (wifiOnlyAgain == null || wifiOnlyAgain != 1 || !"WIFI".equals(networkType)) {
                // Recording 1 makes doCheckUpdateV3 set the network-change state to 1 after the
                // batch. The early return skips the finally block, so this item sends no stat
                // event.
                networkChangeCodes.add(1);
                stat.setErrorCode(-12);
                stateListener.onItemError(config.type, config.config_code, stat.getErrorCode(), new IllegalStateException(
                        "\u5f53\u524d\u8bbe\u5907\u7f51\u7edc\u7c7b\u578b [" + networkType
                        + "] \u4e0e\u4e0b\u8f7d\u914d\u7f6e\u9879\uff1a" + config.config_code
                        + " \u8bbe\u7f6e\u7f51\u7edc\u7c7b\u578b [WIFI] \u4e0d\u5339\u914d ,\u8bf7\u68c0\u67e5\u5f53\u524d\u8bbe\u7f6e\u7f51\u7edc..."));
                controller.getInnerConfigUpdateListener().onError(new FileObservableSource(config.config_code, config.type,
                        config.version, config.version > 0 ? config.config_version : config.version,
                        responseV3.product_version,
                        "\u5f53\u524d\u8bbe\u5907\u7f51\u7edc\u7c7b\u578b [" + networkType
                        + "] \u4e0e\u4e0b\u8f7d\u914d\u7f6e\u9879\uff1a" + config.config_code
                        + " \u8bbe\u7f6e\u7f51\u7edc\u7c7b\u578b [WIFI] \u4e0d\u5339\u914d ,\u8bf7\u68c0\u67e5\u5f53\u524d\u8bbe\u7f6e\u7f51\u7edc..."));
                return result;
            }
        }
        try {
            SourceDownRet configData;
            // With no inline content, the item is downloaded over the network with the retry count
            // from the policy. With inline content, that content is processed locally.
            if (config.content == null) {
                configData = new NetSourceDownCloudTask(dirConfig, httpClient, stat, config, signatureKey,
                        (int) retryPolicy.getRetryTime()).execute();
            } else {
                configData = new ContentHandleCloudTask(dirConfig, stat, config, signatureKey).process();
            }
            if (configData.isVerified()) {
                ConfigData info = configData.getKitConfigInfo();
                print("\u914d\u7f6e\u9879 [" + (info != null ? info.getConfigCode() : null)
                        + "]\u4e0b\u8f7d\u6821\u9a8c\u6210\u529f\uff0c\u6587\u4ef6\u76ee\u5f55\u4e3a: "
                        + configData.getTempConfigFile(), tag);
                Integer type = config.type;
                // Dispatch by type matches handleKitConfig: 2 goes to the file task, 1 to the
                // database task and 3 to the plugin task, and anything else is only logged.
                if (type != null && type == 2) {
                    ConfigData fileInfo = configData.getKitConfigInfo();
                    print("\u89e3\u538b\u914d\u7f6e\u9879[" + (fileInfo != null ? fileInfo.getConfigCode() : null)
                            + "] \u5e76\u5b58\u653e\u81f3\u6587\u4ef6\u76ee\u5f55", tag);
                    new FileHandleCloudTask(dirConfig, configData, stat).execute();
                } else if (type != null && type == 1) {
                    ConfigData dbInfo = configData.getKitConfigInfo();
                    print("\u89e3\u538b\u914d\u7f6e\u9879[" + (dbInfo != null ? dbInfo.getConfigCode() : null)
                            + "] \u5e76\u5b58\u653e\u81f3 \u6570\u636e\u5e93", tag);
                    new DatabaseHandleCloudTask(dirConfig, configData, stat).execute();
                } else if (type != null && type == 3) {
                    ConfigData pluginInfo = configData.getKitConfigInfo();
                    print("\u89e3\u538b\u914d\u7f6e\u9879[" + (pluginInfo != null ? pluginInfo.getConfigCode() : null)
                            + "] \u5b58\u653e\u81f3\u63d2\u4ef6\u5305\u76ee\u5f55", tag);
                    new PluginFileHandlerCloudTask(dirConfig, configData, stat).execute();
                } else {
                    ConfigData unknownInfo = configData.getKitConfigInfo();
                    print("\u672a\u77e5\u7684\u914d\u7f6e\u9879" + (unknownInfo != null ? unknownInfo.getConfigCode() : null)
                            + "]\uff0c\u89e3\u538b\u5931\u8d25", tag);
                }
            } else {
                ConfigData info = configData.getKitConfigInfo();
                print("\u914d\u7f6e\u9879 [" + (info != null ? info.getConfigCode() : null)
                        + "] \u4e0b\u8f7d\u5931\u8d25...", tag);
            }
        } catch (Throwable e) {
            // Any exception is recorded on the stat and the method returns false. The finally
            // block then reports it as a failed item.
            stat.setError(e);
            return false;
        } finally {
            if (!stat.isSuccess()) {
                stateListener.onItemError(config.type, config.config_code, stat.getErrorCode(), new IllegalStateException(
                        "\u4e0b\u8f7d\u5931\u8d25\u5f02\u5e38\u914d\u7f6e\u9879\uff1a" + config.config_code
                        + ", \u9519\u8bef\u4fe1\u606f \uff1amessage-> " + stat.getErrorMessage()));
                controller.getInnerConfigUpdateListener().onError(new FileObservableSource(config.config_code, config.type,
                        config.version, config.version > 0 ? config.config_version : config.version,
                        responseV3.product_version,
                        "\u4e0b\u8f7d\u5931\u8d25\u5f02\u5e38\u914d\u7f6e\u9879\uff1a" + config.config_code
                        + ", \u9519\u8bef\u4fe1\u606f \uff1amessage-> " + stat.getErrorMessage()));
                String currentNetworkType = DeviceInfo.Companion.getNetworkType(context);
                print("cloudConfig:[" + config.config_code
                        + "].... \u4e0b\u8f7d\u5931\u8d25\u4e86,\u5f53\u524d\u7f51\u7edc\u72b6\u6001\uff1a"
                        + currentNetworkType, tag);
                // A failure with an UNKNOWN network adds 0. A failure on WIFI for a WIFI-only item
                // adds 1, and this decides the network-change state in doCheckUpdateV3.
                if ("UNKNOWN".equals(currentNetworkType)) {
                    networkChangeCodes.add(0);
                }
                if ("WIFI".equals(currentNetworkType)) {
                    Integer wifiSetting = config.download_under_wifi;
                    if (wifiSetting != null && wifiSetting == 1) {
                        networkChangeCodes.add(1);
                    }
                }
            } else {
                print("cloudConfig:[" + config.config_code
                        + "].... \u4e0b\u8f7d\u6210\u529f\u4e86, \u66f4\u65b0configcode:" + config.config_code
                        + "\u7684config_max_version:" + config.version, tag);
                // On success the stored max version becomes config_version for positive versions
                // and the raw version otherwise. The inner listener receives a result with the
                // response's product version.
                dirConfig.updateConfigMaxVersion(config.config_code,
                        config.version > 0 ? config.config_version : config.version);
                controller.getInnerConfigUpdateListener().onResult(new FileObservableSource(config.config_code, config.type,
                        config.version, config.version > 0 ? config.config_version : config.version,
                        responseV3.product_version));
                result = true;
            }
            // The stat map is recorded as a custom event after both success and failure.
            Map<String, String> statMap = stat.getStatMap(context);
            if (statMap != null) {
                logic.recordCustomEvent(context, "10010", "10011", statMap);
            }
        }
        return result;
    }

    /**
     * Returns true at once while the check runs on the Scheduler. runRequestUpdateConfigs takes
     * syncConfig before sync, and the lambda passes them in that order.
     */
    public final boolean requestUpdateConfigs(Context context, String productId, List<String> keyOrigList, boolean sync,
            boolean syncConfig) {
        Scheduler.Companion.execute(() -> runRequestUpdateConfigs(keyOrigList, context, productId, syncConfig, sync));
        return true;
    }

    /**
     * Asks the kit for the items matching keyList and applies them when the callback arrives. If
     * the kit did not cover some keys and some of those are missing locally, it can fall back to
     * doCheckUpdateV3 with the original check list. The keys are cleared at the end of the
     * callback.
     */
    public final void syncRemoteKitConfigs(Context context, String productId, List<String> keyList,
            List<CheckUpdateConfigItem> checkUpdateList) {
        try {
            // The request built from the keys and productId is passed on only when it is not null.
            // Otherwise no fetch happens and the callback never runs.
            String syncUrl = controller.getKitHelper().convConditionToJson(keyList, productId);
            if (syncUrl != null) {
                CallbackManager.fetch(context, syncUrl, new DataCallback<ConfigIpcResponse>() {
                    @Override
                    public void onResult(ConfigIpcResponse result) {
                        print$default(ConfigsUpdateLogic.this, "syncRemoteKitConfigs will checking keyList : " + keyList,
                                null, 1, null);
                        print$default(ConfigsUpdateLogic.this, "syncRemoteKitConfigs will checking result : " + result,
                                null, 1, null);
                        List<RemoteKitItem> kitItems;
                        if (result != null) {
                            kitItems = controller.getKitHelper().convKitItems(result, keyList);
                        } else {
                            kitItems = null;
                        }
                        print$default(ConfigsUpdateLogic.this, "syncRemoteKitConfigs will checking itemList : " + kitItems,
                                null, 1, null);
                        // A null result or a failed conversion gives null items. That case takes
                        // the last branch of this callback and can fall back to the direct check.
                        if (kitItems != null && keyList != null) {
                            if (!kitItems.isEmpty()) {
                                print$default(ConfigsUpdateLogic.this,
                                        "syncRemoteKitConfigs \u5f00\u59cb\u52a0\u8f7dkit\u6a21\u5f0f\u4e0b\u7684\u914d\u7f6e : "
                                        + kitItems, null, 1, null);
                                Long productVersion = result != null ? result.getProductVersion() : null;
                                // The product version is stored, and progress finished with
                                // "updatefinish", only when every kit item loaded.
                                if (loadAllKitSource(keyList, context, kitItems, productId, (int) productVersion.longValue())) {
                                    Long syncedVersion = result.getProductVersion();
                                    if (syncedVersion != null) {
                                        dirConfig.updateProductVersion((int) syncedVersion.longValue());
                                    }
                                    try {
                                        int finishedVersion = (int) result.getProductVersion().longValue();
                                        List<String> itemCodes = cvtReItemList2List(kitItems);
                                        updateProgress(new ProgressEvent(finishedVersion, productId, keyList, itemCodes, 100),
                                                new FileObservableSource("updatefinish", -1, 0, 0, 0));
                                    } catch (Throwable ignored) {
                                    }
                                }
                            }
                            try {
                                CopyOnWriteArrayList<String> kitCodes = new CopyOnWriteArrayList<>();
                                print$default(ConfigsUpdateLogic.this,
                                        "syncRemoteKitConfigs kit\u53cd\u9988\u7684\u914d\u7f6e\u5217\u8868 : " + kitCodes + " ",
                                        null, 1, null);
                                List<RemoteKitItem> codedItems = new ArrayList<>();
                                for (RemoteKitItem kitItem : kitItems) {
                                    UpdateConfigItem item = kitItem.getUpdateConfigItem();
                                    CharSequence configCode = item != null ? item.config_code : null;
                                    if (!(configCode == null || configCode.length() == 0)) {
                                        codedItems.add(kitItem);
                                    }
                                }
                                for (RemoteKitItem kitItem : codedItems) {
                                    UpdateConfigItem item = kitItem.getUpdateConfigItem();
                                    kitCodes.add(item != null ? item.config_code : null);
                                }
                                // remainingKeys holds the requested keys that the kit returned no
                                // item for.
                                List<String> remainingKeys = CollectionsKt.minus(keyList, kitCodes);
                                // The fallback needs three things: some keys not covered by the
                                // kit, at least one non-empty key among them with no stored max
                                // version, and no force-kit mode. It then checks the full original
                                // check list, not just the remaining keys.
                                if (!remainingKeys.isEmpty() && !checkConfigList(remainingKeys) && isForceKitMode()) {
                                    doCheckUpdateV3(context, checkUpdateList, productId, keyList);
                                } else {
                                    print$default(ConfigsUpdateLogic.this, "syncRemoteKitConfigs keyList : " + remainingKeys
                                            + " \u5269\u4f59\u7684\u914d\u7f6e\u90fd\u5b58\u5728\u6216\u8005\u66f4\u65b0\u8fc7",
                                            null, 1, null);
                                }
                            } catch (Throwable ignored) {
                            }
                        } else if (isForceKitMode() && !checkConfigList(keyList)) {
                            doCheckUpdateV3(context, checkUpdateList, productId, keyList);
                        }
                        configKeysMgr.clearConfigKey(keyList);
                    }
                });
            }
                    } catch (Throwable e) {
            // Failures while building or sending the kit request are only logged, so no callback
            // runs and nothing is reported per item.
            print$default(this, "syncRemoteKitConfigs \u53d1\u8d77\u540c\u6b65\u5931\u8d25", null, 1, null);
        }
    }

    /**
     * Removes one entry for the code under lock. A code added twice needs two calls to be removed
     * fully.
     */
    public final void removeLoadingItem(String configId, int configType, int version) {
        synchronized (lock) {
            if (loadingList.contains(configId)) {
                loadingList.remove(configId);
            }
        }
    }

    /**
     * Empties the loading and in-flight lists. networkChangeCodes and lastCheckTime keep their
     * values.
     */
    public final void clear() {
        loadingList.clear();
        isCheckingModuleList.clear();
    }
}
