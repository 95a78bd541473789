package app.httpdns.intercept;

import app.dns.Logger;
import app.dns.intercept.DnsChainInterceptor;
import app.dns.intercept.DnsInterceptor;
import app.http.timing.Request2;
import app.http.timing.Response2;
import app.httpdns.callback.AllnetCallback;
import app.httpdns.env.DnsFlags;

import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsLogic;
import com.heytap.httpdns.dns.DnsCombineLogic;

import d.c0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.net.UnknownHostException;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.collections.CollectionsKt___CollectionsKt;

import okhttp3.httpdns.IpInfo;

@c0(bv = {1, 0, 3}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u000b\b\0\u0018\0 \u000e2\u00020\u0001:\u0001\u0005B7\u0012\u0006\u0010\f\u001a\u00020\u000b\u0012\n\b\u0002\u0010\u0018\u001a\u0004\u0018\u00010\u0015\u0012\u0006\u0010\u001d\u001a\u00020\r\u0012\u0006\u0010\u001b\u001a\u00020\r\u0012\n\b\u0002\u0010\n\u001a\u0004\u0018\u00010\t\u00a2\u0006\u0004\b\u001e\u0010\u001fJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006J'\u0010\u000e\u001a\u00020\r2\u0006\u0010\b\u001a\u00020\u00072\b\u0010\n\u001a\u0004\u0018\u00010\t2\u0006\u0010\f\u001a\u00020\u000b\u00a2\u0006\u0004\b\u000e\u0010\u000fR\u0016\u0010\f\u001a\u00020\u000b8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0010\u0010\u0011R\u001b\u0010\n\u001a\u0004\u0018\u00010\t8\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0012\u0010\u0013\u001a\u0004\b\u0010\u0010\u0014R\u0018\u0010\u0018\u001a\u0004\u0018\u00010\u00158\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0016\u0010\u0017R\u0016\u0010\u001b\u001a\u00020\r8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0019\u0010\u001aR\u0016\u0010\u001d\u001a\u00020\r8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u001c\u0010\u001a\u00a8\u0006 ", d2 = {"Lc/h/e/g/a;",
        "Lc/h/d/y/b;", "Lc/h/d/y/a$a;", "chain", "Lc/h/d/v/b;", "a", "(Lc/h/d/y/a$a;)Lc/h/d/v/b;", "Lc/h/d/v/a;",
        "source", "Lc/h/e/e/b;", "extDnsCallback", "Lcom/heytap/httpdns/dns/DnsCombineLogic;", "dnsCombineLogic", "",
        "b", "(Lc/h/d/v/a;Lc/h/e/e/b;Lcom/heytap/httpdns/dns/DnsCombineLogic;)Z", "c",
        "Lcom/heytap/httpdns/dns/DnsCombineLogic;", "g", "Lc/h/e/e/b;", "()Lc/h/e/e/b;", "Lc/h/d/m;", "d", "Lc/h/d/m;",
        "logger", "f", "Z", "allNetHttpDnsEnable", "e", "enableHttpDns", "<init>",
        "(Lcom/heytap/httpdns/dns/DnsCombineLogic;Lc/h/d/m;ZZLc/h/e/e/b;)V", "httpdns_release"}, k = 1, mv = {1, 4, 0})
public final class DnsCombineInterceptor implements DnsChainInterceptor {
  public static final Companion Companion = new Companion(null);

  @NotNull
  public static final String TAG = "DnsCombineInterceptor";

  private final DnsCombineLogic dnsCombineLogic;

  private final Logger logger;
  private final boolean enableHttpDns;
  private final boolean allNetHttpDnsEnable;

  @Nullable
  private final AllnetCallback extDnsCallback;

  public DnsCombineInterceptor(@NotNull DnsCombineLogic dnsCombineLogic, @Nullable Logger logger, boolean enableHttpDns, boolean allNetHttpDnsEnable, @Nullable AllnetCallback extDnsCallback) {
    Intrinsics.checkNotNullParameter(dnsCombineLogic, "dnsCombineLogic");
    this.dnsCombineLogic = dnsCombineLogic;
    this.logger = logger;
    this.enableHttpDns = enableHttpDns;
    this.allNetHttpDnsEnable = allNetHttpDnsEnable;
    this.extDnsCallback = extDnsCallback;
  }

  // Default-arguments constructor: set bits of mask select the defaults for logger and callback.
  public DnsCombineInterceptor(DnsCombineLogic dnsCombineLogic, Logger logger, boolean enableHttpDns, boolean allNetHttpDnsEnable, AllnetCallback extDnsCallback, int mask, DefaultConstructorMarker marker) {
    this(dnsCombineLogic, (mask & 2) != 0 ? null : logger, enableHttpDns, allNetHttpDnsEnable, (mask & 0x10) != 0 ? null : extDnsCallback);
  }

  @Nullable
  public final AllnetCallback getExtDnsCallback() {
    return this.extDnsCallback;
  }

  public final boolean isForceLocalDns(@NotNull Request2 source, @Nullable AllnetCallback extDnsCallback, @NotNull DnsCombineLogic dnsCombineLogic) {
    Intrinsics.checkNotNullParameter(source, "source");
    Intrinsics.checkNotNullParameter(dnsCombineLogic, "dnsCombineLogic");
    return extDnsCallback == null ? AllnetHttpDnsLogic.Companion.isForceLocalDns(dnsCombineLogic.getConfig().getAppId(), source.getUrl().getHost(), source.getUrl().getPort(), source.getTag()) : extDnsCallback.isForceLocalDns(dnsCombineLogic.getConfig().getAppId(), source.getUrl().getHost(), source.getUrl().getPort(), source.getTag());
  }

  @Override
  @NotNull
  public Response2 intercept(@NotNull DnsInterceptor.Chain chain) throws UnknownHostException {
    List<IpInfo> list;
    Intrinsics.checkNotNullParameter(chain, "chain");
    Request2 request = chain.request();
    DnsFlags.Companion flags = DnsFlags.Companion;
    boolean forceLocal = request.getBoolean(flags.forceLocalDnsKey(), false);
    if (forceLocal || isForceLocalDns(request, this.extDnsCallback, this.dnsCombineLogic)) {
        Logger dnsUnitInterceptorLogger = this.logger;
        if (dnsUnitInterceptorLogger != null) {
            Logger.debug$default(dnsUnitInterceptorLogger, TAG, "domain force local dns", null, null, 12, null);
        }
        return chain.proceed(request);
    } else {
        boolean inWhite = request.getBoolean(flags.whiteListKey(), false);
        if (this.enableHttpDns && inWhite) {
            Logger interceptLogger = this.logger;
            if (interceptLogger != null) {
                Logger.debug$default(interceptLogger, TAG, "enter domain unit and ipList", null, null, 12, null);
            }
            Pair<String, List<IpInfo>> pair = this.dnsCombineLogic.lookupDnsUnit(request.getUrl());
            String component1 = pair.component1();
            List<IpInfo> component2 = pair.component2();
            if (component1 != null) {
                request.put(flags.unitSetKey(), component1);
            }
            list = component2;
        } else {
            if (this.allNetHttpDnsEnable) {
                Logger logger2 = this.logger;
                if (logger2 != null) {
                    Logger.debug$default(logger2, TAG, "dns unit ignore,for not in white list enter all net dns", null, null, 12, null);
                }
                list = AllnetHttpDnsLogic.Companion.lookup(request.getUrl().getHost(), request.getTag(), !request.isRetry());
            } else {
                Logger logger3 = this.logger;
                if (logger3 != null) {
                    Logger.debug$default(logger3, TAG, "dns unit ignore,for not in white list and allNetHttpDnsEnable=" + this.allNetHttpDnsEnable + " inWhite=" + inWhite, null, null, 12, null);
                }
                list = CollectionsKt__CollectionsKt.F();
            }
        }
        return list == null || list.isEmpty() ? chain.proceed(request) : new Response2.Builder(chain.request()).setIpList(CollectionsKt___CollectionsKt.T5(list)).setCode(100).build();
    }
  }

  @c0(bv = {1, 0, 3}, d1 = "\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007", d2 = {"c/h/e/g/a$a",
          "", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "httpdns_release"}, k = 1, mv = {1, 4, 0})
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
