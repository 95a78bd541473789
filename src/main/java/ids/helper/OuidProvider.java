/*
 * Fills the inherited cache with fixed OUID and OUID_STATUS values and their expiry times, then
 * passes the remaining requested ids to the IdSourceRouter singleton.
 */
package ids.helper;

import android.content.Context;

import ids.sdk.provider.BaseIdProvider;
import ids.sdk.util.BasePanelAnimator;
import ids.sdk.util.ToastWrapper;

import java.util.List;
import java.util.Map;

public class OuidProvider extends BaseIdProvider {
    public static class InstanceHolder {
        public static final OuidProvider INSTANCE = new OuidProvider();
    }

    @Override
    public void appendIds(Context context, List<String> idList, boolean forceFetch) {
        // Both keys are removed from idList here, so the router does not get their first
        // occurrences.
        cacheEntry(idList, "OUID", "");
        cacheEntry(idList, "OUID_STATUS", "FALSE");
        IdSourceRouter.InstanceHolder.INSTANCE.appendIds(context, idList, forceFetch);
    }

    // Stores a fixed value with its expiry time and removes the key from the pending list.
    public final void cacheEntry(List<String> idList, String key, String value) {
        if (idList.contains(key)) {
            Map<String, ToastWrapper> cache = this.cache;
            long now = System.currentTimeMillis();
            // Expiry is now plus the key's TTL, so a TTL of 5000 at time 1000 gives 6000.
            long expiresAt = BasePanelAnimator.getTtl(key) + now;
            cache.put(key, new ToastWrapper(value, expiresAt));
            // Only the first occurrence is removed, and any duplicates stay in the list.
            idList.remove(key);
        }
    }
}
