package app.api;

import com.heytap.nearx.ralrivo.Env;

import c.h.d.Logger2;
import d.Metadata;
import h.b.a.NotNull;
import h.b.a.Nullable;

@Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\u0002\b\u0002\b`\u0018\u00002\u00020\u0001JE\u0010\u0002\u001a\u00020\u00032\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u001a\u0010\n\u001a\u000e\u0012\n\b\u0001\u0012\u0006\u0012\u0002\b\u00030\f0\u000b\"\u0006\u0012\u0002\b\u00030\fH&\u00a2\u0006\u0002\u0010\r\u00a8\u0006\u000e", d2 = {"Lcom/heytap/nearx/ralrivo/api/IConfigParserRegister;", "", "registerConfigParser", "", "configParser", "Lcom/heytap/nearx/ralrivo/api/ConfigParser;", "apiEnv", "Lcom/heytap/nearx/ralrivo/Env;", "logger", "Lcom/heytap/common/Logger;", "clazz", "", "Ljava/lang/Class;", "(Lcom/heytap/nearx/ralrivo/api/ConfigParser;Lcom/heytap/nearx/ralrivo/Env;Lcom/heytap/common/Logger;[Ljava/lang/Class;)V", "com.heytap.nearx.ralrivo"}, k = 1, mv = {1, 7, 1}, xi = 48)
public interface ConfigParserRegister {

    @Metadata(k = 3, mv = {1, 7, 1}, xi = 48)
    public final class DefaultImpls {
        public static void registerConfigParser(ConfigParserRegister configParserRegister, ConfigParser configParser, Env env, Logger2 logger, Class[] clazz, int mask, Object handler) {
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

    void registerConfigParser(@Nullable ConfigParser configParser, @NotNull Env env, @NotNull Logger2 logger, @NotNull Class<?>... clazz);
}
