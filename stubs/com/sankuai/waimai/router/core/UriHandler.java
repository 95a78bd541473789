/*
 * Stand-in for the WMRouter deep-link router core (served by no registry reached here): a handler
 * takes a request when shouldHandle says so, else passes it on (onNext).
 */
package com.sankuai.waimai.router.core;

public abstract class UriHandler {
    protected abstract boolean shouldHandle(UriRequest request);

    protected abstract void handleInternal(UriRequest request, UriCallback callback);

    public void handle(UriRequest request, UriCallback callback) {
        if (shouldHandle(request)) {
            handleInternal(request, callback);
        } else {
            callback.onNext();
        }
    }
}
