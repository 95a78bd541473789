package ids.sdk.provider;

import android.content.Context;

import ids.sdk.util.ToastWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An id source over the one id cache all sources share: collectIds answers cached ids that have
 * not expired and has appendIds fetch (and cache) the rest.
 */
public abstract class BaseIdProvider {
    protected static final Map<String, ToastWrapper> cache = new ConcurrentHashMap<>();

    public abstract void appendIds(Context context, List<String> idList, boolean forceFetch);

    public HashMap<String, String> collectIds(Context context, List<String> idList) {
        long now = System.currentTimeMillis();
        List<String> pending = new ArrayList<>();
        for (String id : idList) {
            ToastWrapper entry = cache.get(id);
            if (entry == null || !entry.isValid(now)) {
                pending.add(id);
            }
        }
        if (!pending.isEmpty()) {
            appendIds(context, pending, false);
        }
        HashMap<String, String> ids = new HashMap<>();
        for (String id : idList) {
            ToastWrapper entry = cache.get(id);
            if (entry != null) {
                ids.put(id, entry.value);
            }
        }
        return ids;
    }
}
