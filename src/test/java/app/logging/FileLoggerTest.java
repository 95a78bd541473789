/*
 * The test checks the debug log that FileLogger writes to logs/games_folder_debug.log under the
 * app's external files directory. It writes 500 lines through FileLogger.INSTANCE.log and checks
 * the count and the line format. It then calls checkAndClearLogFile at exactly 500 lines, where
 * the file must be kept, and at 501 lines, where it must be emptied.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The debug file log: timestamped lines appended, the file emptied once past 500 lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileLoggerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private File logFile() {
        // This is the path the test expects FileLogger to write to: a logs folder in the app's
        // external files directory.
        return new File(new File(context.getExternalFilesDir(null), "logs"), "games_folder_debug.log");
    }

    private List<String> lines() throws Exception {
        return Files.readAllLines(logFile().toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void linesAreAppendedAndTheFileIsClearedPast500Lines() throws Exception {
        for (int i = 0; i < 500; i++) {
            FileLogger.INSTANCE.log(context, "line " + i);
        }
        List<String> lines = lines();
        assertEquals(500, lines.size());
        // Each line is a date and a millisecond time (yyyy-MM-dd HH:mm:ss.SSS), then the
        // [GamesFolderLogger] tag, then the message.
        assertTrue(lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[GamesFolderLogger\\] line 0"));

        // 500 lines are kept.
        FileLogger.INSTANCE.checkAndClearLogFile(context);
        assertEquals(500, lines().size());

        // The 501st line pushes the file past the 500-line limit.
        FileLogger.INSTANCE.log(context, "line 500");
        FileLogger.INSTANCE.checkAndClearLogFile(context);
        // The check uses length rather than reading lines, and length() is 0 whether the file was
        // emptied or removed.
        assertEquals(0, logFile().length());
    }
}
