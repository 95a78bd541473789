package app.result;


import org.jetbrains.annotations.Nullable;

public class Result2 {
    @Nullable
    private String code;
    @Nullable
    private String msg;
}
