/*
 * The test registers IdServiceProvider under the com.oplus.stdid.provider authority and sets up
 * SpUtil. It then calls DeviceIdManager.init and polls until the four ids have arrived and the
 * OUID status is set. The ids must match the provider's values, and the GUID must also be stored
 * in SpUtil under guidTag. No OUID value is present, so the OUID is empty and its status false.
 */
package app.os.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.SystemClock;

import ids.host.IdServiceProvider;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * DeviceIdManager.init fetches the ids from the host's id service on the IO pool and keeps them in
 * memory and in SpUtil; the OUID and its status come from the app's own OuidProvider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdManagerTest {

    @Test
    public void initFetchesIdsFromTheIdServiceAndKeepsThem() {
        Application app = RuntimeEnvironment.getApplication();
        // The manager looks up the id service at this authority.
        IdServiceProvider service = Robolectric.setupContentProvider(IdServiceProvider.class, "com.oplus.stdid.provider");
        // SpUtil is set up before init, because the fetched ids are written to it.
        SpUtil.initialize(app);
        DeviceIdManager manager = DeviceIdManager.INSTANCE;
        manager.init(app, null);

        long end = SystemClock.uptimeMillis() + 3000;
        // Loops while any id is still empty or the status is still null, up to 3000 ms of uptime.
        while ((manager.getGuid().isEmpty() || manager.getAuid().isEmpty() || manager.getApid().isEmpty() || manager.getDuid().isEmpty() || manager.getOuidStatus() == null) && SystemClock.uptimeMillis() < end) {
            // Runs the work that is posted to the main looper. This also moves Robolectric's clock
            // forward 50 ms per pass, so the uptime limit is reached after about 60 passes. The
            // sleep gives the IO pool thread real time to run.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
        assertEquals(service.get("GUID"), manager.getGuid());
        assertEquals(service.get("DUID"), manager.getDuid());
        assertEquals(service.get("AUID"), manager.getAuid());
        assertEquals(service.get("APID"), manager.getApid());
        // No OUID value is present, so the OUID stays empty.
        assertEquals("", manager.getOuid());
        // The status is a Boolean that was null until it was set, and it must now be false.
        assertFalse(manager.getOuidStatus());
        // kept for the next start
        assertEquals(service.get("GUID"), SpUtil.getInstance().getString("guidTag"));
    }
}
