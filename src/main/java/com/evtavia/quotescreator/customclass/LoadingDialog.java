package com.evtavia.quotescreator.customclass;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner without text, shown while a design is saved.
 */
public class LoadingDialog {
    private ProgressDialog mDialog;

    public LoadingDialog(Context context) {
        mDialog = new ProgressDialog(context);
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(false);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Dialog.dismiss does nothing when the dialog is not showing.
     */
    public void dismiss() {
        mDialog.dismiss();
    }
}
