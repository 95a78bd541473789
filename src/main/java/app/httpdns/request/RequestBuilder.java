/*
 * Gathers what is needed for one request: a path, header and parameter maps, two boolean switches,
 * a parse function from RequestContext to RESULT, and an optional check function on the result.
 * parse returns the builder so calls can be chained, while addHeader, addParam and check return
 * nothing. The getters hand out the stored maps and functions themselves to the code that runs the
 * request; nothing here sends it.
 */
package app.httpdns.request;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestBuilder<RESULT> {
    @NotNull
    private final String path;
    private final boolean checkSign;
    private final boolean addTapGlsbHeader;

    @NotNull
    private final Map<String, String> header;

    @NotNull
    private final Map<String, String> param;
    /**
     * Stays null until parse or setParseAction is called.
     */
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
        // Putting a name that already exists replaces its earlier value, following the Map.put
        // contract.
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
        // The unchecked cast narrows the stored wildcard type back to RESULT; because of erasure
        // it cannot fail at this point.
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
        // Mask bits are 2 for checkSign, 4 for header, 8 for param and 16 for addTapGlsbHeader;
        // for example, mask 12 gives two fresh LinkedHashMaps and keeps the passed flags. Path has
        // no bit, so the argument is always used.
        this(path, (mask & 2) != 0 ? false : checkSign, (mask & 4) != 0 ? new LinkedHashMap() : header, (mask & 8) != 0 ? new LinkedHashMap() : param, (mask & 16) != 0 ? false : addTapGlsbHeader);
    }
}
