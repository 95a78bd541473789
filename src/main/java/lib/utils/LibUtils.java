/*
 * Declares a final class with no members that other classes cannot instantiate.
 */
package lib.utils;

public final class LibUtils {
    private LibUtils() {
    }
}
