package app.httpdns.request;

import d.c0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

@c0(bv = {1, 0, 3}, d1 = "\u00002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\n\n\u0002\u0010%\n\u0002\b\u0016\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002BO\u0012\u0006\u0010 \u001a\u00020\f\u0012\b\b\u0002\u0010(\u001a\u00020\b\u0012\u0014\b\u0002\u0010\u001b\u001a\u000e\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\f0\u0017\u0012\u0014\b\u0002\u0010&\u001a\u000e\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\f0\u0017\u0012\b\b\u0002\u0010$\u001a\u00020\b\u00a2\u0006\u0004\b+\u0010,J+\u0010\u0006\u001a\b\u0012\u0004\u0012\u00028\u00000\u00002\u0016\u0010\u0005\u001a\u0012\u0012\u0006\u0012\u0004\u0018\u00010\u0004\u0012\u0006\u0012\u0004\u0018\u00018\u00000\u0003\u00a2\u0006\u0004\b\u0006\u0010\u0007J#\u0010\n\u001a\u00020\t2\u0014\u0010\u0005\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00018\0\u0012\u0004\u0012\u00020\b0\u0003\u00a2\u0006\u0004\b\n\u0010\u000bJ\u001d\u0010\u000f\u001a\u00020\t2\u0006\u0010\r\u001a\u00020\f2\u0006\u0010\u000e\u001a\u00020\f\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u001d\u0010\u0011\u001a\u00020\t2\u0006\u0010\r\u001a\u00020\f2\u0006\u0010\u000e\u001a\u00020\f\u00a2\u0006\u0004\b\u0011\u0010\u0010R4\u0010\u0016\u001a\u0014\u0012\u0006\u0012\u0004\u0018\u00010\u0004\u0012\u0006\u0012\u0004\u0018\u00018\0\u0018\u00010\u00038\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\n\u0010\u0012\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u000bR%\u0010\u001b\u001a\u000e\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\f0\u00178\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0018\u0010\u0019\u001a\u0004\b\u0018\u0010\u001aR\u0019\u0010 \u001a\u00020\f8\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u001c\u0010\u001d\u001a\u0004\b\u001e\u0010\u001fR\u0019\u0010$\u001a\u00020\b8\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0013\u0010!\u001a\u0004\b\"\u0010#R%\u0010&\u001a\u000e\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\f0\u00178\u0006@\u0006\u00a2\u0006\f\n\u0004\b%\u0010\u0019\u001a\u0004\b%\u0010\u001aR\u0019\u0010(\u001a\u00020\b8\u0006@\u0006\u00a2\u0006\f\n\u0004\b'\u0010!\u001a\u0004\b'\u0010#R2\u0010*\u001a\u0012\u0012\u0006\u0012\u0004\u0018\u00018\0\u0012\u0004\u0012\u00020\b\u0018\u00010\u00038\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\"\u0010\u0012\u001a\u0004\b\u001c\u0010\u0014\"\u0004\b)\u0010\u000b\u00a8\u0006-", d2 = {"Lc/h/e/j/a;",
        "RESULT", "", "Lkotlin/Function1;", "Lc/h/e/j/d;", "action", "k", "(Ld/m2/v/Function1;)Lc/h/e/j/a;", "", "Ld/v1;", "a",
        "(Ld/m2/v/Function1;)V", "", "name", "value", "i", "(Ljava/lang/String;Ljava/lang/String;)V", "j", "Ld/m2/v/Function1;", "g",
        "()Ld/m2/v/Function1;", "m", "parseAction", "", "e", "Ljava/util/Map;", "()Ljava/util/Map;", "header", "c",
        "Ljava/lang/String;", "h", "()Ljava/lang/String;", "path", "Z", "b", "()Z", "addTapGlsbHeader", "f", "param",
        "d", "checkSign", "l", "checkAction", "<init>", "(Ljava/lang/String;ZLjava/util/Map;Ljava/util/Map;Z)V",
        "httpdns_release"}, k = 1, mv = {1, 4, 0})
public final class RequestBuilder<RESULT> {
    @NotNull
    private final String path;
    private final boolean checkSign;
    private final boolean addTapGlsbHeader;

    @NotNull
    private final Map<String, String> header;

    @NotNull
    private final Map<String, String> param;
    @Nullable
    private Function1<? super RequestContext, ? extends RESULT> parseAction;
    @Nullable
    private Function1<? super RESULT, Boolean> checkAction;

    @NotNull
    public final RequestBuilder<RESULT> parse(@NotNull Function1<? super RequestContext, ? extends RESULT> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.parseAction = action;
        return this;
    }

    public final void addHeader(@NotNull String name, @NotNull String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        this.header.put(name, value);
    }

    public final void addParam(@NotNull String name, @NotNull String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        this.param.put(name, value);
    }

    public final void check(@NotNull Function1<? super RESULT, Boolean> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.checkAction = action;
    }

    public final boolean getAddTapGlsbHeader() {
        return this.addTapGlsbHeader;
    }

    @Nullable
    public final Function1<RESULT, Boolean> getCheckAction() {
        return (Function1<RESULT, Boolean>) this.checkAction;
    }

    public final boolean getCheckSign() {
        return this.checkSign;
    }

    @NotNull
    public final Map<String, String> getHeader() {
        return this.header;
    }

    @NotNull
    public final Map<String, String> getParam() {
        return this.param;
    }

    @Nullable
    public final Function1<RequestContext, RESULT> getParseAction() {
        return (Function1<RequestContext, RESULT>) this.parseAction;
    }

    @NotNull
    public final String getPath() {
        return this.path;
    }

    public final void setCheckAction(@Nullable Function1<? super RESULT, Boolean> checkAction) {
        this.checkAction = checkAction;
    }

    public final void setParseAction(@Nullable Function1<? super RequestContext, ? extends RESULT> parseAction) {
        this.parseAction = parseAction;
    }

    public RequestBuilder(@NotNull String path, boolean checkSign, @NotNull Map<String, String> header, @NotNull Map<String, String> param, boolean addTapGlsbHeader) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(header, "header");
        Intrinsics.checkNotNullParameter(param, "param");
        this.path = path;
        this.checkSign = checkSign;
        this.addTapGlsbHeader = addTapGlsbHeader;
        this.header = header;
        this.param = param;
    }

    // Default-arguments constructor: set bits of mask select the defaults.
    public RequestBuilder(String path, boolean checkSign, Map header, Map param, boolean addTapGlsbHeader, int mask, DefaultConstructorMarker marker) {
        this(path, (mask & 2) != 0 ? false : checkSign, (mask & 4) != 0 ? new LinkedHashMap() : header, (mask & 8) != 0 ? new LinkedHashMap() : param, (mask & 16) != 0 ? false : addTapGlsbHeader);
    }
}
