/*
 * Declares the application facts the HTTP layer reads: ids, name, package, channel, optional
 * region, test, enabled and login flags, and a tapGlsb supplier hook.
 */
package app.http.spi;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AppInfoProvider {
    @NotNull
    String getAppId();

    @NotNull
    String getAppName();

    boolean isTestMode();

    @Nullable
    String getRegion();

    boolean isEnabled();

    @NotNull
    String getPackageName();

    @NotNull
    String getChannel();

    void setTapGlsbProvider(@NotNull Function0<String> tapGlsb);

    boolean isLogin();
}
