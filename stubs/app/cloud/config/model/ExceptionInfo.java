/*
 * Stand-in for the exception-collection SDK (outside code, not served by any registry):
 * the extra information a process may attach to each collected exception.
 */
package app.cloud.config.model;

public class ExceptionInfo {
}
