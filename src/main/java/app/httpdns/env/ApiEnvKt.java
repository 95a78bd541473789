package app.httpdns.env;

import com.heytap.httpdns.env.ApiEnv;

import d.c0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@c0(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\u001a\u0011\u0010\u0002\u001a\u00020\u0001*\u00020\0\u00a2\u0006\u0004\b\u0002\u0010\u0003\u001a\u0011\u0010\u0004\u001a\u00020\u0001*\u00020\0\u00a2\u0006\u0004\b\u0004\u0010\u0003\u00a8\u0006\u0005", d2 = {"Lcom/heytap/httpdns/env/ApiEnv;",
        "", "a", "(Lcom/heytap/httpdns/env/ApiEnv;)Z", "b", "httpdns_release"}, k = 2, mv = {1, 4, 0})
public final class ApiEnvKt {
  public static final boolean isDebug(@NotNull ApiEnv apiEnv) {
      Intrinsics.checkNotNullParameter(apiEnv, "$this$isDebug");
      int ordinal = apiEnv.ordinal();
      return ordinal == 1 || ordinal == 2;
  }

  public static final boolean isRelease(@NotNull ApiEnv apiEnv) {
      Intrinsics.checkNotNullParameter(apiEnv, "$this$isRelease");
      return apiEnv.ordinal() == 0;
  }
}
