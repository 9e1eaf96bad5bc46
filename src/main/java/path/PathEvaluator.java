/*
 * Serves as the TypeEvaluator for PathPoint values: an animator gives it two consecutive points
 * and a fraction, and it returns a new point for each frame.
 */
package path;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * Gives the point at fraction t between two path points: a cubic Bézier when the end point is a
 * curve, otherwise the end point itself.
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

    @Override
    public PathPoint evaluate(float t, PathPoint startValue, PathPoint endValue) {
        float x, y;
        // The segment starts at the previous point's end, and its control points come from the end
        // point, because curveTo stores them there.
        if (endValue.operation == PathPoint.CURVE) {
            float oneMinusT = 1 - t;
            // Cubic Bézier in Bernstein form; e.g. t = 0.5 weighs start, control 0, control 1 and
            // end by 1/8, 3/8, 3/8 and 1/8.
            x = oneMinusT * oneMinusT * oneMinusT * startValue.x
                    + 3 * oneMinusT * oneMinusT * t * endValue.control0X
                    + 3 * oneMinusT * t * t * endValue.control1X
                    + t * t * t * endValue.x;
            y = oneMinusT * oneMinusT * oneMinusT * startValue.y
                    + 3 * oneMinusT * oneMinusT * t * endValue.control0Y
                    + 3 * oneMinusT * t * t * endValue.control1Y
                    + t * t * t * endValue.y;
        } else {
            // A move jumps straight to its end, whatever the fraction.
            x = endValue.x;
            y = endValue.y;
        }
        // The result is a MOVE point, so it carries only x and y.
        return PathPoint.moveTo(x, y);
    }
}
