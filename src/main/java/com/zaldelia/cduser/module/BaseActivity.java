/*
 * Gives every screen one lazily created, indeterminate progress dialog, shared by
 * showProgressDialog and hideProgressDialog.
 */
package com.zaldelia.cduser.module;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * BaseActivity
 */

public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;

    public void showProgressDialog() {
        // Exceptions from creating, showing or dismissing the dialog are printed and swallowed, so
        // a failed show or dismiss does not crash the screen.
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setMessage("请稍候...");
            }
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
