/*
 * Extension helpers that classify an ApiEnv by its ordinal: ordinal 0 counts as release, and
 * ordinals 1 and 2 count as debug.
 */
package app.httpdns.env;

import com.heytap.httpdns.env.ApiEnv;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ApiEnvKt {
  public static final boolean isDebug(@NotNull ApiEnv apiEnv) {
      Intrinsics.checkNotNullParameter(apiEnv, "$this$isDebug");
      int ordinal = apiEnv.ordinal();
      // Matching raw ordinals means reordering the enum constants changes which ones count as
      // debug.
      return ordinal == 1 || ordinal == 2;
  }

  public static final boolean isRelease(@NotNull ApiEnv apiEnv) {
      Intrinsics.checkNotNullParameter(apiEnv, "$this$isRelease");
      return apiEnv.ordinal() == 0;
  }
}
