package app.http.spi;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0007\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u000f\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u000f\u0010\u0006\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\u0006\u0010\u0007J\u000f\u0010\b\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\b\u0010\u0004J\u0011\u0010\t\u001a\u0004\u0018\u00010\u0005H&\u00a2\u0006\u0004\b\t\u0010\u0007J\u000f\u0010\n\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\n\u0010\u0007J\u000f\u0010\u000b\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\u000b\u0010\u0007J\u000f\u0010\f\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\f\u0010\u0007J\u001f\u0010\u0010\u001a\u00020\u000f2\u000e\u0010\u000e\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00050\rH&\u00a2\u0006\u0004\b\u0010\u0010\u0011\u00a8\u0006\u0012", d2 = {"Lc/h/d/x/f;", "", "", "e", "()Z", "", "f", "()Ljava/lang/String;", "c", "d", "a", "g", "b", "Lkotlin/Function0;", "tapGlsb", "Ld/v1;", "h", "(Ld/m2/v/a;)V", "common_release"}, k = 1, mv = {1, 4, 0})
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
}
