package cloud.torranor.area.url;

import com.heytap.nearx.cloudconfig.Env;

import cloud.torranor.logging.Logger2;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b`\u0018\u00002\u00020\u0001JG\u0010\f\u001a\u00020\u000b2\n\b\u0002\u0010\u0003\u001a\u0004\u0018\u00010\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u00062\u001a\u0010\n\u001a\u000e\u0012\n\b\u0001\u0012\u0006\u0012\u0002\b\u00030\t0\b\"\u0006\u0012\u0002\b\u00030\tH&\u00a2\u0006\u0004\b\f\u0010\r\u00a8\u0006\u000e", d2 = {"Lc/h/f/a/l/o;", "", "Lc/h/f/a/l/e;", "configParser", "Lcom/heytap/nearx/cloudconfig/Env;", "apiEnv", "Lc/h/d/m;", "logger", "", "Ljava/lang/Class;", "clazz", "Ld/v1;", "b", "(Lc/h/f/a/l/e;Lcom/heytap/nearx/cloudconfig/Env;Lc/h/d/m;[Ljava/lang/Class;)V", "com.heytap.nearx.cloudconfig"}, k = 1, mv = {1, 4, 0})
public interface ConfigRegistry {
    void registerConfigParser(@Nullable ConfigParser configParser, @NotNull Env apiEnv, @NotNull Logger2 logger, @NotNull Class<?>... clazz);

    @Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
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
