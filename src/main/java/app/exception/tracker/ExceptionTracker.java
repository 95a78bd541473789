package app.exception.tracker;

import android.content.Context;

import app.cloud.config.model.ExceptionInfo;
import app.cloud.config.trace.ConfigTrace;
import app.cloud.config.trace.ExceptionProcess;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExceptionTracker {
    @NotNull
    private final Context context;
    @NotNull
    private final String version;
    @Nullable
    private static volatile ExceptionTracker instance;
    @NotNull
    public static final ExceptionTracker.Companion Companion;

    static {
        Companion = new ExceptionTracker.Companion(null);
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final String getVersion() {
        return this.version;
    }

    private ExceptionTracker(Context context, String version) {
        super();
        this.context = context;
        this.version = version;
        ConfigTrace.create(context, 20246L).registerExceptionProcess(new ExceptionProcess() {
            @Override
            @Nullable
            public ExceptionInfo getExceptionInfo() {
                return null;
            }

            // Only exceptions whose stack passes through a "cloudconfig" class are collected.
            @Override
            public boolean isCollectable(@Nullable Thread thread, @Nullable Throwable it) {
                if (it != null) {
                    StackTraceElement[] stackTrace = it.getStackTrace();
                    Intrinsics.checkNotNullExpressionValue(stackTrace, "it.stackTrace");
                    StackTraceElement[] elements = stackTrace;
                    int count = stackTrace.length;

                    for(int index = 0; index < count; ++index) {
                        StackTraceElement stack = elements[index];
                        String className = stack.getClassName();
                        Intrinsics.checkNotNullExpressionValue(className, "stack.className");
                        if (StringsKt.contains(className, "cloudconfig", false)) {
                            return true;
                        }
                    }
                }

                return false;
            }

            @Override
            @NotNull
            public String getVersion() {
                return ExceptionTracker.this.getVersion();
            }
        });
    }

    public ExceptionTracker(Context context, String version, DefaultConstructorMarker marker) {
        this(context, version);
    }

    public static final class Companion {
        @Nullable
        public final ExceptionTracker getInstance() {
            return ExceptionTracker.instance;
        }

        public final void setInstance(@Nullable ExceptionTracker tracker) {
            ExceptionTracker.instance = tracker;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void registerExceptionCollector(@NotNull Context context, @NotNull String version) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(version, "version");
            if (this.getInstance() == null) {
                Object lock = Reflection.getOrCreateKotlinClass(ExceptionTracker.class);
                synchronized (lock) {
                    Companion companion = ExceptionTracker.Companion;
                    if (companion.getInstance() == null) {
                        companion.setInstance(new ExceptionTracker(context, version, null));
                    }

                    Unit unit = Unit.INSTANCE;
                    return;
                }
            }

        }
    }
}
