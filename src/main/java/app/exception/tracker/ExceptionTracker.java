package app.exception.tracker;

import android.content.Context;

import app.cloud.config.model.ExceptionInfo;
import app.cloud.config.trace.ConfigTrace;
import app.cloud.config.trace.ExceptionProcess;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0007\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\u0017\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\f", d2 = {"Lcom/heytap/nearx/ralrivo/stat/TrackExceptionState;", "", "context", "Landroid/content/Context;", "version", "", "(Landroid/content/Context;Ljava/lang/String;)V", "getContext", "()Landroid/content/Context;", "getVersion", "()Ljava/lang/String;", "Companion", "com.heytap.nearx.ralrivo"}, k = 1, mv = {1, 7, 1}, xi = 48)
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

    @Metadata(d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eR\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u000f", d2 = {"Lcom/heytap/nearx/ralrivo/stat/TrackExceptionState$Companion;", "", "()V", "instance", "Lcom/heytap/nearx/ralrivo/stat/TrackExceptionState;", "getInstance", "()Lcom/heytap/nearx/ralrivo/stat/TrackExceptionState;", "setInstance", "(Lcom/heytap/nearx/ralrivo/stat/TrackExceptionState;)V", "registerExceptionCollector", "", "context", "Landroid/content/Context;", "version", "", "com.heytap.nearx.ralrivo"}, k = 1, mv = {1, 7, 1}, xi = 48)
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
