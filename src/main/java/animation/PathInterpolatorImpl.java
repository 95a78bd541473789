package animation;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

import app.common.TextBuilder;

public class PathInterpolatorImpl implements Interpolator {

    /**
     * 采样步长。
     */
    private static final float SAMPLE_STEP = 0.002f;

    /**
     * Parallel arrays of equal length, indexed together.
     */
    private final float[] xValues;
    private final float[] yValues;

    /**
     * 通过 2 次贝塞尔的控制点来创建一个插值器。
     *
     * @param x 控制点的 x 坐标。
     * @param y 控制点的 y 坐标。
     */
    public PathInterpolatorImpl(float x, float y) {
        this(quadPath(x, y));
    }

    /**
     * 通过 3 次贝塞尔的控制点来创建一个插值器。
     *
     * @param x1 第一个控制点的 x 坐标。
     * @param y1 第一个控制点的 y 坐标。
     * @param x2 第二个控制点的 x 坐标。
     * @param y2 第二个控制点的 y 坐标。
     */
    public PathInterpolatorImpl(float x1, float y1, float x2, float y2) {
        this(cubicPath(x1, y1, x2, y2));
    }

    /**
     * 通过路径创建一个插值器。
     *
     * @param path 路径。
     */
    public PathInterpolatorImpl(Path path) {
        // Samples points at equal arc-length steps; the straight diagonal is about 1.4142 long,
        // giving 707 + 1 = 708 samples.
        PathMeasure measure = new PathMeasure(path, false);

        float length = measure.getLength();
        int n = (int) (length / SAMPLE_STEP) + 1;

        xValues = new float[n];
        yValues = new float[n];

        float[] position = new float[2];

        for (int i = 0; i < n; i++) {
            // Dividing by n - 1 puts the last sample exactly at the path end.
            float distance = i * length / (n - 1);
            measure.getPosTan(distance, position, null);

            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }

    //----------------------------------------------------------------------------------------------
    // 私有方法
    //----------------------------------------------------------------------------------------------

    /**
     * 通过 3 次贝塞尔的控制点来创建一个路径。
     *
     * @param x1 第一个控制点的 x 坐标。
     * @param y1 第一个控制点的 y 坐标。
     * @param x2 第二个控制点的 x 坐标。
     * @param y2 第二个控制点的 y 坐标。
     * @return 路径。
     */
    private static Path cubicPath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.cubicTo(x1, y1, x2, y2, 1.0f, 1.0f);

        return path;
    }

    /**
     * 通过 2 次贝塞尔的控制点来创建一个路径。
     *
     * @param x 控制点的 x 坐标。
     * @param y 控制点的 y 坐标。
     * @return 路径。
     */
    private static Path quadPath(float x, float y) {
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.quadTo(x, y, 1.0f, 1.0f);

        return path;
    }

    //----------------------------------------------------------------------------------------------
    // 覆盖方法
    //----------------------------------------------------------------------------------------------

    @Override
    public float getInterpolation(float input) {
            // Inputs outside (0, 1) clamp to the end values without searching.
            if (input <= 0.0f) {
                return 0.0f;
            }
            if (input >= 1.0f) {
                return 1.0f;
            }

            // 通过二分法找到对应的值。
            int start = 0;
            int end = xValues.length - 1;
            // Keeps xValues[start] <= input < xValues[end]; this needs xValues in ascending order.
            while (end - start > 1) {
                int index = (start + end) / 2;
                float x = xValues[index];

                if (input < x) {
                    end = index;
                } else {
                    start = index;
                }
            }

            float range = xValues[end] - xValues[start];
            // 两个采样点的 x 相同时直接取起点的 y。
            if (range == 0.0f) {
                return yValues[start];
            }
            // ratio is input's fraction of the gap between the two samples, e.g. 0.25 when input
            // sits a quarter of the way.
            float ratio = (input - xValues[start]) / range;
            float startY = yValues[start];
            return TextBuilder.interpolate(yValues[end], startY, ratio, startY);
    }

}
