/*
 * Each table is built once per size and then shared with every caller that asks for that size, so
 * callers must not write into it.
 */
package app.imaging;

import java.util.HashMap;

/**
 * Samples a gradient through evenly spaced colour stops into tables, one table kept per size.
 * Entry 0 is the first stop and entry size - 1 (and size) the last.
 */
public class ColorTableCache {

    private int[] stops;
    private HashMap<Integer, ColorTable> tables = new HashMap<Integer, ColorTable>();

    /**
     * Black to white.
     */
    public ColorTableCache() {
        this(new int[]{0xFF000000, 0xFFFFFFFF});
    }

    /**
     * @param stops at least two ARGB colours; alpha is ignored
     */
    public ColorTableCache(int[] stops) {
        this.stops = stops;
    }

    public ColorTable get(int size) {
        ColorTable table = tables.get(size);
        if (table == null) {
            table = new ColorTable(size);
            int last = stops.length - 1;
            for (int i = 0; i <= size; i++) {
                // Maps entry i to a position along the stops. With three stops (last 2) and size
                // 5, i = 2 gives 2/4 * 2 = 1.0, exactly the second stop; i = 5 is clamped to 1 * 2
                // = 2, the last stop. Sizes 0 and 1 use the first stop.
                float pos = size > 1 ? Math.min(1f, (float) i / (size - 1)) * last : 0f;
                // Clamping to last - 1 keeps index + 1 inside stops at the end; there t becomes 1
                // and the colour is the last stop.
                int index = Math.min((int) pos, last - 1);
                float t = pos - index;
                int c0 = stops[index];
                int c1 = stops[index + 1];
                table.red[i] = mix((c0 >> 16) & 0xFF, (c1 >> 16) & 0xFF, t);
                table.green[i] = mix((c0 >> 8) & 0xFF, (c1 >> 8) & 0xFF, t);
                table.blue[i] = mix(c0 & 0xFF, c1 & 0xFF, t);
            }
            tables.put(size, table);
        }
        return table;
    }

    private static int mix(int from, int to, float t) {
        // Rounds to the nearest channel value.
        return Math.round(from + (to - from) * t);
    }
}
