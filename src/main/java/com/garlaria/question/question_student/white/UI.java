/*
 * Base activity for the whiteboard screens. It shows the action bar's up arrow when
 * displayHomeAsUpEnabled allows it and routes that arrow to onNavigateUpClicked, which goes back
 * by default. It also keeps one lazily created, non-cancelable progress dialog that onDestroy
 * dismisses.
 */
package com.garlaria.question.question_student.white;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

/**
 * 白板等界面的基类：标题栏返回键、按 id 取控件、等待对话框。
 */
public abstract class UI extends AppCompatActivity {

    private ProgressDialog requestDialog;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled());
        }
    }

    /** 标题栏是否显示返回键 */
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When a subclass returns false, its home item is passed on to the superclass instead of
        // being handled here.
        if (item.getItemId() == android.R.id.home && displayHomeAsUpEnabled()) {
            onNavigateUpClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onNavigateUpClicked() {
        onBackPressed();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    public void showRequestDialog(String message) {
        if (requestDialog == null) {
            requestDialog = new ProgressDialog(this);
            requestDialog.setCancelable(false);
        }
        requestDialog.setMessage(message);
        // Showing is skipped while the activity is finishing. A repeat call while the dialog is
        // visible only updates its message.
        if (!requestDialog.isShowing() && !isFinishing()) {
            requestDialog.show();
        }
    }

    public void closeDialog() {
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from leaking its window when the activity
        // is destroyed.
        closeDialog();
        super.onDestroy();
    }
}
