/*
 * Counter for processes other than the main one: each reset and add is passed with all its
 * arguments to the TrackRecordDispatcher singleton, and addCount returns whatever the dispatcher
 * returns.
 */
package app.track.filter;

import app.track.core.statistics.internal.storage.remote.dispatch.TrackRecordDispatcher;

public class DelegatingRecordCounter implements RecordCounter {
    @Override
    public void resetCount(long appId, int dataType, int uploadType) {
        TrackRecordDispatcher dispatcher = TrackRecordDispatcher.getInstance();
        dispatcher.resetCount(appId, dataType, uploadType);
    }

    @Override
    public int addCount(long appId, int dataType, int uploadType, int num) {
        TrackRecordDispatcher dispatcher = TrackRecordDispatcher.getInstance();
        return dispatcher.addCount(appId, dataType, uploadType, num);
    }
}
