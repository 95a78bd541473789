/*
 * Stand-in for the market app's provider content://mk_ex: download status of one or several
 * packages from its table, whether it reports back to callers, and pause / continue / cancel.
 */
package com.oppo.market;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Answers only through call(). A row comes from MarketDownloads with code 200 for a known package,
 * or 404 with status and progress -1 for an unknown one, and a batch request gives one such row
 * per name. Postback support is read from the pb extra. Pause, continue and cancel change a known
 * package but keep its progress. The table methods do nothing.
 */
public class MarketProvider extends ContentProvider {
    public static final String AUTHORITY = "mk_ex";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        switch (method) {
            case "querySingleDownloadStatus":
                return row(extras.getString("pkgName"));
            case "queryBatchDownloadStatus": {
                ArrayList<Bundle> rows = new ArrayList<>();
                ArrayList<String> names = extras.getStringArrayList("pkgNameList");
                if (names != null) {
                    for (String name : names) rows.add(row(name));
                }
                Bundle out = new Bundle();
                out.putParcelableArrayList("pkgNameList", rows);
                return out;
            }
            case "querySupportPostback": {
                Bundle out = new Bundle();
                out.putBoolean("isSupport", "true".equals(extras.getString("pb")));
                return out;
            }
            case "pauseDownload":
                return control(extras.getString("pkgName"), MarketDownloads.PAUSE);
            case "continueDownload":
                return control(extras.getString("pkgName"), MarketDownloads.DOWNLOADING);
            case "cancelDownload":
                return control(extras.getString("pkgName"), MarketDownloads.CANCEL);
            default:
                return null;
        }
    }

    private Bundle control(String pkg, int status) {
        if (pkg != null && MarketDownloads.knows(pkg)) {
            MarketDownloads.update(getContext(), pkg, status, MarketDownloads.progress(pkg), null);
        }
        return row(pkg);
    }

    private static Bundle row(String pkg) {
        Bundle b = new Bundle();
        b.putString("pkgName", pkg);
        b.putString("code", MarketDownloads.knows(pkg) ? "200" : "404");
        b.putInt("downloadStatus", MarketDownloads.status(pkg));
        b.putFloat("downloadProgress", MarketDownloads.progress(pkg));
        return b;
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
