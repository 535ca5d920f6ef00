/*
 * Granularities for period listing; each pairs a Calendar field used to step forward with a UTC
 * pattern whose round trip truncates a date to its period start.
 */
package com.torlatro.commons.date;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.format.DateTimeFormatter;

public enum PeriodEnum {

    /**
     * week truncates through week-based year and week number (x, w), not calendar year, so a week
     * crossing a year boundary stays whole.
     */
    hour(Calendar.HOUR_OF_DAY, "yyyyMMddHH"), day(Calendar.DAY_OF_MONTH, "yyyyMMdd"), week(Calendar.WEEK_OF_YEAR, "xxxxww"), month(
            Calendar.MONTH, "yyyyMM");

    private int calendarField;
    private DateTimeFormatter truncateFormat;

    private PeriodEnum(int calendarField, String truncateFormat) {
        this.calendarField = calendarField;
        this.truncateFormat = DateUtils.getDateFormatter(truncateFormat);
    }

    public Date truncate(Date date) {
        return date != null ? DateUtils.round(truncateFormat, date) : null;
    }

    public Date addPeriodDuration(Date date, int periodCount) {
        Calendar cal = DateUtils.asCalendar(date);
        cal.add(calendarField, periodCount);
        return cal.getTime();

    }
}
