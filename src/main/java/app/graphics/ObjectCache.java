/*
 * Stores objects across runs with Java serialization, one file per key under files/ObjectCache,
 * using the key as the file name. The single instance keeps the application context rather than an
 * activity.
 */
package app.graphics;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects kept across runs: each key is one serialized file in the app's files dir.
 */
public class ObjectCache {

    private static ObjectCache instance;

    private final File dir;

    private ObjectCache(Context context) {
        dir = new File(context.getFilesDir(), "ObjectCache");
        dir.mkdirs();
    }

    public static synchronized ObjectCache getInstance(Context context) {
        if (instance == null) {
            // The application context avoids keeping the first caller's activity alive.
            instance = new ObjectCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null when nothing is stored under the key or it cannot be read.
     */
    public Object get(String key) {
        File file = new File(dir, key);
        // Also returns null when the key names a directory.
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // A stored object whose class no longer matches its serialized form fails here and
            // yields null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    public void put(String key, Serializable value) {
        ObjectOutputStream out = null;
        try {
            // Overwrites any earlier value under the same key.
            out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    public void remove(String key) {
        // A missing key is a no-op; the result of delete is ignored.
        new File(dir, key).delete();
    }
}
