/*
 * Stateless helpers for reading the app's own package info, checking input and installed packages,
 * checking login state, and building a crop request.
 */
package app.graphics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Patterns;

import com.lanvinor.mkdesign.view.account.UserInfoStore;
import com.lanvinor.mkdesign.view.ui.activity.UserLoginActivity;

import java.io.File;

public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            // Falls back to "" if the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isEmail(String email) {
        // Null is rejected before the matcher runs; matches() requires the whole string to be an
        // address, not just contain one.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 only asks whether the package exists; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads the stored user, since the session is not restored yet at start.
     */
    public static boolean isLoggedIn(Context context) {
        return UserInfoStore.loadUserInfo(context) != null;
    }

    public static void navigateToLogin(Activity activity) {
        // No transition call is made here, so the default animation plays unless the caller adds
        // one.
        activity.startActivity(new Intent(activity, UserLoginActivity.class));
    }

    /**
     * Square crop of src written as a JPEG to out (not returned in the intent).
     */
    public static Intent buildCropIntent(Uri src, File out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // aspectX/Y of 1 and outputX/Y of 300 request a 300x300 square.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // With return-data false the bitmap is not put in the result intent; the cropper writes it
        // to out through EXTRA_OUTPUT below.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        return intent;
    }
}
