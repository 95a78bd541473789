/*
 * Stand-in for the vendor log SDK (outside code, no registry serves it): the callbacks of a
 * trace-config check (a: no upload wanted, with the reason; b: the config that wants one) and of
 * an upload (a: failed, with the reason; b: done).
 */
package com.oplus.log.uploader;

import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

public final class UploadManager {
    private UploadManager() {
    }

    public interface UploadCheckerListener {
        void a(String reason);

        void b(UserTraceConfigDto dto);
    }

    public interface UploaderListener {
        void a(String reason);

        void b();
    }
}
