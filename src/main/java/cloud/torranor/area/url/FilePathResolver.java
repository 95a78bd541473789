package cloud.torranor.area.url;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0006\bf\u0018\u00002\u00020\u0001J3\u0010\b\u001a\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\b\b\u0002\u0010\u0006\u001a\u00020\u00042\b\b\u0002\u0010\u0007\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\b\u0010\t\u00a8\u0006\n", d2 = {"Lc/h/f/a/l/s;", "", "", "configId", "", "configVersion", "configType", "endfix", "a", "(Ljava/lang/String;IILjava/lang/String;)Ljava/lang/String;", "com.heytap.nearx.cloudconfig"}, k = 1, mv = {1, 4, 0})
public interface FilePathResolver {
    @NotNull
    String filePath(@NotNull String configId, int configVersion, int configType, @NotNull String endfix);

    @Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
    public static final class DefaultImpls {
        public static String filePath$default(FilePathResolver resolver, String configId, int configVersion, int configType, String endfix, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: filePath");
            } else {
                if ((mask & 4) != 0) {
                    configType = 0;
                }

                if ((mask & 8) != 0) {
                    endfix = "";
                }

                return resolver.filePath(configId, configVersion, configType, endfix);
            }
        }
    }
}
