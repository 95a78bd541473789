/*
 * Talks to the host's id content provider. isAvailable probes for it, and appendIds asks it for a
 * batch of id names in one call and writes the answers into the cache shared through
 * BaseIdProvider, where collectIds reads them.
 */
package ids.helper;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import ids.sdk.provider.BaseIdProvider;
import ids.sdk.util.BasePanelAnimator;
import ids.sdk.util.ToastWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches ids from the system's id service (a content provider of the host) and caches each for
 * its time to live.
 */
public class IdSourceRouter extends BaseIdProvider {
    public static final String AUTHORITY = "com.oplus.stdid.provider";
    public static final String METHOD_GET_IDS = "getIds";
    public static final String KEY_IDS = "ids";

    /**
     * Holder class: the single instance is created on first access to INSTANCE.
     */
    public static class InstanceHolder {
        public static final IdSourceRouter INSTANCE = new IdSourceRouter();
    }

    /** Whether the host has the id service. */
    public boolean isAvailable(Context context) {
        // A null client means no provider with this authority is installed; a found client is
        // closed at once, since only its existence matters.
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(AUTHORITY);
        if (client == null) {
            return false;
        }
        client.close();
        return true;
    }

    @Override
    public void appendIds(Context context, List<String> idList, boolean forceFetch) {
        if (idList.isEmpty()) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putStringArrayList(KEY_IDS, new ArrayList<>(idList));
        Bundle answer;
        try {
            answer = context.getContentResolver().call(Uri.parse("content://" + AUTHORITY), METHOD_GET_IDS, null, extras);
        } catch (IllegalArgumentException e) {
            answer = null;
        }
        if (answer == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (String id : idList) {
            String value = answer.getString(id);
            // Ids the service didn't answer stay uncached and are asked for again next time.
            // Answered ones expire after their TTL: OUID_STATUS at now + 60000 ms, the other ids a
            // day later.
            if (value != null) {
                cache.put(id, new ToastWrapper(value, now + BasePanelAnimator.getTtl(id)));
            }
        }
    }
}
