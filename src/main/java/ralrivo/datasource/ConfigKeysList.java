package ralrivo.datasource;

import com.heytap.nearx.ralrivo.RalriVoCtrl;

import common.Logger2;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt___CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @description  配置表中任务管理
 */
@Metadata(d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010 \n\u0002\u0010\u000e\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0014\u0010\f\u001a\u00020\r2\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fJ\u001c\u0010\u0011\u001a\n\u0012\u0004\u0012\u00020\u0010\u0018\u00010\u000f2\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fJ\u0006\u0010\u0012\u001a\u00020\rJ\u0016\u0010\u0013\u001a\u00020\r*\u00020\u00012\b\b\u0002\u0010\u0014\u001a\u00020\u0010H\u0002R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082D\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/heytap/nearx/ralrivo/datasource/ConfigKeysList;", "", "controller", "Lcom/heytap/nearx/ralrivo/RalriVoCtrl;", "(Lcom/heytap/nearx/ralrivo/RalriVoCtrl;)V", "INTERVAL_TIMEOUT", "", "configKeyLists", "", "Lcom/heytap/nearx/ralrivo/datasource/ConfigKeys;", "logger", "Lcom/heytap/common/Logger;", "clearConfigKey", "", "keys", "", "", "filterConfigKey", "filterTimeout", "print", "tag", "com.heytap.nearx.ralrivo"}, k = 1, mv = {1, 7, 1}, xi = 48)
public final class ConfigKeysList {

    private final List<ConfigKeys> configKeyLists;

    private final Logger2 logger;

    private final int intervalTimeout;

    public ConfigKeysList(@NotNull RalriVoCtrl controller) {
        this.intervalTimeout = 5000;
        this.configKeyLists = new CopyOnWriteArrayList();
        this.logger = controller.getLogger();
    }

    private final void print(Object obj, String tag) {
        Logger2.debug$default(this.logger, tag, String.valueOf(obj), null, null, 12, null);
    }

    public static void printLogDefault$default(ConfigKeysList configKeysList, Object obj, String tag, int mask, Object marker) {
        configKeysList.print(obj, (mask & 1) != 0 ? "DataSource" : tag);
    }

    public final void clearConfigKey(@NotNull List<String> keys) {
        List<ConfigKeys> list = this.configKeyLists;
        if (list == null || list.size() <= 0) {
            return;
        }
        try {
            CopyOnWriteArrayList<String> copyOnWriteArrayList = new CopyOnWriteArrayList<>();
            copyOnWriteArrayList.addAll(keys);
            for (ConfigKeys configKeys : this.configKeyLists) {
                if (configKeys.containsKeys(copyOnWriteArrayList)) {
                    printLogDefault$default(this, "\u6e05\u9664 " + keys + " \u4efb\u52a1", null, 1, null);
                    this.configKeyLists.remove(configKeys);
                }
            }
        } catch (Exception unused) {
        }
    }

    @Nullable
    public final synchronized List<String> filterConfigKey(@NotNull List<String> keys) {
        if (keys.isEmpty()) {
            return null;
        }
        try {
            printLogDefault$default(this, "\u5f00\u59cb\u8fc7\u6ee4 " + keys + " \u4fe1\u606f", null, 1, null);
            CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList();
            ArrayList arrayList = new ArrayList();
            Iterator<String> keyIterator = keys.iterator();
            while (keyIterator.hasNext()) {
                String next = keyIterator.next();
                if (next != null && next.length() != 0) {
                    arrayList.add(next);
                }
            }
            Iterator filteredIterator = arrayList.iterator();
            while (filteredIterator.hasNext()) {
                copyOnWriteArrayList.add((String) filteredIterator.next());
            }
            if (!(this.configKeyLists.size() > 0)) {
                ConfigKeys configKeys = new ConfigKeys(copyOnWriteArrayList);
                this.configKeyLists.add(configKeys);
                printLogDefault$default(this, "\u65b0\u589e\u52a0 " + keys + " \u4efb\u52a1", null, 1, null);
                filterTimeout();
                CopyOnWriteArrayList copyOnWriteArrayList2 = new CopyOnWriteArrayList();
                ArrayList arrayList2 = new ArrayList();
                Iterator<String> keyIterator2 = keys.iterator();
                while (keyIterator2.hasNext()) {
                    String next2 = keyIterator2.next();
                    if (next2 != null && next2.length() != 0) {
                        arrayList2.add(next2);
                    }
                }
                Iterator filteredIterator2 = arrayList2.iterator();
                while (filteredIterator2.hasNext()) {
                    copyOnWriteArrayList2.add((String) filteredIterator2.next());
                }
                printLogDefault$default(this, "\u65b0\u589e\u52a0\u8fc7\u6ee4 " + CollectionsKt___CollectionsKt.Q5(copyOnWriteArrayList2) + " \u4efb\u52a1", null, 1, null);
                return CollectionsKt___CollectionsKt.Q5(copyOnWriteArrayList2);
            }
            Iterator<ConfigKeys> configKeysIterator = this.configKeyLists.iterator();
            while (configKeysIterator.hasNext()) {
                if (configKeysIterator.next().containsKeys(copyOnWriteArrayList)) {
                    printLogDefault$default(this, "\u5df2\u7ecf\u5b58\u5728 " + keys + " \u4efb\u52a1", null, 1, null);
                    return null;
                }
            }
            printLogDefault$default(this, "\u65b0\u589e\u52a0\u7b5b\u9009 " + copyOnWriteArrayList + " \u4efb\u52a1", null, 1, null);
            return CollectionsKt___CollectionsKt.Q5(copyOnWriteArrayList);
        } catch (Throwable throwable) {
            printLogDefault$default(this, "\u672a\u5904\u7406 " + throwable + " \u4efb\u52a1", null, 1, null);
            printLogDefault$default(this, "\u672a\u5904\u7406 " + keys + " \u4efb\u52a1", null, 1, null);
            return keys;
        }
    }

    public final void filterTimeout() {
        List<ConfigKeys> list = this.configKeyLists;
        if (list == null || list.size() <= 0) {
            return;
        }
        try {
            for (ConfigKeys configKeys : this.configKeyLists) {
                // drop tasks older than the timeout
                if (System.currentTimeMillis() - configKeys.getTimestamp() > this.intervalTimeout) {
                    printLogDefault$default(this, "\u6e05\u9664\u8d85\u65f6 " + configKeys + " \u4efb\u52a1", null, 1, null);
                    this.configKeyLists.remove(configKeys);
                }
            }
        } catch (Exception unused) {
        }
    }
}
