package empowerment.basic;


public interface Callback<T> {

    void onFailed(@org.jetbrains.annotations.NotNull Exception err);

    void onSuccess(T res);
}
