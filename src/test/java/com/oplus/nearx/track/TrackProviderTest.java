/*
 * Exercises the provider-backed DAO proxies for app 3001 against an SDK started in the same
 * Robolectric process. The event proxy inserts, counts, queries and deletes a row, and each step
 * is cross-checked against the table read directly through TestTracks.rows. The common proxy
 * stores an app config and reads its channel back. The balance proxy stores a create count and
 * reads it back.
 */
package com.oplus.nearx.track;

import static org.junit.Assert.assertEquals;

import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventList;
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig;

import core.statistics.balance.dao.BalanceEventDaoProviderImpl;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import track.common.dao.TrackCommonDaoRemoteProxy;
import track.event.dao.TrackEventDaoProviderImpl;

/** The DAOs of a process that does not upload reach the uploading process through the SDK's provider. */
@RunWith(RobolectricTestRunner.class)
public class TrackProviderTest {

    @Test
    public void proxiesStoreAndReadThroughTheProvider() throws Exception {
        TrackApi api = TestTracks.start(3001, "", 10_000_000);
        TrackEventDaoProviderImpl events = new TrackEventDaoProviderImpl(3001, RuntimeEnvironment.getApplication());

        // The entity's second argument is its data, read back as remote below; insert returns the
        // number of rows written.
        assertEquals(1, events.insert(Collections.singletonList(new TrackEventAllNet(0, "remote", 5, 1, false, 1, 1, 1))));
        assertEquals(1, events.queryEventCount(DataType.BIZ.value(), TrackEventAllNet.class));
        List<TrackEventList> rows = events.queryEvents(0, 10, DataType.BIZ.value(), TrackEventAllNet.class);
        assertEquals("remote", rows.get(0).getData());
        // A direct read through the started SDK sees the row the proxy inserted, so both reach the
        // same table; the delete below is checked the same way.
        assertEquals(1, TestTracks.rows(api).size());
        assertEquals(1, events.deleteEvents(rows));
        assertEquals(0, TestTracks.rows(api).size());

        TrackCommonDaoRemoteProxy common = new TrackCommonDaoRemoteProxy(RuntimeEnvironment.getApplication());
        common.updateAppConfig(new AppConfig(0, 3001, "{\"h\":1}", "store"));
        assertEquals("store", common.getAppConfig(3001).getChannel());

        BalanceEventDaoProviderImpl balance = new BalanceEventDaoProviderImpl(3001, RuntimeEnvironment.getApplication());
        // The 2 given here is read back as getCreateNum, in a single completeness row.
        balance.insertBalanceCreateCount(60_000, 2, UploadType.TIMING.value());
        List<BalanceCompleteness> counts = balance.queryBalanceCompleteness();
        assertEquals(1, counts.size());
        assertEquals(2, counts.get(0).getCreateNum());
    }
}
