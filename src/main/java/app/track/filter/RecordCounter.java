/*
 * Counting contract shared by the database and dispatcher counters.
 */
package app.track.filter;

public interface RecordCounter {

    void resetCount(long appId, int dataType, int uploadType);

    int addCount(long appId, int dataType, int uploadType, int num);
}
