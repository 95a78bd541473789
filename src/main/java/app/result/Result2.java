package app.result;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0016\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006", d2 = {"Lcom/oplus/game/empowerment/folder/common/bean/ResultDto;", "", "()V", "code", "", "msg", "game-recommend-folder_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
public class Result2 {
    @Nullable
    private String code;
    @Nullable
    private String msg;
}
