/*
 * Holds one integer resource identifier constant in a nested holder class that cannot be
 * instantiated.
 */
package app.httpdns;

public final class ResourceIds {
  private ResourceIds() {
  }

  public static final class Ids {
    public static final int resourceId = 2131820575;

    private Ids() {
    }
  }
}
