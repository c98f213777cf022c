package com.garlaria.question.question_student.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.garlaria.question.question_student.util.ToolBarClickListener;
import com.garlaria.question.question_student.util.ToolBarHelper;

/**
 * Base of the screens with a toolbar (Bind_MobileActivity, Bind_EmailActivity). setContentView
 * puts the screen's layout under the toolbar of ToolBarHelper (toolbar_layout: a back arrow, the
 * centred title and a text action on the right). Subclasses set the title with setTitleText, the
 * action's text with setTitleNextText, and receive the action's click through setListener.
 */
public class ToolBarActivity extends AppCompatActivity {

    private ToolBarHelper mToolBarHelper;
    public Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        mToolBarHelper = new ToolBarHelper(this, layoutResID);
        toolbar = mToolBarHelper.getToolBar();
        super.setContentView(mToolBarHelper.getContentView());
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is shown by the helper's centred text, not by the action bar.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** The centred title. */
    public void setTitleText(String title) {
        mToolBarHelper.setTitle_center_Text(title);
    }

    /** The text of the action on the right of the toolbar. */
    public void setTitleNextText(String text) {
        mToolBarHelper.setTitle_title_right(text);
    }

    /** Receives the clicks on the action on the right of the toolbar. */
    public void setListener(ToolBarClickListener listener) {
        mToolBarHelper.setOnTooBarClickListener(listener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
