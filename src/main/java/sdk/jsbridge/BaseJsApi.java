package sdk.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.jsapi.BridgeApi;

import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the JS APIs: the bridge injects the page view, the page's listener callback, the page
 * URL and the method name before it calls handle.
 */
public abstract class BaseJsApi implements BridgeApi {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private IISCBridgeView jsView;
    private String jsCallBack;
    private String url;
    private String methodValue;

    @Override
    public abstract Object handle(Context context, String params) throws JSONException;

    /**
     * Runs handle and hands its value to the page function named by callbackId; an API that
     * answers null calls the page back itself.
     */
    @Override
    public void handleAsync(Context context, String params, String callbackId) throws JSONException {
        Object result = handle(context, params);
        if (result == null || callbackId == null || callbackId.isEmpty()) {
            return;
        }
        String arg = result instanceof JSONObject ? result.toString() : JSONObject.quote(String.valueOf(result));
        MAIN_HANDLER.post(() -> {
            IISCBridgeView view = getBridgeView();
            if (view != null) {
                view.loadUrl("javascript:" + callbackId + "(" + arg + ")");
            }
        });
    }

    public IISCBridgeView getBridgeView() {
        return jsView;
    }

    public Handler getMainThreadHandler() {
        return MAIN_HANDLER;
    }

    public String getUrl() {
        return url;
    }

    public String getJsCallBack() {
        return jsCallBack;
    }

    public String getMethodValue() {
        return methodValue;
    }

    public void setJsView(IISCBridgeView view) {
        this.jsView = view;
    }

    public void setJsCallBack(String jsCallBack) {
        this.jsCallBack = jsCallBack;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethodValue(String method) {
        this.methodValue = method;
    }
}
