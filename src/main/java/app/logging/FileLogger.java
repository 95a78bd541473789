package app.logging;

import android.content.Context;
import android.util.Log;

import app.log.core.Logger2;

import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.io.TextStreamsKt;
import kotlin.sequences.SequencesKt;

public final class FileLogger {
   @NotNull
   private static final String LOG_TAG = "GamesFolderLogger";
   @NotNull
   private static final String LOG_FILE_NAME = "games_folder_debug.log";
   @NotNull
   public static final FileLogger INSTANCE = new FileLogger();
   @NotNull
   private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

   private FileLogger() {
   }

   private final void clearIfOversized(File logFile) {
      if (logFile.exists()) {
         try {
            BufferedReader reader;
            Charset charset = Charsets.UTF_8;
            Reader inputReader = new InputStreamReader(new FileInputStream(logFile), charset);
            if (inputReader instanceof BufferedReader) {
               reader = (BufferedReader) inputReader;
            } else {
               reader = new BufferedReader(inputReader, 8192);
            }

            int lineCount;
            try {
               lineCount = SequencesKt.count(TextStreamsKt.lineSequence(reader));
            } catch (Throwable e) {
               CloseableKt.closeFinally(reader, e);
               throw e;
            }
            CloseableKt.closeFinally(reader, null);

            if (lineCount > 500) {
               // truncates the file to zero length
               new FileWriter(logFile).close();
               Log.d("GamesFolderLogger", "Log file cleared because it exceeded 500 lines.");
            }
         } catch (Exception e) {
            Log.e("GamesFolderLogger", "Failed to check or clear log file", e);
         }
      }
   }

   private final File getLogFile(Context context) {
      File externalFilesDir = context.getExternalFilesDir(null);
      if (externalFilesDir != null) {
         File logDir = new File(externalFilesDir, "logs");
         if (!logDir.exists()) {
            logDir.mkdirs();
         }

         return new File(logDir, "games_folder_debug.log");
      } else {
         File logDir = new File(context.getFilesDir(), "logs");
         if (!logDir.exists()) {
            logDir.mkdirs();
         }

         return new File(logDir, "games_folder_debug.log");
      }
   }

   public final synchronized void checkAndClearLogFile(@Nullable Context context) {
      if (context != null) {
         File logFile = this.getLogFile(context);
         if (logFile != null) {
            INSTANCE.clearIfOversized(logFile);
         }

      }
   }

   public final void log(@Nullable Context context, @NotNull String message) {
      if (context != null) {
         synchronized (this) {
            try {
               String timestamp = DATE_FORMAT.format(new Date());
               String logEntry = timestamp + " [GamesFolderLogger] " + message + "\n";
               Logger2.debug("GamesFolderLogger", message);
               File logFile = INSTANCE.getLogFile(context);
               FileWriter writer = new FileWriter(logFile, true);
               try {
                  writer.append(logEntry);
               } catch (Throwable e) {
                  CloseableKt.closeFinally(writer, e);
                  throw e;
               }
               CloseableKt.closeFinally(writer, null);
            } catch (IOException e) {
               Log.e("GamesFolderLogger", "Failed to write log to file", e);
            }
         }
      }
   }
}
