/*
 * A strategy for attaching a visual touch effect to a given view.
 */
package animation;

import android.view.View;

/**
 * 视图操作点击效果
 */

/**策略接口**/
public interface ViewEffect {
    void apply(View view);
}
