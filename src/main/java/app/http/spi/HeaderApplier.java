package app.http.spi;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import java.net.MalformedURLException;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J-\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0014\u0010\u0005\u001a\u0010\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u00020\u0004H&\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = {"Lc/h/d/x/j;", "", "", "url", "Lkotlin/Function1;", "headerGet", "Ld/v1;", "a", "(Ljava/lang/String;Ld/m2/v/l;)V", "common_release"}, k = 1, mv = {1, 4, 0})
public interface HeaderApplier {
    void applyHeaders(@NotNull String url, @NotNull Function1<? super String, String> headerGet) throws MalformedURLException;
}
