package statistics.reporter;

import android.content.Context;

import java.util.Map;


import org.jetbrains.annotations.NotNull;

public interface StatisticsReporter {

    void report(@NotNull Context context, int appId, @NotNull String categoryId, @NotNull String eventId, @NotNull Map<String, String> map);
}
