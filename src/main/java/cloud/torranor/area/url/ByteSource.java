package cloud.torranor.area.url;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u0012\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u000f\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005"},
        d2 = {"Lc/h/f/a/l/t;", "", "", "a", "()[B", "com.heytap.nearx.cloudconfig"},
        k = 1,
        mv = {1, 4, 0}
)
public interface ByteSource {
    @NotNull
    byte[] read() throws IOException;
}
