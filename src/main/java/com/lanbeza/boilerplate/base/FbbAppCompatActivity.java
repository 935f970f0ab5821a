package com.lanbeza.boilerplate.base;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

public class FbbAppCompatActivity extends AppCompatActivity {
    ProgressDialog progressDialog;

    /**
     * Shows one progress dialog at a time: a dialog already showing is replaced.
     */
    public void showProgressDialog(String title, String message) {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(this, title, message, true, false);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
