/*
 * Static date helpers that truncate a date through a UTC formatter and list each period start from
 * one date to another at a PeriodEnum granularity, which supplies both the truncation and the
 * step.
 */
package com.torlatro.commons.date;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DateUtils {

    /**
     * Prints the date with the pattern and parses it back, so fields the pattern omits reset to
     * their lowest value; with "yyyyMMddHH", 14:37:12 becomes 14:00:00.
     */
    public static Date round(DateTimeFormatter format, Date date) {
        String dateStr = new DateTime(date).toString(format);
        return format.parseDateTime(dateStr).toDate();
    }

    public static SortedSet<Date> allDatesBetween(SortedSet<Date> originalDates, PeriodEnum granularity) {
        if (originalDates.size() > 0) {
            return allDatesBetween(originalDates.first(), originalDates.last(), granularity);
        }
        // An empty set comes back as the same instance, not a new one.
        return originalDates;
    }

    public static SortedSet<Date> allDatesBetween(Date start, Date end, PeriodEnum granularity) {
        return new TreeSet<Date>(divideToPeriods(start, end, granularity));
    }

    public static List<Date> divideToPeriods(Date date1, Date date2, PeriodEnum granularity) {
        Date tempDate = granularity.truncate(date1);
        List<Date> list = new ArrayList<Date>();
        // The do-while keeps the first period even when date2 precedes date1; hour steps from
        // 10:30 to 12:00 give 10:00, 11:00 and 12:00, stopping once 13:00 passes date2.
        do {
            list.add(tempDate);
            tempDate = granularity.addPeriodDuration(tempDate, 1);
        } while (date2.compareTo(tempDate) >= 0);
        return list;
    }

    public static Calendar asCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static DateTimeFormatter getDateFormatter(String format) {
        return DateTimeFormat.forPattern(format).withLocale(Locale.US).withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("UTC")));
    }

}
