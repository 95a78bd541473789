package app.crypto;

/** Null-safe text helpers. */
public final class ObjectUtil {
   private ObjectUtil() {
   }

   public static String nonNull(String value) {
      return value == null ? "" : value;
   }

   /** Null, blank and surrounding spaces are normalised away: " x " gives "x", null gives "". */
   public static String normalize(String value) {
      return value == null ? "" : value.trim();
   }
}
