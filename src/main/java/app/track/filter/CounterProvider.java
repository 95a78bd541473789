package app.track.filter;

import app.track.core.statistics.internal.config.global.AppConfig;
import track.event.dao.TrackEventDao;

public class CounterProvider {
    private RecordCounter counter;

    public CounterProvider(TrackEventDao dao) {
        // The choice is made once, at construction. Only the main process counts from the database
        // directly. Other processes delegate to the dispatcher.
        if (AppConfig.process.isMainProcess()) {
            counter = new DbRecordCounter(dao);
        } else {
            counter = new DelegatingRecordCounter();
        }
    }

    public RecordCounter getCounter() {
        return counter;
    }
}
