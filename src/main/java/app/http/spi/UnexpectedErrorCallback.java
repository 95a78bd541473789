package app.http.spi;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0003\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = {"Lc/h/d/x/k;", "", "", "msg", "", "throwable", "Ld/v1;", "b", "(Ljava/lang/String;Ljava/lang/Throwable;)V", "common_release"}, k = 1, mv = {1, 4, 0})
public interface UnexpectedErrorCallback {
    void onUnexpectedError(@NotNull String msg, @NotNull Throwable throwable);
}
