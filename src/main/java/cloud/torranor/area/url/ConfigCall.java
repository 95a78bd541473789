package cloud.torranor.area.url;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\bf\u0018\0*\u0004\b\0\u0010\u0001*\u0004\b\u0001\u0010\u00022\u00020\u0003J\u000f\u0010\u0005\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u000f\u0010\u0007\u001a\u00028\u0001H&\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = {"Lc/h/f/a/l/n;", "In", "Out", "", "", "configId", "()Ljava/lang/String;", "a", "()Ljava/lang/Object;", "com.heytap.nearx.cloudconfig"}, k = 1, mv = {1, 4, 0})
public interface ConfigCall<In, Out> {
    @NotNull
    String configId();

    Out execute() throws IOException;
}
