/*
 * Declares an empty final class with no members.
 */
package app.os.version;

public final class SdkStub {
}
