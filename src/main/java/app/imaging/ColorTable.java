/*
 * Plain holder filled by ColorTableCache; each array has size + 1 entries, so index size is valid.
 */
package app.imaging;

/**
 * A gradient sampled at size + 1 steps, one array per channel with values 0..255.
 */
public class ColorTable {

    public int size;
    public int[] red;
    public int[] green;
    public int[] blue;

    public ColorTable(int size) {
        this.size = size;
        red = new int[size + 1];
        green = new int[size + 1];
        blue = new int[size + 1];
    }
}
