package lib.utils;

import android.content.Context;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

import kotlin.io.FilesKt;

@Metadata(bv = {1, 0, 3}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0012\n\0\n\u0002\u0010\u000b\n\u0002\b\u0007\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\r\u0010\u000eJ%\u0010\t\u001a\u00020\b2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u0006\u00a2\u0006\u0004\b\t\u0010\nJ\u001f\u0010\u000b\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004\u00a2\u0006\u0004\b\u000b\u0010\f\u00a8\u0006\u000f",
    d2 = {"Lc/h/b/c/c;", "", "Landroid/content/Context;", "context", "", "fileName", "", "fileData", "", "b", "(Landroid/content/Context;Ljava/lang/String;[B)Z", "a", "(Landroid/content/Context;Ljava/lang/String;)[B", "<init>", "()V", "lib_utils_release"},
    k = 1, mv = {1, 4, 0})
public final class FileStore {
    public static final FileStore INSTANCE = new FileStore();

    private FileStore() {
    }

    @Nullable
    public final byte[] readFile(@NotNull Context context, @NotNull String fileName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");

        try {
            File filesDir = context.getFilesDir();
            Intrinsics.checkExpressionValueIsNotNull(filesDir, "context.filesDir");
            String path = filesDir.getAbsolutePath() + File.separator + fileName;
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            return FilesKt.readBytes(file);
        } catch (Exception e) {
            Logger2.INSTANCE.error(null, null, e);
            return null;
        }
    }

    public final boolean writeFile(@NotNull Context context, @NotNull String fileName, @NotNull byte[] fileData) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(fileData, "fileData");

        try {
            File filesDir = context.getFilesDir();
            Intrinsics.checkExpressionValueIsNotNull(filesDir, "context.filesDir");
            String path = filesDir.getAbsolutePath() + File.separator + fileName;
            File file = new File(path);
            // 已存在的文件先删除，否则先创建
            if (file.exists()) {
                if (!file.delete()) {
                    return false;
                }
            } else if (!file.createNewFile()) {
                return false;
            }
            FilesKt.writeBytes(file, fileData);
            return true;
        } catch (Exception e) {
            Logger2.INSTANCE.error(null, null, e);
            return false;
        }
    }
}
