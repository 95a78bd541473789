/*
 * Picks IP addresses for a request inside a DNS interceptor chain, or leaves resolution to the
 * next interceptor. intercept first honours a force-local flag on the request, then
 * isForceLocalDns, which asks the external callback or, when none is set, AllnetHttpDnsLogic. If
 * neither forces local, a whitelisted request goes through DnsCombineLogic.lookupDnsUnit when HTTP
 * DNS is enabled; other requests use the all-network lookup if that is enabled. A non-empty list
 * ends the chain with a code-100 response carrying the IPs, while an empty or null list passes the
 * request on.
 */
package app.httpdns.intercept;

import app.net.common.Logger2;
import app.dns.intercept.DnsChainInterceptor;
import app.dns.intercept.DnsInterceptor;
import app.http.timing.Request2;
import app.http.timing.Response2;
import app.net.httpdns.allnet.AllnetCallback;
import app.httpdns.env.DnsFlags;

import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsLogic;
import com.heytap.httpdns.dns.DnsCombineLogic;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.net.UnknownHostException;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import okhttp3.httpdns.IpInfo;

public final class DnsCombineInterceptor implements DnsChainInterceptor {
  public static final Companion Companion = new Companion(null);

  @NotNull
  public static final String TAG = "DnsCombineInterceptor";

  private final DnsCombineLogic dnsCombineLogic;

  private final Logger2 logger;
  /**
   * Gates the unit lookup together with the request's white-list flag; both must be true.
   */
  private final boolean enableHttpDns;
  /**
   * Consulted only when the unit path is skipped, that is, HTTP DNS is off or the request is not
   * whitelisted.
   */
  private final boolean allNetHttpDnsEnable;

  /**
   * When non-null, replaces AllnetHttpDnsLogic in the force-local decision.
   */
  @Nullable
  private final AllnetCallback extDnsCallback;

  public DnsCombineInterceptor(@NotNull DnsCombineLogic dnsCombineLogic, @Nullable Logger2 logger, boolean enableHttpDns, boolean allNetHttpDnsEnable, @Nullable AllnetCallback extDnsCallback) {
    Intrinsics.checkNotNullParameter(dnsCombineLogic, "dnsCombineLogic");
    this.dnsCombineLogic = dnsCombineLogic;
    this.logger = logger;
    this.enableHttpDns = enableHttpDns;
    this.allNetHttpDnsEnable = allNetHttpDnsEnable;
    this.extDnsCallback = extDnsCallback;
  }

  // Default-arguments constructor: set bits of mask select the defaults for logger and callback.
  public DnsCombineInterceptor(DnsCombineLogic dnsCombineLogic, Logger2 logger, boolean enableHttpDns, boolean allNetHttpDnsEnable, AllnetCallback extDnsCallback, int mask, DefaultConstructorMarker marker) {
    // Bit 0x2 belongs to the logger and 0x10 to the callback; for example, mask 0x12 yields a null
    // logger and a null callback whatever arguments are passed.
    this(dnsCombineLogic, (mask & 2) != 0 ? null : logger, enableHttpDns, allNetHttpDnsEnable, (mask & 0x10) != 0 ? null : extDnsCallback);
  }

  @Nullable
  public final AllnetCallback getExtDnsCallback() {
    return this.extDnsCallback;
  }

  public final boolean isForceLocalDns(@NotNull Request2 source, @Nullable AllnetCallback extDnsCallback, @NotNull DnsCombineLogic dnsCombineLogic) {
    Intrinsics.checkNotNullParameter(source, "source");
    Intrinsics.checkNotNullParameter(dnsCombineLogic, "dnsCombineLogic");
    // Both branches get the same inputs: the app id from the combine logic's config, plus host,
    // port and tag from the request.
    return extDnsCallback == null ? AllnetHttpDnsLogic.Companion.isForceLocalDns(dnsCombineLogic.getConfig().getAppId(), source.getUrl().getHost(), source.getUrl().getPort(), source.getTag()) : extDnsCallback.isForceLocalDns(dnsCombineLogic.getConfig().getAppId(), source.getUrl().getHost(), source.getUrl().getPort(), source.getTag());
  }

  @Override
  @NotNull
  public Response2 intercept(@NotNull DnsInterceptor.Chain chain) throws UnknownHostException {
    List<IpInfo> list;
    Intrinsics.checkNotNullParameter(chain, "chain");
    Request2 request = chain.request();
    DnsFlags.Companion flags = DnsFlags.Companion;
    // A per-request flag that skips the external force-local check; it reads as false when absent.
    boolean forceLocal = request.getBoolean(flags.forceLocalDnsKey(), false);
    if (forceLocal || isForceLocalDns(request, this.extDnsCallback, this.dnsCombineLogic)) {
        Logger2 dnsUnitInterceptorLogger = this.logger;
        if (dnsUnitInterceptorLogger != null) {
            dnsUnitInterceptorLogger.debug(TAG, "domain force local dns");
        }
        return chain.proceed(request);
    } else {
        boolean inWhite = request.getBoolean(flags.whiteListKey(), false);
        if (this.enableHttpDns && inWhite) {
            Logger2 interceptLogger = this.logger;
            if (interceptLogger != null) {
                interceptLogger.debug(TAG, "enter domain unit and ipList");
            }
            // The pair holds an optional unit-set name and an IP list; a non-null name is stored
            // on the request under unitSetKey so it travels with the request.
            Pair<String, List<IpInfo>> pair = this.dnsCombineLogic.lookupDnsUnit(request.getUrl());
            String component1 = pair.component1();
            List<IpInfo> component2 = pair.component2();
            if (component1 != null) {
                request.put(flags.unitSetKey(), component1);
            }
            list = component2;
        } else {
            if (this.allNetHttpDnsEnable) {
                Logger2 logger2 = this.logger;
                if (logger2 != null) {
                    logger2.debug(TAG, "dns unit ignore,for not in white list enter all net dns");
                }
                // The third argument is true on a first attempt and false on a retry, because it
                // negates isRetry.
                list = AllnetHttpDnsLogic.Companion.lookupIps(request.getUrl().getHost(), request.getUrl().toString(), !request.isRetry());
            } else {
                Logger2 logger3 = this.logger;
                if (logger3 != null) {
                    logger3.debug(TAG, "dns unit ignore,for not in white list and allNetHttpDnsEnable=" + this.allNetHttpDnsEnable + " inWhite=" + inWhite);
                }
                // An empty list forces the fall-through to chain.proceed below.
                list = CollectionsKt.emptyList();
            }
        }
        // The response is built from chain.request(), and the builder receives a mutable copy of
        // the list.
        return list == null || list.isEmpty() ? chain.proceed(request) : new Response2.Builder(chain.request()).setIpList(CollectionsKt.toMutableList(list)).setCode(100).build();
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
