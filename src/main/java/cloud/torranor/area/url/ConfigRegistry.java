package cloud.torranor.area.url;

import com.heytap.nearx.cloudconfig.Env;

import cloud.torranor.logging.Logger2;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConfigRegistry {
    void registerConfigParser(@Nullable ConfigParser configParser, @NotNull Env apiEnv, @NotNull Logger2 logger, @NotNull Class<?>... clazz);

    public static final class DefaultImpls {
        public static void registerConfigParser$default(ConfigRegistry registry, ConfigParser configParser, Env apiEnv, Logger2 logger, Class[] clazz, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: registerConfigParser");
            } else {
                mask &= 1;
                Object defaultParser = null;
                if (mask != 0) {
                    configParser = (ConfigParser)defaultParser;
                }

                registry.registerConfigParser(configParser, apiEnv, logger, clazz);
            }
        }
    }
}
