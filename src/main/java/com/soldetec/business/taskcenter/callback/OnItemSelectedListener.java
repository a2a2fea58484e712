package com.soldetec.business.taskcenter.callback;

/**
 * Reports the selected day, along with a tag string.
 */
public interface OnItemSelectedListener {

    /**
     * to know which day is selected
     *
     * @param year           year
     * @param month          month of the year
     * @param day            day of the month
     */
    void onItemSelected(int year, int month, int day, String tag);
}
