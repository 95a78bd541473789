/*
 * Each test drives the static Logger2 API under Robolectric, where ShadowLog records every
 * android.util.Log call as a LogItem holding its tag, priority and message. A test first calls
 * initWithTag to set the minimum level and the config tag, then logs, then reads the recorded
 * items back through logsEndingWith. The full tag begins with T_ and the runner thread's name, so
 * lookups match on the tag's end only. Recorded items are cleared before each test and the
 * listener is reset after it, because Logger2 keeps the listener across calls.
 */
package app.log.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Logger2 lines reach logcat under T_<thread>-><config tag>-><tag>, formatted, filtered, chunked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Logger2Test {

    @Before
    public void setUp() {
        // Starts each test with no recorded items, so the get(0) and size checks only see lines
        // this test wrote.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // Without this, the listener from levelFiltersLinesButNotTheListener would keep adding to
        // that test's list while later tests log.
        Logger2.setListener(null);
    }

    /**
     * Matches on the tag's end because the start depends on the thread name. A null tag is
     * skipped, since calling endsWith on it would throw.
     */
    private static List<ShadowLog.LogItem> logsEndingWith(String tagSuffix) {
        List<ShadowLog.LogItem> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag != null && item.tag.endsWith(tagSuffix)) {
                out.add(item);
            }
        }
        return out;
    }

    @Test
    public void linesCarryTagsAndFormattedMessages() {
        Logger2.initWithTag(Log.VERBOSE, "Cfg");
        String thread = Thread.currentThread().getName();

        // The {} placeholders are filled in order: "code={} body={}" with 200 and "ok" gives
        // "code=200 body=ok".
        Logger2.infoTagged("Http", "code={} body={}", 200, "ok");
        // An untagged call that passes a tag first keeps its message too.
        Logger2.debug("BootReceiver", "onReceive");
        // logError writes at ERROR priority under the tag "Wallpaper", with the message kept as
        // given.
        Logger2.logError("Wallpaper", "saved");

        ShadowLog.LogItem tagged = logsEndingWith("->Http").get(0);
        assertEquals("T_" + thread + "->Cfg->Http", tagged.tag);
        assertEquals(Log.INFO, tagged.type);
        assertEquals("code=200 body=ok", tagged.msg);

        // The untagged debug call logs under the config tag, which gives the ->Cfg->Cfg ending.
        // Its leading "BootReceiver" argument is joined to the message with one space.
        ShadowLog.LogItem untagged = logsEndingWith("->Cfg->Cfg").get(0);
        assertEquals(Log.DEBUG, untagged.type);
        assertEquals("BootReceiver onReceive", untagged.msg);

        ShadowLog.LogItem error = logsEndingWith("->Wallpaper").get(0);
        assertEquals(Log.ERROR, error.type);
        assertEquals("saved", error.msg);
    }

    @Test
    public void levelFiltersLinesButNotTheListener() {
        // The minimum is WARN, so the INFO line is dropped from logcat and the WARN line passes.
        Logger2.initWithTag(Log.WARN, "Cfg");
        List<String> heard = new ArrayList<>();
        Logger2.setListener((tag, message) -> heard.add(tag + ":" + message));

        Logger2.infoTagged("Quiet", "below the level");
        Logger2.warnTagged("Loud", "at the level");

        assertTrue(logsEndingWith("->Quiet").isEmpty());
        assertEquals(1, logsEndingWith("->Loud").size());
        // The listener hears both calls, in call order, as tag:message, including the line that
        // the level kept out of logcat.
        assertEquals(2, heard.size());
        assertEquals("Quiet:below the level", heard.get(0));
    }

    @Test
    public void longMessagesAreSplitIntoChunksOf4000() {
        Logger2.initWithTag(Log.VERBOSE, "Cfg");
        StringBuilder sb = new StringBuilder();
        // The 9000 characters cycle through a to z, so a chunk that is misplaced or overlaps
        // another changes the joined string checked below.
        for (int i = 0; i < 9000; i++) {
            sb.append((char) ('a' + i % 26));
        }

        Logger2.debugTagged("Long", sb.toString());

        List<ShadowLog.LogItem> chunks = logsEndingWith("->Long");
        // 9000 = 4000 + 4000 + 1000, which gives three lines, with the last one holding the
        // 1000-character remainder.
        assertEquals(3, chunks.size());
        assertEquals(4000, chunks.get(0).msg.length());
        assertEquals(1000, chunks.get(2).msg.length());
        assertEquals(sb.toString(), chunks.get(0).msg + chunks.get(1).msg + chunks.get(2).msg);
    }

    @Test
    public void throwableArgumentsPrintTheirStack() {
        Logger2.initWithTag(Log.VERBOSE, "Cfg");

        // The exception is created in this test method, so its stack trace holds a frame of
        // Logger2Test. The report is logged at ERROR under the tag ErrorReporter, with the trace
        // text as the message.
        ErrorReporter.report(new IllegalStateException("boom"));

        ShadowLog.LogItem item = logsEndingWith("->ErrorReporter").get(0);
        assertEquals(Log.ERROR, item.type);
        assertTrue(item.msg.startsWith("java.lang.IllegalStateException: boom"));
        assertTrue(item.msg.contains("at app.log.core.Logger2Test"));
    }
}
