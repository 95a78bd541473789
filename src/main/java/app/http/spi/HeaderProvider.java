package app.http.spi;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010$\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J#\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lc/h/d/x/h;", "", "", "url", "", "a", "(Ljava/lang/String;)Ljava/util/Map;", "common_release"}, k = 1, mv = {1, 4, 0})
public interface HeaderProvider {
    @NotNull
    Map<String, String> getHeaders(@NotNull String url);
}
