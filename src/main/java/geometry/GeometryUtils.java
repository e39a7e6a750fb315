package geometry;

public final class GeometryUtils {
    private GeometryUtils() {
    }

    // Distance from (x, y) to the furthest corner of the rectangle from (0, 0) to (width, height).
    public static float maxDistance(float x, float y, float width, float height) {
        // Example: (1, 1) in a 4 by 3 rectangle gives corners 1.41, 3.16, 3.61 and 2.24, so 3.61
        // is returned.
        float topLeft = (float) Math.hypot(0 - x, 0 - y);
        float topRight = (float) Math.hypot(width - x, 0 - y);
        float bottomRight = (float) Math.hypot(width - x, height - y);
        float bottomLeft = (float) Math.hypot(0 - x, height - y);
        // The comparisons are strict, so on a tie the later corner in this chain is returned. The
        // value is the same either way.
        return topLeft > topRight && topLeft > bottomRight && topLeft > bottomLeft ? topLeft :
                topRight > bottomRight && topRight > bottomLeft ? topRight :
                bottomRight > bottomLeft ? bottomRight : bottomLeft;
    }
}
