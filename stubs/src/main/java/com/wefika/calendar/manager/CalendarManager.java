// Small working replacement of CollapseCalendarView (com.wefika.calendar, not served by any registry); only the members this app calls.
package com.wefika.calendar.manager;

import org.joda.time.LocalDate;

/**
 * State of the calendar: the selected day, the month on show and the allowed range [minDate,
 * maxDate] (null means open). Only the month view is drawn by this replacement.
 */
public class CalendarManager {

    public enum State {
        MONTH, WEEK
    }

    private LocalDate selected;
    private LocalDate activeMonth;
    private final State state;
    private final LocalDate minDate;
    private final LocalDate maxDate;

    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
        this.selected = selected;
        this.state = state;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.activeMonth = selected.withDayOfMonth(1);
    }

    public LocalDate getSelectedDay() {
        return selected;
    }

    public State getState() {
        return state;
    }

    /** First day of the month on show. */
    public LocalDate getActiveMonth() {
        return activeMonth;
    }

    public LocalDate getMinDate() {
        return minDate;
    }

    public LocalDate getMaxDate() {
        return maxDate;
    }

    public boolean isInRange(LocalDate date) {
        return (minDate == null || !date.isBefore(minDate)) && (maxDate == null || !date.isAfter(maxDate));
    }

    public boolean hasPrev() {
        return minDate == null || activeMonth.isAfter(minDate.withDayOfMonth(1));
    }

    public boolean hasNext() {
        return maxDate == null || activeMonth.isBefore(maxDate.withDayOfMonth(1));
    }

    /** Shows the previous month; {@code force} ignores the range. Returns whether it moved. */
    public boolean prev(boolean force) {
        if (!force && !hasPrev()) {
            return false;
        }
        activeMonth = activeMonth.minusMonths(1);
        return true;
    }

    /** Shows the next month; {@code force} ignores the range. Returns whether it moved. */
    public boolean next(boolean force) {
        if (!force && !hasNext()) {
            return false;
        }
        activeMonth = activeMonth.plusMonths(1);
        return true;
    }

    /** Selects {@code date} (and shows its month); {@code force} ignores the range. */
    public boolean selectDay(LocalDate date, boolean force) {
        if (!force && !isInRange(date)) {
            return false;
        }
        selected = date;
        activeMonth = date.withDayOfMonth(1);
        return true;
    }
}
