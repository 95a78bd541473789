package app.api;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public interface HardcodeSources {
    @NotNull
    byte[] getSourceBytes() throws IOException;
}
