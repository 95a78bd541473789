/*
 * Keeps the SDK's Application and Context in static fields that are written through
 * ContextAccessor.attach or its setters and read through its getters. attach must run before any
 * read, or getApplication throws and getContext returns null.
 */
package app.os.version;

import android.app.Application;
import android.content.Context;

import app.log.core.Logger2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 保存 sdk 的 Application 与 Context.
 */
public final class SdkContext {

    @NotNull
    public static final ContextAccessor accessor = new ContextAccessor();

    @Nullable
    private static Context context;

    /**
     * This field is public, so it can also be assigned without going through the accessor.
     */
    public static Application application;

    public static final Context getContext() {
        return context;
    }

    public static final void setContext(Context context) {
        SdkContext.context = context;
    }

    public static final class ContextAccessor {

        private ContextAccessor() {
        }

        @NotNull
        public final Application getApplication() {
            Application application = SdkContext.application;
            if (application != null) {
                return application;
            }
            // Mirrors Kotlin's lateinit failure by throwing UninitializedPropertyAccessException
            // that names sdkApplication. The throw null after it is never reached and only ends
            // the method for the compiler.
            Intrinsics.throwUninitializedPropertyAccessException("sdkApplication");
            throw null;
        }

        @Nullable
        public final Context getContext() {
            if (SdkContext.getContext() == null) {
                // Logs the missing context but still returns null, so callers must check for it.
                Logger2.error("SdkUtil", "ApiPluginService is null");
            }
            return SdkContext.getContext();
        }

        /**
         * Keeps the application as the SDK's application and context; called from attachBaseContext.
         */
        public final void attach(@NotNull Application application) {
            // Stores the same Application as both the application and the context, so both getters
            // agree afterwards.
            setApplication(application);
            setContext(application);
        }

        public final void setApplication(@NotNull Application application) {
            SdkContext.application = application;
        }

        public final void setContext(@NotNull Context sdkContext) {
            SdkContext.setContext(sdkContext);
        }
    }
}
