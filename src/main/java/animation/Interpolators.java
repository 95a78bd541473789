package animation;

import android.graphics.Path;
import android.view.animation.Interpolator;

/**
 * Thin facade over InterpolatorFactory. Each call samples a new table, at least 708 points for a
 * cubic since its path is at least √2 long, so keep results in fields.
 */
public class Interpolators {

    /**
     * 禁止实例化。
     */
    private Interpolators() {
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
        return InterpolatorFactory.quadInterpolator(x, y);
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
        return InterpolatorFactory.cubicInterpolator(x1, y1, x2, y2);
    }

    /**
     * 通过路径创建一个插值器。
     *
     * @param path 路径。
     * @return 插值器。
     */
    public static Interpolator pathInterpolator(Path path) {
        return InterpolatorFactory.pathInterpolator(path);
    }

}
