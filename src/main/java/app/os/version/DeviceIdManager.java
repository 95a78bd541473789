/*
 * Keeps six device identifiers obtained from DeviceIdHelper. Each is held in a static string and
 * mirrored to SpUtil storage under its own key. init records the context, runs every fetch in
 * sequence on an IO thread and posts a 500 ms timeout on the main thread; markInited lets only the
 * first of these two paths call the callback. Each getter returns the in-memory value if it is
 * non-empty, otherwise loads the stored one, and when called off the main thread also queues a
 * background fetch whose result only later calls see. Fetches call the helper under a per-id lock
 * and, except for the status, publish the value while holding the instance monitor that the
 * synchronized getters also use.
 */
package app.os.version;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import app.log.core.Logger2;
import app.threadpool.ThreadPools;

import ids.helper.DeviceIdHelper;

public final class DeviceIdManager {
    private static final String TAG;
    private static final String OUID_TAG;
    private static final String DUID_TAG;
    private static final String OUID_STATUS_TAG;
    private static final String GUID_TAG;
    private static final String AUID_TAG;
    private static final String APID_TAG;

    public static final DeviceIdManager INSTANCE = new DeviceIdManager();

    /**
     * Set by init and passed to every DeviceIdHelper call, so a fetch that runs before init passes
     * null.
     */
    private static Context appContext; // NOSONAR
    /**
     * The empty string means not yet known; every getter treats empty as a cache miss.
     */
    private static String OUID = "";
    private static  String DUID = "";
    private static  String GUID = "";
    private static  String AUID = "";
    private static  String APID = "";
    private static String OUID_STATUS = "";

    private static final Object OUID_STATUS_LOCK;
    private static final Object DUID_LOCK;
    private static final Object OUID_LOCK;
    private static final Object GUID_LOCK;
    private static final Object AUID_LOCK;
    private static final Object APID_LOCK;
    /**
     * Set once by markInited and never cleared, so it also stays true after a timeout even when no
     * id has been fetched yet.
     */
    private static volatile boolean sInited;

    static {
        TAG = "OpenIdSDK";
        OUID_TAG = "OUIDTag";
        DUID_TAG = "DUIDTag";
        OUID_STATUS_TAG = "OUID_STATUS_TAG";
        GUID_TAG = "guidTag";
        AUID_TAG = "auidTag";
        APID_TAG = "apidTag";
        OUID_STATUS_LOCK = new Object();
        DUID_LOCK = new Object();
        OUID_LOCK= new Object();
        GUID_LOCK= new Object();
        AUID_LOCK= new Object();
        APID_LOCK= new Object();
    }

    /**
     * Compares the current thread id with the main looper's thread. If that check throws, the
     * caller is treated as a background thread so the refresh is still queued.
     */
    private boolean isSubThread(){
        try {
            long curThreadId = Thread.currentThread().getId();
            long mainThreadId = Looper.getMainLooper().getThread().getId();
            if (curThreadId != mainThreadId) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger2.info(TAG, "checkIsSubThread():" + e);
            return true;
        }
    }

    /**
     * Static wrappers so that the lambdas queued by the getters run the fetch on the singleton.
     */
    private static final void asyncFetchApid() {
        INSTANCE.fetchApid();
    }

    private static final void asyncFetchAuid() {
        INSTANCE.fetchAuid();
    }

    private static final void asyncFetchDuid() {
        INSTANCE.fetchDuid();
    }

    private static final void asyncFetchGuid() {
        INSTANCE.fetchGuid();
    }

    private static final void asyncFetchOuid() {
        INSTANCE.fetchOuid();
    }

    private static final void asyncFetchOuidStatus() {
        INSTANCE.fetchOuidStatus();
    }

    /**
     * Runs on an IO thread and fetches every id in turn, so the callback below comes after them.
     * DeviceIdHelper.init must come before them because the fetches call DeviceIdHelper.
     */
    private static final void fetchIdsAsync(Context context, IdCallback callback) {
        // The elapsed time covers the helper init plus all six fetches and is logged below.
        long startTime = System.currentTimeMillis();
        DeviceIdHelper.init(context);
        DeviceIdManager manager = INSTANCE;
        manager.fetchOuid();
        manager.fetchGuid();
        manager.fetchAuid();
        manager.fetchApid();
        manager.fetchDuid();
        manager.fetchOuidStatus();

        long endTime  = System.currentTimeMillis();
        Logger2.debugTagged(TAG, "获取openId总耗时" + (endTime - startTime));
        // Posts the callback only if the timeout has not already fired, and posts it to the main
        // thread rather than running it on this IO thread.
        if (markInited()) {
            MainHandler handler = new MainHandler();
            handler.post(() -> notifyCallback(callback));
        }
    }

    private static final void notifyCallback(IdCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    private static final void notifyTimeout(IdCallback callback) {
        if (markInited()) {
            Logger2.debugTagged(TAG, "初始化openId超时");
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Returns true to exactly one caller per process. Example: if the fetches finish after 300 ms
     * they win here and post the callback, and the 500 ms timeout then gets false and does
     * nothing; if they take 800 ms, the timeout wins and the later completion posts nothing.
     */
    private static synchronized boolean markInited() {
        if (sInited) {
            return false;
        }
        sInited = true;
        return true;
    }

    private DeviceIdManager() {
    }

    public interface IdCallback {
        void onComplete();
    }

    /**
     * 异步获取各设备Id，完成或超时后回调
     */
    public void init(Context context, IdCallback callback) {
        // Stored before the IO task is submitted so the fetches see this context. A second init
        // gets no callback, because markInited has already returned true once.
        appContext = context;
        ThreadPools.INSTANCE.executeIo(() -> fetchIdsAsync(context, callback));

        // 增加超时时间
        MainHandler handler = new MainHandler();
        // Bounds the wait at 500 ms; the callback then fires even if the fetches are still
        // running.
        handler.postDelayed(() -> notifyTimeout(callback), 500);
    }

    public boolean isInited() {
        return sInited;
    }

    public synchronized String getOuid() {
        // A non-empty value is returned without any refresh, so it changes only when a fetch runs
        // through init or through an earlier call that found it empty.
        if (!TextUtils.isEmpty(OUID)) {
            return OUID;
        }

        try {
            String cacheOuid = SpUtil.getInstance().getString(OUID_TAG);
            // A missing stored entry becomes the empty string, never null, so the emptiness check
            // above keeps working.
            OUID = cacheOuid == null ? "" : cacheOuid;
        } catch (Exception e) {
            Logger2.error("getOUID", e);
        }

        // On the main thread nothing is fetched, so before any successful fetch this returns the
        // stored value or the empty string.
        if (!isSubThread()) {
            Logger2.info("!checkIsSubThread() return empty str");
        } else {
            // The fetch is queued rather than run here, so its value is seen only by later calls.
            ThreadPools.INSTANCE.executeIo(() -> asyncFetchOuid());
        }

        Logger2.debugTagged(TAG,"OUID = " + OUID);
        return OUID;
    }

    private void fetchOuid() {
        Logger2.error("innerGetOUID");
        try {
            synchronized (OUID_LOCK) {
                // The helper is called outside the instance monitor, so the synchronized getters
                // are not blocked during the lookup. The per-id lock keeps two fetches of the same
                // id from overlapping.
                String ouid = DeviceIdHelper.getOUID(appContext);
                synchronized (this) {
                    OUID = ouid == null ? "" : ouid;
                    SpUtil.getInstance().putString(OUID_TAG, OUID);
                }
            }
        } catch (Exception e) {
            Logger2.error("getOUID", e);
        }
    }

    /**
     * Returns null while no status is known. Otherwise it parses the cached text, where any value
     * other than true (ignoring case) gives false.
     */
    public Boolean getOuidStatus() {
        if (!TextUtils.isEmpty(OUID_STATUS)) {
            return Boolean.valueOf(OUID_STATUS);
        }
        try {
            String ouidStatus = SpUtil.getInstance().getString(OUID_STATUS_TAG);
            OUID_STATUS = ouidStatus == null ? "" : ouidStatus;
        } catch (Exception e) {
            Logger2.error("innerGetDUID", e);
        }

        if (!isSubThread()) {
            Logger2.info("!checkIsSubThread() return empty str");
        } else {
            ThreadPools.INSTANCE.executeIo(() -> asyncFetchOuidStatus());
        }
        if (TextUtils.isEmpty(OUID_STATUS)) {
            return null;
        } else {
            return Boolean.valueOf(OUID_STATUS);
        }
    }

    private void fetchOuidStatus() {
        Logger2.error("innerGetOUIDStatus");
        try {
            synchronized (OUID_STATUS_LOCK) {
                // The helper's result is stored in its string form, which getOuidStatus parses
                // back with Boolean.valueOf.
                OUID_STATUS = String.valueOf(DeviceIdHelper.getOUIDStatus(appContext));
                SpUtil.getInstance().putString(OUID_STATUS_TAG, OUID_STATUS);
            }
        } catch (Exception e) {
            Logger2.error("innerGetOUIDStatus", e);
            // On failure only the in-memory value becomes false; storage keeps its previous entry.
            OUID_STATUS = "false";
        }
    }

    public synchronized String getDuid() {
        if (!TextUtils.isEmpty(DUID)) {
            return DUID;
        }
        try {
            String duid = SpUtil.getInstance().getString(DUID_TAG);
            DUID = duid == null ? "" : duid;
        } catch (Exception e) {
            Logger2.error("getDUID", e);
        }
        if (!isSubThread()) {
            Logger2.info("!checkIsSubThread() return empty str");
        } else {
            ThreadPools.INSTANCE.executeIo(() -> asyncFetchDuid());
        }
        return DUID;
    }

    private void fetchDuid() {
        try {
            synchronized (DUID_LOCK) {
                String duid = DeviceIdHelper.getDUID(appContext);
                synchronized (this) {
                    DUID = duid == null ? "" : duid;
                    SpUtil.getInstance().putString(DUID_TAG, DUID);
                }
            }
        } catch (Exception e) {
            Logger2.error("innerGetDUID", e);
        }
    }

    public synchronized String getGuid() {
        if (!TextUtils.isEmpty(GUID)) {
            return GUID;
        }
        try {
            String guid = SpUtil.getInstance().getString(GUID_TAG);
            GUID = guid == null ? "" : guid;
        } catch (Exception e) {
            Logger2.error("getGUID", e);
        }
        if (!isSubThread()) {
            Logger2.info("!checkIsSubThread() return empty str");
        } else {
            ThreadPools.INSTANCE.executeIo(() -> asyncFetchGuid());
        }
        return GUID;
    }

    private void fetchGuid() {
        Logger2.debug("innerGetGUID");
        try {
            synchronized (GUID_LOCK) {
                String guid = DeviceIdHelper.getGUID(appContext);
                synchronized (this) {
                    GUID = guid;
                    SpUtil.getInstance().putString(GUID_TAG, GUID);
                }
                Logger2. error("innerGetGUID: "  + GUID);
            }
        } catch (Exception e) {
            Logger2.error("innerGetGUID", e);
        }
    }

    public synchronized String getAuid() {
        if (!TextUtils.isEmpty(AUID)) {
            return AUID;
        }
        try {
            String auid = SpUtil.getInstance().getString(AUID_TAG);
            AUID = auid == null ? "" : auid;
        } catch (Exception e) {
            Logger2.error("getAUID", e);
        }
        if (!isSubThread()) {
            Logger2.info("!checkIsSubThread() return empty str");
        } else {
            ThreadPools.INSTANCE.executeIo(() -> asyncFetchAuid());
        }
        return AUID;
    }

    private void fetchAuid() {
        Logger2.error("innerGetAUID");
        try {
            synchronized (AUID_LOCK) {
                String auid = DeviceIdHelper.getAUID(appContext);
                synchronized (this) {
                    AUID = auid;
                    SpUtil.getInstance().putString(AUID_TAG, AUID);
                }
            }
        } catch (Exception e) {
            Logger2.error("innerGetAUID", e);
        }
    }

    /**
     * Follows the same order as getOuid: memory first, then storage, then a queued fetch when
     * called off the main thread.
     */
    public synchronized String getApid() {
        if (!TextUtils.isEmpty(APID)) {
            return APID;
        }
        try {
            String apid = SpUtil.getInstance().getString(APID_TAG);
            APID = apid == null ? "" : apid;
        } catch (Exception e) {
            Logger2.error("getAPID", e);
        }
        if (!isSubThread()) {
            Logger2.info("!checkIsSubThread() return empty str");
        } else {
            ThreadPools.INSTANCE.executeIo(() -> asyncFetchApid());
        }
        return APID;
    }

    private void fetchApid() {
        Logger2.error("innerGetAPID");
        try {
            synchronized (APID_LOCK) {
                String apid = DeviceIdHelper.getAPID(appContext);
                synchronized (this) {
                    APID = apid;
                    SpUtil.getInstance().putString(APID_TAG, APID);
                }
            }
        } catch (Exception e) {
            Logger2.error("innerGetAPID", e);
        }
    }

}
