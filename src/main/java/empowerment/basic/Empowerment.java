package empowerment.basic;

import android.content.Context;


import org.jetbrains.annotations.NotNull;

public interface Empowerment {

    /**
     * 初始化
     *
     * @param context 上下文
     */
    void init(@NotNull Context context);
}
