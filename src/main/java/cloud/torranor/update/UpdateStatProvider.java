package cloud.torranor.update;

import cloud.torranor.area.url.StatTask;

import com.heytap.nearx.tangramconfig.api.ExceptionHandler;
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem;
import com.heytap.nearx.tangramconfig.stat.TaskStat;


import org.jetbrains.annotations.NotNull;

public interface UpdateStatProvider extends ExceptionHandler, StatTask {
    @NotNull
    TaskStat getTaskStat(@NotNull UpdateConfigItem config);
}
