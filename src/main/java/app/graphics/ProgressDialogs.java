package app.graphics;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

import com.lanvinor.mkdesign.R;

public class ProgressDialogs {
    /**
     * Display a loading dialog.<br/>
     * When not cancelable, the BACK key is consumed by the dialog.
     * 
     * @param context
     * @param message the content text of the loading dialog.
     * @return a ProgressDialog instance.
     */
    public static ProgressDialog showLoadingDialog(Context context, String message, boolean cancelable) {
        // The title and message are empty because the content view is replaced below.
        ProgressDialog loadingDialog = ProgressDialog.show(context, "", "", true, cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(R.layout.process_dialog_loading);
        loadingDialog.setOnKeyListener(new CancelKeyListener(cancelable));
        // The loading layout must contain a TextView with id tvContent.
        TextView tvContent = (TextView) loadingDialog.getWindow().findViewById(R.id.tvContent);
        tvContent.setText(message);
        return loadingDialog;
    }
}
