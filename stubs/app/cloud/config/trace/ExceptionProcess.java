/*
 * Stand-in for the exception-collection SDK (outside code, not served by any registry):
 * what a module registers to have its own uncaught exceptions collected.
 */
package app.cloud.config.trace;

import app.cloud.config.model.ExceptionInfo;

public interface ExceptionProcess {
    ExceptionInfo getExceptionInfo();

    boolean isCollectable(Thread thread, Throwable throwable);

    String getVersion();
}
