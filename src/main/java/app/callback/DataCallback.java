package app.callback;


import org.jetbrains.annotations.Nullable;

public interface DataCallback<T> {
    void callback(@Nullable T result);
}
