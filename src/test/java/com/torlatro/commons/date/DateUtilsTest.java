/*
 * Checks DateUtils period arithmetic: splitting a time span into period starts, truncating to a
 * period, listing every period between the dates of a set, and rounding by a formatter. Dates are
 * built and printed in UTC, which is set as the JVM default before each test and restored after
 * it. This keeps the expected strings independent of the machine's zone.
 */
package com.torlatro.commons.date;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

import org.joda.time.format.DateTimeFormatter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateUtilsTest {

	private static final DateTimeFormatter FORMAT = DateUtils.getDateFormatter("yyyy-MM-dd HH:mm");
	private TimeZone defaultZone;

	@Before
	public void inUtc() {
		defaultZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(defaultZone);
	}

	private static Date date(String text) {
		return FORMAT.parseDateTime(text).toDate();
	}

	private static String format(List<Date> dates) {
		StringBuilder sb = new StringBuilder();
		for (Date date : dates) {
			sb.append(sb.length() == 0 ? "" : ",").append(FORMAT.print(date.getTime()));
		}
		return sb.toString();
	}

	@Test
	public void periodsBetweenTwoDates() {
		// Each result starts at the truncated start of the period holding the first date and runs
		// to the period holding the second. A 17:45 start yields its own midnight, then one entry
		// per day up to the end's day.
		assertEquals("2026-01-30 00:00,2026-01-31 00:00,2026-02-01 00:00",
				format(DateUtils.divideToPeriods(date("2026-01-30 17:45"), date("2026-02-01 08:00"), PeriodEnum.day)));
		assertEquals("2026-01-01 00:00,2026-02-01 00:00,2026-03-01 00:00",
				format(DateUtils.divideToPeriods(date("2026-01-15 10:00"), date("2026-03-01 00:00"), PeriodEnum.month)));
		// Even a one-minute span that crosses an hour boundary gives both hours.
		assertEquals("2026-03-01 10:00,2026-03-01 11:00",
				format(DateUtils.divideToPeriods(date("2026-03-01 10:59"), date("2026-03-01 11:00"), PeriodEnum.hour)));
		// Weeks start on Monday, so a late Sunday evening truncates to the Monday six days
		// earlier.
		assertEquals("2026-05-04 00:00", FORMAT.print(PeriodEnum.week.truncate(date("2026-05-10 23:00")).getTime()));
		assertEquals("2026-05-04 00:00,2026-05-11 00:00",
				format(DateUtils.divideToPeriods(date("2026-05-06 09:00"), date("2026-05-11 09:00"), PeriodEnum.week)));
	}

	@Test
	public void allDatesOfASetAndRounding() {
		TreeSet<Date> dates = new TreeSet<Date>();
		dates.add(date("2026-01-02 05:00"));
		dates.add(date("2026-01-04 05:00"));
		// Two dates two days apart give three days, the day in between included; an empty set
		// gives none.
		assertEquals(3, DateUtils.allDatesBetween(dates, PeriodEnum.day).size());
		assertEquals(0, DateUtils.allDatesBetween(new TreeSet<Date>(), PeriodEnum.day).size());
		// Rounding follows the formatter's pattern, so with hour precision 05:59 becomes 05:00.
		assertEquals("2026-01-02 05:00",
				FORMAT.print(DateUtils.round(DateUtils.getDateFormatter("yyyyMMddHH"), date("2026-01-02 05:59")).getTime()));
	}
}
