package cloud.torranor.area.url;


import org.jetbrains.annotations.NotNull;

public interface FilePathResolver {
    @NotNull
    String filePath(@NotNull String configId, int configVersion, int configType, @NotNull String endfix);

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
