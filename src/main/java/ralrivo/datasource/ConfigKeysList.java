package ralrivo.datasource;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;

import com.heytap.common.Logger;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @description  配置表中任务管理
 */
public final class ConfigKeysList {

    private final List<ConfigKeys> configKeyLists;

    private final Logger logger;

    private final int intervalTimeout;

    public ConfigKeysList(@NotNull RalriVoCtrl controller) {
        this.intervalTimeout = 5000;
        this.configKeyLists = new CopyOnWriteArrayList();
        this.logger = controller.getLogger();
    }

    private final void print(Object obj, String tag) {
        this.logger.debug(tag, String.valueOf(obj));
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
            filterTimeout();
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
                printLogDefault$default(this, "\u65b0\u589e\u52a0\u8fc7\u6ee4 " + CollectionsKt.toList(copyOnWriteArrayList2) + " \u4efb\u52a1", null, 1, null);
                return CollectionsKt.toList(copyOnWriteArrayList2);
            }
            Iterator<ConfigKeys> configKeysIterator = this.configKeyLists.iterator();
            while (configKeysIterator.hasNext()) {
                if (configKeysIterator.next().containsKeys(copyOnWriteArrayList)) {
                    printLogDefault$default(this, "\u5df2\u7ecf\u5b58\u5728 " + keys + " \u4efb\u52a1", null, 1, null);
                    return null;
                }
            }
            this.configKeyLists.add(new ConfigKeys(copyOnWriteArrayList));
            printLogDefault$default(this, "\u65b0\u589e\u52a0\u7b5b\u9009 " + copyOnWriteArrayList + " \u4efb\u52a1", null, 1, null);
            return CollectionsKt.toList(copyOnWriteArrayList);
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
