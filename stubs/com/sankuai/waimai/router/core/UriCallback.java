/*
 * Stand-in for the WMRouter deep-link router core (served by no registry reached here): told the
 * outcome of a handled request (a result code, 200 for success).
 */
package com.sankuai.waimai.router.core;

public interface UriCallback {
    void onNext();

    void onComplete(int resultCode);
}
