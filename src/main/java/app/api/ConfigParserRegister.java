package app.api;

import com.heytap.nearx.tangramconfig.Env;

import com.heytap.common.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConfigParserRegister {

    public final class DefaultImpls {
        public static void registerConfigParser(ConfigParserRegister configParserRegister, ConfigParser configParser, Env env, Logger logger, Class[] clazz, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: registerConfigParser");
            } else if ((mask & 1) != 0) {
                configParser = null;
                configParserRegister.registerConfigParser(configParser, env, logger, clazz);
            } else {
                configParserRegister.registerConfigParser(configParser, env, logger, clazz);
            }
        }
    }

    void registerConfigParser(@Nullable ConfigParser configParser, @NotNull Env env, @NotNull Logger logger, @NotNull Class<?>... clazz);
}
