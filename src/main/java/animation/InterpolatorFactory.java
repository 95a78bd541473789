package animation;

import android.graphics.Path;
import android.view.animation.Interpolator;

/**
 * Every method returns a new PathInterpolatorImpl. The path must start at x = 0, end at x = 1 and
 * never move back in x, because lookup binary-searches x.
 */
public class InterpolatorFactory {

    /**
     * 禁止实例化。
     */
    private InterpolatorFactory() {
    }

    //----------------------------------------------------------------------------------------------
    // 公共方法
    //----------------------------------------------------------------------------------------------

    /**
     * 创建一个 2 次贝塞尔曲线，其控制点为 (x, y)，起止点为 (0, 0) 和 (1, 1)。
     *
     * @param x 控制点的 x 坐标。
     * @param y 控制点的 y 坐标。
     * @return 插值器。
     */
    public static Interpolator quadInterpolator(float x, float y) {
        return new PathInterpolatorImpl(x, y);
    }

    /**
     * 创建一个 3 次贝塞尔曲线，其控制点为 (x1, y1)、(x2, y2)，起止点为 (0, 0) 和 (1, 1)。
     *
     * @param x1 第一个控制点的 x 坐标。
     * @param y1 第一个控制点的 y 坐标。
     * @param x2 第二个控制点的 x 坐标。
     * @param y2 第二个控制点的 y 坐标。
     * @return 插值器。
     */
    public static Interpolator cubicInterpolator(float x1, float y1, float x2, float y2) {
        return new PathInterpolatorImpl(x1, y1, x2, y2);
    }

    /**
     * 通过路径创建一个插值器。
     *
     * @param path 路径。
     * @return 插值器。
     */
    public static Interpolator pathInterpolator(Path path) {
        return new PathInterpolatorImpl(path);
    }

}
