package cloudconfig.handler;

import android.content.Context;

import com.heytap.nearx.cloudconfig.CloudConfigCtrl;

import h.b.a.d_2;

import java.util.Map;

/**
 * [init] 初始化
 * [start] 开始一个任务.
 * [stop] 结束一个任务
 */
public interface ConfigHandler {


    /**
     * The interface lists init before start and stop.
     */
    void init(@d_2 CloudConfigCtrl cloudConfigCtrl, @d_2 Context context, @d_2 Map<String, String> configMap);

    void start();

    void stop();

    long getInterval();

    void setTag(@d_2 String tag);
}
