package empowerment.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.oplus.game.empowerment.base";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_NAME = "GameEmpowerment";
  public static final String ARTIFACT_NAME = "web-api-sdk";
  public static final String VERSION_NAME = "1.04.07-SNAPSHOT";
}
