package app.http.spi;

import com.heytap.common.Event;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J3\u0010\t\u001a\u00020\b2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u0012\u0010\u0007\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00010\u0006\"\u00020\u0001H&\u00a2\u0006\u0004\b\t\u0010\n\u00a8\u0006\u000b", d2 = {"Lc/h/d/x/g;", "", "Lcom/heytap/common/Event;", "event", "Lc/h/d/x/e;", "call", "", "obj", "Ld/v1;", "b", "(Lcom/heytap/common/Event;Lc/h/d/x/e;[Ljava/lang/Object;)V", "common_release"}, k = 1, mv = {1, 4, 0})
public interface EventHandler {
    void onEvent(@NotNull Event event, @NotNull ServiceLocator call, @NotNull Object... obj);
}
