package app.route.oaps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.log.core.Logger2;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriRequest;

/**
 * Opens a deep link (any non-web URL) in the app that handles it; oaps/oap links go through the
 * app store's router handler (OapsUriHandler).
 */
public final class IntentLauncher {
    public static final IntentLauncher INSTANCE = new IntentLauncher();

    private IntentLauncher() {
    }

    /**
     * Starts a VIEW intent for the URL; false where no app handles it.
     */
    public boolean launch(Context context, String url) {
        Uri uri = Uri.parse(url);
        if ("oaps".equalsIgnoreCase(uri.getScheme()) || "oap".equalsIgnoreCase(uri.getScheme())) {
            final boolean[] opened = {false};
            new OapsUriHandler().handle(new UriRequest(context, uri), new UriCallback() {
                @Override
                public void onNext() {
                }

                @Override
                public void onComplete(int resultCode) {
                    opened[0] = resultCode == 200;
                }
            });
            return opened[0];
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger2.errorTagged("IntentLauncher", "no app for " + url);
            return false;
        }
    }
}
