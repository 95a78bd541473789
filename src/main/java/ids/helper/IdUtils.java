/*
 * Holds no members, and the private constructor blocks instantiation.
 */
package ids.helper;

public final class IdUtils {
    private IdUtils() {
    }
}
