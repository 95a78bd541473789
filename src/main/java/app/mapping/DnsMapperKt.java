/*
 * Converts the DNS extension's public types into the internal types the DNS engine consumes.
 * DnsEnv becomes ApiEnv and DnsLogLevel becomes LogLevel. An HttpHandler becomes a
 * RequestExecutor, and a LogHook becomes a Logger2.LogCallback. The converters are private and
 * stateless, and code outside this class reaches them through the access$ methods. A request flows
 * from the engine into execute, is wrapped in a RequestWrapper for the handler, and the handler's
 * HttpResult is turned back into an HttpResponse.
 */
package app.mapping;

import app.net.common.Logger2;
import app.http.spi.RequestExecutor;
import app.httpclient.HttpHandler;
import app.httpclient.LogHook;
import app.httpclient.RequestWrapper;
import app.net.http.model.HttpRequest;
import app.net.http.model.HttpResponse;

import com.heytap.common.LogLevel;
import com.heytap.httpdns.env.ApiEnv;
import com.heytap.httpdns.webkit.extension.util.DnsEnv;
import com.heytap.httpdns.webkit.extension.util.DnsLogLevel;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

public final class DnsMapperKt {
   // Public accessors for the private mappers below.
   public static final ApiEnv access$toApiEnv(DnsEnv env) {
      return toApiEnv(env);
   }

   public static final RequestExecutor access$toInterceptor(HttpHandler httpHandler) {
      return toInterceptor(httpHandler);
   }

   public static final Logger2.LogCallback access$toLogger(LogHook logHook) {
      return toLogger(logHook);
   }

   public static final LogLevel access$toLogLevel(DnsLogLevel level) {
      return toLogLevel(level);
   }

   // Maps by declaration order of DnsEnv.
   private static final ApiEnv toApiEnv(DnsEnv env) {
      // The switch works on ordinals, so adding or reordering DnsEnv constants silently shifts the
      // mapping. For example, the constant declared first (ordinal 0) yields RELEASE and the third
      // (ordinal 2) yields DEV.
      switch (env.ordinal()) {
         case 0:
            return ApiEnv.RELEASE;
         case 1:
            return ApiEnv.TEST;
         case 2:
            return ApiEnv.DEV;
         default:
            // An ordinal outside 0–2 throws instead of falling back to any environment.
            throw new NoWhenBranchMatchedException();
      }
   }

   private static final RequestExecutor toInterceptor(final HttpHandler httpHandler) {
      // The adapter captures httpHandler and keeps no other state, so it holds no per-request data
      // between calls.
      return new RequestExecutor() {
         @Override
         @NotNull
         public HttpResponse execute(@NotNull HttpRequest request) throws IOException {
            Intrinsics.checkNotNullParameter(request, "request");
            // Each call builds a fresh RequestWrapper, so the handler sees only the wrapper's
            // getters, not the HttpRequest itself. An IOException from handle propagates
            // unchanged, and the result is converted by its own toResponse.
            return httpHandler.handle(new RequestWrapper(request)).toResponse();
         }
      };
   }

   private static final Logger2.LogCallback toLogger(final LogHook logHook) {
      // Every level method here null-checks its arguments and then forwards only the tag, format
      // and throwable. The obj varargs are not passed on, so the hook receives the format string
      // unfilled. The boolean each method returns is whatever the matching LogHook method returns.
      return new Logger2.LogCallback() {
         @Override
         public boolean info(@NotNull String tag, @NotNull String format, @Nullable Throwable throwable,
               @NotNull Object... obj) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(format, "format");
            Intrinsics.checkNotNullParameter(obj, "obj");
            // The methods map level to hook method: info calls i, warn calls w, error calls e,
            // verbose calls v and debug calls d.
            return logHook.i(tag, format, throwable);
         }

         @Override
         public boolean warn(@NotNull String tag, @NotNull String format, @Nullable Throwable throwable,
               @NotNull Object... obj) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(format, "format");
            Intrinsics.checkNotNullParameter(obj, "obj");
            return logHook.w(tag, format, throwable);
         }

         @Override
         public boolean error(@NotNull String tag, @NotNull String format, @Nullable Throwable throwable,
               @NotNull Object... obj) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(format, "format");
            Intrinsics.checkNotNullParameter(obj, "obj");
            return logHook.e(tag, format, throwable);
         }

         @Override
         public boolean verbose(@NotNull String tag, @NotNull String format, @Nullable Throwable throwable,
               @NotNull Object... obj) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(format, "format");
            Intrinsics.checkNotNullParameter(obj, "obj");
            return logHook.v(tag, format, throwable);
         }

         @Override
         public boolean debug(@NotNull String tag, @NotNull String format, @Nullable Throwable throwable,
               @NotNull Object... obj) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(format, "format");
            Intrinsics.checkNotNullParameter(obj, "obj");
            return logHook.d(tag, format, throwable);
         }
      };
   }

   // Maps by declaration order of DnsLogLevel.
   private static final LogLevel toLogLevel(DnsLogLevel level) {
      // The mapping follows the ordinal from most to least verbose. For example, ordinal 3 gives
      // LEVEL_WARNING, and ordinal 5, the sixth constant, gives LEVEL_NONE.
      switch (level.ordinal()) {
         case 0:
            return LogLevel.LEVEL_VERBOSE;
         case 1:
            return LogLevel.LEVEL_DEBUG;
         case 2:
            return LogLevel.LEVEL_INFO;
         case 3:
            return LogLevel.LEVEL_WARNING;
         case 4:
            return LogLevel.LEVEL_ERROR;
         case 5:
            return LogLevel.LEVEL_NONE;
         default:
            // An ordinal above 5 throws rather than picking a default level.
            throw new NoWhenBranchMatchedException();
      }
   }
}
