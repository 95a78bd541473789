/*
 * Checks the uncaught-exception collector. Registering it replaces the default handler, and the
 * test feeds that handler throwables with made-up stack traces: one from a UI class must leave the
 * record directory of ConfigTrace for app id 20246 unchanged, and one from a cloudconfig class
 * must add a single file whose text names that class. The handler that was default before each
 * test is put back afterwards.
 */
package app.exception.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.cloud.config.trace.ConfigTrace;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The collector keeps uncaught exceptions whose stack passes through a cloudconfig class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExceptionTrackerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Thread.UncaughtExceptionHandler original;

    @Before
    public void setUp() {
        // kept: the collector is one per process, and an earlier app start in this JVM may have installed it
        original = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        // Without this the collector stays the default handler for later tests running in the same
        // JVM.
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /**
     * One frame in the given class, with method load, is enough for the collector to decide by
     * class name.
     */
    private static Throwable thrownIn(String className) {
        Throwable t = new IllegalStateException("failed in " + className);
        t.setStackTrace(new StackTraceElement[] {new StackTraceElement(className, "load", "X.java", 12)});
        return t;
    }

    private static int count(File dir) {
        String[] names = dir.list();
        // A directory that does not exist yet lists as null, so it counts as 0 before the first
        // record is written.
        return names == null ? 0 : names.length;
    }

    @Test
    public void onlyCloudConfigExceptionsAreCollected() throws Exception {
        ExceptionTracker.Companion.registerExceptionCollector(context, "1.2.3");
        // Read after registering, so this is the collector itself.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        File records = ConfigTrace.create(context, 20246L).getRecordDir();
        // The count is taken first because earlier runs may have left record files in this
        // directory.
        int before = count(records);

        handler.uncaughtException(Thread.currentThread(), thrownIn("com.example.ui.MainScreen"));
        assertEquals(before, count(records));

        // The handler is called directly, so no thread dies and the test keeps running.
        handler.uncaughtException(Thread.currentThread(), thrownIn("com.example.cloudconfig.ConfigLoader"));
        assertEquals(before + 1, count(records));
        File[] files = records.listFiles();
        String newest = "";
        long newestTime = -1;
        for (File f : files) {
            // The newest file by modification time is read; with >=, a tie goes to the file listed
            // later.
            if (f.lastModified() >= newestTime) {
                newestTime = f.lastModified();
                newest = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
        }
        // The file's text is the failure message, so a failing run shows what was recorded.
        assertTrue(newest, newest.contains("cloudconfig.ConfigLoader"));
    }
}
