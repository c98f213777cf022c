// Small working replacement of XLHRatingBar (com.example.xlhratingbar_lib, not served by any registry); only the members this app calls.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars. Tapping the n-th star selects n stars (filled ★, the rest ☆) and calls
 * {@link OnRatingChangeListener#onChange(int)} with n.
 */
public class XLHRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xffffb400;
    private static final int COLOR_OFF = 0xffcccccc;

    private int mCountSelected;
    private OnRatingChangeListener mListener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    /**
     * The attribute set only goes to LinearLayout. XML attributes that XLHRatingBar reads, such as
     * star count, first selection, edit switch and star images, are ignored here. There are always
     * five text stars, and tapping always changes the selection.
     */
    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int count = i + 1;
            TextView star = new TextView(context);
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            star.setGravity(Gravity.CENTER);
            int pad = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
            star.setPadding(pad, pad, pad, pad);
            star.setContentDescription(count + "星");
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCountSelected(count);
                    if (mListener != null) {
                        mListener.onChange(count);
                    }
                }
            });
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        updateStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public int getCountSelected() {
        return mCountSelected;
    }

    /** Shows {@code count} selected stars (0..5) without calling the listener. */
    public void setCountSelected(int count) {
        mCountSelected = Math.max(0, Math.min(STAR_COUNT, count));
        updateStars();
    }

    private void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView star = (TextView) getChildAt(i);
            boolean on = i < mCountSelected;
            star.setText(on ? "★" : "☆");
            star.setTextColor(on ? COLOR_ON : COLOR_OFF);
            star.setSelected(on);
        }
    }
}
