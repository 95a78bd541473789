/*
 * Stand-in for the system's device id service (a content provider of the host under
 * "com.oplus.stdid.provider"): it holds one set of ids, made when it starts, and answers the ids
 * asked for by name.
 */
package ids.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Makes five random ids of 32 upper-case hex characters, plus OUID_STATUS set to TRUE, in
 * onCreate. It then answers the getIds call with only those requested names it holds. Any other
 * call, or null extras, gives an empty Bundle.
 */
public class IdServiceProvider extends ContentProvider {
    private final Map<String, String> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        for (String name : new String[]{"OUID", "DUID", "GUID", "AUID", "APID"}) {
            ids.put(name, UUID.randomUUID().toString().replace("-", "").toUpperCase());
        }
        ids.put("OUID_STATUS", "TRUE");
        return true;
    }

    public String get(String name) {
        return ids.get(name);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("getIds".equals(method) && extras != null) {
            ArrayList<String> asked = extras.getStringArrayList("ids");
            if (asked != null) {
                for (String name : asked) {
                    if (ids.containsKey(name)) {
                        out.putString(name, ids.get(name));
                    }
                }
            }
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
