/*
 * Declares the lifecycle of a config task. It is set up through init with a controller, a context
 * and a string config map, then started and stopped, and it also exposes an interval value and a
 * settable tag.
 */
package cloudconfig.handler;

import android.content.Context;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

/**
 * [init] 初始化
 * [start] 开始一个任务.
 * [stop] 结束一个任务
 */
public interface ConfigHandler {


    void init(@NotNull RalriVoCtrl cloudConfigCtrl, @NotNull Context context, @NotNull Map<String, String> configMap);

    void start();

    void stop();

    long getInterval();

    void setTag(@NotNull String tag);
}
