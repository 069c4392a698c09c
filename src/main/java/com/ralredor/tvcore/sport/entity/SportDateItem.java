package com.ralredor.tvcore.sport.entity;

/**
 * One day of the sport schedule's day list; the padding entries at both ends have no fields.
 */
public class SportDateItem {
    /** The day's label, such as 今天 or 周三. */
    public String mWeek;
    public String mShortWeek;
    /** The day as the schedule keys it (yyyyMMdd). */
    public String mProgramDate;
    public String mDate;
}
