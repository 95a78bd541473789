/*
 * Chooses the record counter once, at construction: the main process counts against the event
 * database, other processes delegate to TrackRecordDispatcher.
 */
package app.track.filter;

import com.oplus.nearx.track.internal.common.config.AppConfig2;
import track.event.dao.TrackEventDao;

public class CounterProvider {
    private RecordCounter counter;

    public CounterProvider(TrackEventDao dao) {
        if (AppConfig2.process.isMainProcess()) {
            counter = new DbRecordCounter(dao);
        } else {
            counter = new DelegatingRecordCounter();
        }
    }

    public RecordCounter getCounter() {
        return counter;
    }
}
