package app.api;

import org.jetbrains.annotations.NotNull;

public interface Callback<Out> {
    void onResult(Out result);

    void onFailure(@NotNull Throwable t);
}
