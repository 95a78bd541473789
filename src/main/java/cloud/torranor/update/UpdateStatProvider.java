package cloud.torranor.update;

import cloud.torranor.area.url.ConfigSource;
import cloud.torranor.area.url.StatTask;

import com.heytap.nearx.cloudconfig.bean.UpdateConfigItem;
import com.heytap.nearx.cloudconfig.stat.TaskStat;


import org.jetbrains.annotations.NotNull;

public interface UpdateStatProvider extends ConfigSource, StatTask {
    @NotNull
    TaskStat getTaskStat(@NotNull UpdateConfigItem config);
}
