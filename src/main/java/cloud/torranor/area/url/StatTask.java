package cloud.torranor.area.url;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

/**
 * Reports the statistics events of a config update task.
 */
public interface StatTask {
    void recordCustomEvent(@NotNull Context context, @NotNull String categoryId, @NotNull String eventId, @NotNull Map<String, String> map);
}
