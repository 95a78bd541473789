package app.api;

import d.Metadata;
import h.b.a.NotNull;

import java.io.IOException;

@Metadata(d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0012\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&\u00a8\u0006\u0004", d2 = {"Lcom/heytap/nearx/ralrivo/api/IHardcodeSources;", "", "sourceBytes", "", "com.heytap.nearx.ralrivo"}, k = 1, mv = {1, 7, 1}, xi = 48)
public interface HardcodeSources {
    @NotNull
    byte[] getSourceBytes() throws IOException;
}
