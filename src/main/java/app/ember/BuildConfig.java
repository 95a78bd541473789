package app.ember;

public final class BuildConfig {

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.oplus.enterainment.game.empowerment";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "1.03.28-SNAPSHOT";
}
