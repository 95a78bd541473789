/*
 * Stand-in for the market app's details page (market://details?id=...): with a download token and
 * atd=true it starts the download of the app at once and reports it to the caller; without a token
 * it refuses.
 */
package com.oppo.market;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public class MarketDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String pkg = uri == null ? null : uri.getQueryParameter("id");
        String token = uri == null ? null : uri.getQueryParameter("token");
        if (pkg == null || token == null || token.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            if ("true".equals(uri.getQueryParameter("atd"))) {
                MarketDownloads.update(this, pkg, MarketDownloads.DOWNLOADING, 0, uri.getQueryParameter("caller"));
            }
            setResult(RESULT_OK);
        }
        finish();
    }
}
