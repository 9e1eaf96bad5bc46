/*
 * Resolves app-owned paths and copies, reads and closes streams. The root directory is chosen
 * again on every call, so files made while the card was mounted can resolve elsewhere after it is
 * removed. I/O errors are logged and swallowed; readBytes signals them with null.
 */
package app.graphics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app live in its own storage: the external files/cache dirs when the SD card is
 * mounted, else the internal ones.
 */
public class FileUtils {

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static File getRootDir(Context context) {
        // getExternalFilesDir can return null even when mounted, hence the fallback to internal
        // storage.
        File root = isSdcardAvailable() ? context.getExternalFilesDir(null) : null;
        return root != null ? root : context.getFilesDir();
    }

    public static File createFile(Context context, String name) {
        return new File(getRootDir(context), name);
    }

    public static File createFile(Context context, String dir, String name) {
        File folder = new File(getRootDir(context), dir);
        // Creates only the folder; the returned File is not created on disk.
        folder.mkdirs();
        return new File(folder, name);
    }

    /**
     * Deletes the files in a folder made by createFile(context, dir, name).
     */
    public static void clearDir(Context context, String dir) {
        // listFiles gives null when the folder is missing. Only entries directly inside are
        // deleted; a non-empty subfolder is not removed.
        File[] files = new File(getRootDir(context), dir).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static File getDiskCacheDir(Context context, String dir) {
        File root = isSdcardAvailable() ? context.getExternalCacheDir() : null;
        if (root == null) {
            root = context.getCacheDir();
        }
        File folder = new File(root, dir);
        folder.mkdirs();
        return folder;
    }

    public static void notifyMediaScanner(Context context, String path) {
        // Asks the media scanner to index the file so galleries can show it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static void copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            // Copies in 8 KB chunks until read returns -1.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed on its own; closeQuietly accepts the null left when opening
            // failed.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static byte[] readBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole file is held in memory.
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and close errors are swallowed, so this works in finally blocks.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
