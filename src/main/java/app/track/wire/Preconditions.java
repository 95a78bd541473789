/*
 * Null-check helper that throws NullPointerException with the given message when obj is null.
 */
package app.track.wire;

import java.util.Objects;

public final class Preconditions {
  private Preconditions() {
  }
  
  public static void requireNotNull(Object obj, String str) {
    Objects.requireNonNull(obj, str);
  }
}
