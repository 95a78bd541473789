package app.whitelist;

import app.net.common.Logger2;
import app.http.timing.Request2;
import app.http.timing.Response2;
import app.dns.intercept.DnsChainInterceptor;
import app.dns.intercept.DnsInterceptor;
import app.httpdns.env.DnsFlags;

import com.heytap.httpdns.whilteList.DomainWhiteLogic;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.net.UnknownHostException;

/**
 * Sets routing flags on the request from whiteDnsLogic, then always passes it down the chain
 * without short-circuiting.
 */
public final class DomainWhiteInterceptor implements DnsChainInterceptor {
   @NotNull
   public static final String TAG = "DomainWhiteInterceptor";
   public static final Companion companion = new Companion(null);
   private final DomainWhiteLogic whiteDnsLogic;
   private final Logger2 logger;

   public DomainWhiteInterceptor(@NotNull DomainWhiteLogic whiteDnsLogic, @Nullable Logger2 logger) {
      Intrinsics.checkNotNullParameter(whiteDnsLogic, "whiteDnsLogic");
      this.whiteDnsLogic = whiteDnsLogic;
      this.logger = logger;
   }

   // Default-argument constructor: bit 2 of the mask leaves the logger null.
   public DomainWhiteInterceptor(DomainWhiteLogic whiteDnsLogic, Logger2 logger, int mask, DefaultConstructorMarker marker) {
      this(whiteDnsLogic, (mask & 2) != 0 ? null : logger);
   }

   @Override
   @NotNull
   public Response2 intercept(@NotNull DnsInterceptor.Chain chain) throws UnknownHostException {
      Intrinsics.checkNotNullParameter(chain, "chain");
      Request2 request = chain.request();
      String host = request.getUrl().getHost();
      // When isForcedLocalDns returns true, only the forceLocal flag is set and isWhiteListed is
      // never consulted.
      boolean forceLocal = this.whiteDnsLogic.isForcedLocalDns(host);
      if (forceLocal) {
         request.put(DnsFlags.Companion.forceLocalDnsKey(), forceLocal);
         // A null logger only silences logging; the flags are still applied.
         Logger2 log = this.logger;
         if (log != null) {
            log.log("DomainWhiteInterceptor", (new StringBuilder()).append("force local dns :").append(host).toString());
         }

         return chain.proceed(request);
      } else {
         // Reached only when isForcedLocalDns is false, with the variable reused for isWhiteListed's
         // result. The whiteList flag is written either way, so downstream always sees an explicit
         // true or false.
         forceLocal = this.whiteDnsLogic.isWhiteListed(host);
         request.put(DnsFlags.Companion.whiteListKey(), forceLocal);
         if (!forceLocal) {
            Logger2 log = this.logger;
            if (log != null) {
               log.log("DomainWhiteInterceptor", (new StringBuilder()).append(':').append(host).append(" not in white list").toString());
            }
         }

         return chain.proceed(request);
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
