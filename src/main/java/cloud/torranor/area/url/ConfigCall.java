package cloud.torranor.area.url;


import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public interface ConfigCall<In, Out> {
    @NotNull
    String configId();

    Out execute() throws IOException;
}
