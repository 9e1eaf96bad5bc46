/*
 * Keeps path points in call order. PathEvaluator draws each curve from the point before it, so a
 * path needs a moveTo before its first curve.
 */
package path;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A path made of moves and cubic curves, animated point by point with PathEvaluator.
 */
public class AnimatorPath {

    private ArrayList<PathPoint> points = new ArrayList<PathPoint>();

    public void moveTo(float x, float y) {
        points.add(PathPoint.moveTo(x, y));
    }

    public void curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        points.add(PathPoint.curveTo(c0X, c0Y, c1X, c1Y, x, y));
    }

    public Collection<PathPoint> getPoints() {
        // Returns the live list, not a copy, so points added later appear in it.
        return points;
    }
}
