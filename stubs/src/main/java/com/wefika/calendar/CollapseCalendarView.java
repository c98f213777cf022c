// Small working replacement of CollapseCalendarView (com.wefika.calendar, not served by any registry); only the members this app calls.
package com.wefika.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wefika.calendar.manager.CalendarManager;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A month calendar: a header "‹ yyyy年M月 ›" and a grid of day cells (weeks start on Monday).
 * Tapping a day selects it and calls {@link OnDateSelect#onDateSelected}; the arrows change the
 * month and call onClickLeft / onClickRight. Days given to {@link #setLocalDateList} are marked.
 * Without {@link #isPass(boolean) isPass(true)} days and months outside the manager's range
 * cannot be reached.
 */
public class CollapseCalendarView extends LinearLayout {

    public interface OnDateSelect {
        void onDateSelected(LocalDate date);

        void onClickLeft();

        void onClickRight();
    }

    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};
    private static final int COLOR_SELECTED = 0xff3f8ef5;
    private static final int COLOR_MARK = 0xffff7a00;

    private CalendarManager mManager;
    private OnDateSelect mListener;
    private boolean mPass;
    private final Set<LocalDate> mMarked = new HashSet<LocalDate>();
    private final Set<Integer> mMarkedDaysOfActiveMonth = new HashSet<Integer>();

    private final TextView mTitle;
    private final TextView mPrev;
    private final TextView mNext;
    private final LinearLayout mGrid;

    public CollapseCalendarView(Context context) {
        this(context, null);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        mPrev = cell(context, "‹", 20);
        mTitle = cell(context, "", 16);
        mNext = cell(context, "›", 20);
        header.addView(mPrev, new LayoutParams(dp(48), dp(40)));
        header.addView(mTitle, new LayoutParams(0, dp(40), 1f));
        header.addView(mNext, new LayoutParams(dp(48), dp(40)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekRow = new LinearLayout(context);
        for (String w : WEEK_DAYS) {
            TextView t = cell(context, w, 13);
            t.setTextColor(Color.GRAY);
            weekRow.addView(t, new LayoutParams(0, dp(28), 1f));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mGrid = new LinearLayout(context);
        mGrid.setOrientation(VERTICAL);
        addView(mGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mManager != null && mManager.prev(mPass)) {
                    populate();
                    if (mListener != null) {
                        mListener.onClickLeft();
                    }
                }
            }
        });
        mNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mManager != null && mManager.next(mPass)) {
                    populate();
                    if (mListener != null) {
                        mListener.onClickRight();
                    }
                }
            }
        });
    }

    /** true: months and days outside the manager's range may also be shown and selected. */
    public void isPass(boolean pass) {
        mPass = pass;
        populate();
    }

    public void init(CalendarManager manager) {
        mManager = manager;
        populate();
    }

    public CalendarManager getManager() {
        return mManager;
    }

    public void setListener(OnDateSelect listener) {
        mListener = listener;
    }

    /**
     * Days to mark, e.g. the days that have a schedule. Each entry is a date ("yyyy-MM-dd", also
     * "yyyy/M/d", optionally followed by a time) or a bare day number of the month on show.
     */
    public void setLocalDateList(List<String> dates) {
        mMarked.clear();
        mMarkedDaysOfActiveMonth.clear();
        if (dates != null) {
            for (String s : dates) {
                if (s == null) {
                    continue;
                }
                String t = s.trim();
                if (t.matches("\\d{1,2}")) {
                    mMarkedDaysOfActiveMonth.add(Integer.parseInt(t));
                    continue;
                }
                String datePart = t.split("[ T]")[0].replace('/', '-');
                try {
                    mMarked.add(LocalDate.parse(datePart, DateTimeFormat.forPattern("yyyy-M-d")));
                } catch (IllegalArgumentException ignored) {
                    // not a date: nothing to mark
                }
            }
        }
        populate();
    }

    /** Whether {@code date} is marked by {@link #setLocalDateList}. */
    public boolean isMarked(LocalDate date) {
        if (mMarked.contains(date)) {
            return true;
        }
        return mManager != null && date.withDayOfMonth(1).equals(mManager.getActiveMonth())
                && mMarkedDaysOfActiveMonth.contains(date.getDayOfMonth());
    }

    private void populate() {
        mGrid.removeAllViews();
        if (mManager == null) {
            return;
        }
        final LocalDate month = mManager.getActiveMonth();
        mTitle.setText(month.getYear() + "年" + month.getMonthOfYear() + "月");
        mPrev.setEnabled(mPass || mManager.hasPrev());
        mNext.setEnabled(mPass || mManager.hasNext());
        mPrev.setAlpha(mPrev.isEnabled() ? 1f : 0.3f);
        mNext.setAlpha(mNext.isEnabled() ? 1f : 0.3f);

        LocalDate cursor = month.minusDays(month.getDayOfWeek() - DateTimeConstants.MONDAY);
        LocalDate selected = mManager.getSelectedDay();
        while (!cursor.isAfter(month.dayOfMonth().withMaximumValue())) {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                final LocalDate day = cursor;
                TextView cell = cell(getContext(), "", 14);
                if (day.getMonthOfYear() == month.getMonthOfYear() && day.getYear() == month.getYear()) {
                    boolean marked = isMarked(day);
                    cell.setText(marked ? day.getDayOfMonth() + "\n•" : String.valueOf(day.getDayOfMonth()));
                    boolean enabled = mPass || mManager.isInRange(day);
                    cell.setEnabled(enabled);
                    if (day.equals(selected)) {
                        cell.setBackgroundColor(COLOR_SELECTED);
                        cell.setTextColor(Color.WHITE);
                    } else if (!enabled) {
                        cell.setTextColor(Color.LTGRAY);
                    } else if (marked) {
                        cell.setTextColor(COLOR_MARK);
                    } else {
                        cell.setTextColor(Color.BLACK);
                    }
                    cell.setSelected(day.equals(selected));
                    cell.setTag(day);
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mManager.selectDay(day, mPass)) {
                                populate();
                                if (mListener != null) {
                                    mListener.onDateSelected(day);
                                }
                            }
                        }
                    });
                }
                row.addView(cell, new LayoutParams(0, dp(40), 1f));
                cursor = cursor.plusDays(1);
            }
            mGrid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The cell showing {@code date} in the month on show, or null. */
    public View findDayView(LocalDate date) {
        return mGrid.findViewWithTag(date);
    }

    private TextView cell(Context context, String text, int sp) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return t;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
