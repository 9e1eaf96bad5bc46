/*
 * One static SparseArray shared by all screens; nothing removes entries, so values live until
 * overwritten or the process ends.
 */
package app.graphics;

import android.util.SparseArray;

/**
 * 界面之间传递对象的缓存，按整数键存放。get 不会移除数据，同一键再次 put 时覆盖。
 */
public class DataCache {

    private static final SparseArray<Object> CACHE = new SparseArray<Object>();

    public static void put(int key, Object value) {
        CACHE.put(key, value);
    }

    public static Object get(int key) {
        // A key never put gives null.
        return CACHE.get(key);
    }
}
