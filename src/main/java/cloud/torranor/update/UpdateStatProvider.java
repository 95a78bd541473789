package cloud.torranor.update;

import cloud.torranor.area.url.ConfigSource;
import cloud.torranor.area.url.StatTask;

import com.heytap.nearx.cloudconfig.bean.UpdateConfigItem;
import com.heytap.nearx.cloudconfig.stat.TaskStat;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b`\u0018\u00002\u00020\u00012\u00020\u0002J\u0017\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0004\u001a\u00020\u0003H&\u00a2\u0006\u0004\b\u0006\u0010\u0007\u00a8\u0006\b", d2 = {"Lc/h/f/a/o/d;", "Lc/h/f/a/l/w;", "Lc/h/f/a/l/j;", "Lcom/heytap/nearx/cloudconfig/bean/UpdateConfigItem;", "config", "Lcom/heytap/nearx/cloudconfig/stat/TaskStat;", "o", "(Lcom/heytap/nearx/cloudconfig/bean/UpdateConfigItem;)Lcom/heytap/nearx/cloudconfig/stat/TaskStat;", "com.heytap.nearx.cloudconfig"}, k = 1, mv = {1, 4, 0})
public interface UpdateStatProvider extends ConfigSource, StatTask {
    @NotNull
    TaskStat getTaskStat(@NotNull UpdateConfigItem config);
}
