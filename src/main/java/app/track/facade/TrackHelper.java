/*
 * Static facade over a single TrackContext that is looked up by a fixed id on every use. Each
 * configuration and upload call wraps its work in a Runnable passed to TrackExtKt.executeIO
 * instead of calling the context inline, and the Runnable fetches the context only when it runs.
 * The three nested event classes bind the library's plain, duration and accumulate events to that
 * same context. Callers create an event with create, fill it through the inherited methods and
 * finish it with submit or submitDuration.
 */
package app.track.facade;

import app.cloud.config.trace.ExceptionProcess;
import app.track.exception.record.ExceptionRecord;

import com.heytap.nearx.track.INetworkAdapter;
import com.heytap.nearx.track.TrackContext;
import com.heytap.nearx.track.event.AccumulateTrackEvent;
import com.heytap.nearx.track.event.DurationTrackEvent;
import com.heytap.nearx.track.event.TrackEvent;
import com.heytap.nearx.track.internal.extension.TrackExtKt;

/**
 * 对外的使用接口，简单封装了一下
 */
public class TrackHelper {

    private TrackHelper() {
    }

    public static TrackContext getContext() {
        return lookupContext();
    }

    public static void upload() {
        TrackExtKt.executeIO(new Runnable() {
            @Override
            public void run() {
                getContext().startUpload();
            }
        });

    }

    /**
     * There is no caching: each call asks TrackContext.get for id 20246 again, so every facade
     * method uses whatever context that returns at that moment.
     */
    private static TrackContext lookupContext() {
        return TrackContext.get(20246L);
    }

    /**
     * The record is captured by the Runnable and read only when the task runs, so it should not be
     * changed after this call.
     */
    public static void recordException(final ExceptionRecord record) {
        TrackExtKt.executeIO(new Runnable() {
            @Override
            public void run() {
                getContext().recordException(record);
            }
        });
    }

    public static void removeExceptionProcess() {
        TrackExtKt.executeIO(new Runnable() {
            @Override
            public void run() {
                getContext().removeExceptionProcess();
            }
        });
    }

    /**
     * The config is applied when the task runs, not at this call, so calls reach the context in
     * the order executeIO runs them.
     */
    public static void setConfig(final TrackContext.ContextConfig config) {
        TrackExtKt.executeIO(new Runnable() {
            @Override
            public void run() {
                getContext().setConfig(config);
            }
        });
    }

    public static void setExceptionProcess(final ExceptionProcess process) {
        TrackExtKt.executeIO(new Runnable() {
            @Override
            public void run() {
                getContext().setExceptionProcess(process);
            }
        });
    }

    public static void setNetworkAdapter(final INetworkAdapter adapter) {
        TrackExtKt.executeIO(new Runnable() {
            @Override
            public void run() {
                getContext().setNetworkAdapter(adapter);
            }
        });
    }

    /**
     * 实现事件类型
     */
    public static final class PlainEvent extends TrackEvent<PlainEvent> {

        /**
         * The constructor is private, so create is the only way to obtain an event of this type.
         */
        public static PlainEvent create(String eventId, String dataType) {
            return new PlainEvent(eventId, dataType);
        }

        private PlainEvent(String eventId, String dataType) {
            super(eventId, dataType);
        }

        public void submit() {
            commit(getContext());
        }
    }

    /**
     * 实现持续时间事件类型
     */
    public static final class DurationEvent extends DurationTrackEvent<DurationEvent> {

        public static DurationEvent create(String eventId, String dataType) {
            return new DurationEvent(eventId, dataType);
        }

        private DurationEvent(String eventId, String dataType) {
            super(eventId, dataType);
        }

        /**
         * Finishes the event through the base class's endCommit with the facade context; this is
         * the duration counterpart of submit in the other two event types.
         */
        public void submitDuration() {
            endCommit(getContext());
        }
    }

    /**
     * 实现累积事件类型
     */
    public static final class AccumulateEvent extends AccumulateTrackEvent<AccumulateEvent> {

        public static AccumulateEvent create(String eventId, String dataType) {
            return new AccumulateEvent(eventId, dataType);
        }

        private AccumulateEvent(String eventId, String dataType) {
            super(eventId, dataType);
        }

        public void submit() {
            commit(getContext());
        }
    }
}
