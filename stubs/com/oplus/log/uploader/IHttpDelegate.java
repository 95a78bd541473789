/*
 * Stand-in for the vendor log SDK (outside code, no registry serves it): the HTTP the app does for
 * the SDK. a(url) GETs the trace config; c(url) POSTs with no body (the upload report);
 * d(url, file) POSTs the log file.
 */
package com.oplus.log.uploader;

import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

import java.io.File;

public interface IHttpDelegate {
    UserTraceConfigDto a(String url);

    ResponseWrapper c(String url);

    ResponseWrapper d(String url, File file);
}
