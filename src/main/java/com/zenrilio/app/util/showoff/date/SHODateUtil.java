/*
 * Converts between epoch seconds, Joda DateTime, Calendar and formatted strings. Every epoch value
 * here is in seconds and is scaled by 1000 for java.util.Date. Formatting uses the device's zone
 * and locale, except in convertEpochTimeOnly, which uses UTC.
 */
package com.zenrilio.app.util.showoff.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class SHODateUtil {
    public static final String DATE_FORMAT = "dd/MM/yyyy";
    public static final String DATE_FORMAT_MONTH_DATE = "MMMM dd";
    public static final String DATE_FORMAT_SHORT_MONTH_DATE = "MMM d";
    public static final String DATE_FORMAT_TIME_ONLY = "HH:mm";
    public static final String DATE_FORMAT_MONTH_YEAR = "MMMM yyyy";
    public static final String DATE_FORMAT_FULL_LONG = "MMMM dd yyyy";
    public static Locale FLEET_LOCALE = Locale.UK;

    public static final String DATE_FORMAT_DAY_ONLY = "EEEE";

    /**
     * Example: epoch 86400 with DATE_FORMAT gives "02/01/1970" on a UTC device; in other zones the
     * day can shift.
     */
    public static String epochToString(long epochtime, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());

        // USE DEFAULT TIME ZONE, NOT UTC!!!
        sdf.setTimeZone(TimeZone.getDefault());
        Date date = new Date(epochtime * 1000L);

        return sdf.format(date);
    }

    /**
     * Example: 3600 gives "01:00" on any device, because the zone is fixed to UTC.
     */
    public static String convertEpochTimeOnly(long epochTime) {
        SimpleDateFormat resultTimeFormat = new SimpleDateFormat(DATE_FORMAT_TIME_ONLY);
        resultTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date rideDate = new Date(epochTime * 1000L);
        return resultTimeFormat.format(rideDate);
    }

    public static String dateTimeToString(DateTime dateTime, String dateFormat) {
        SimpleDateFormat sdf =  new SimpleDateFormat(dateFormat, Locale.getDefault());

        // USE DEFAULT TIME ZONE, NOT UTC!!!
        sdf.setTimeZone(TimeZone.getDefault());

        return sdf.format(dateTime.toDate());
    }

    /**
     * Parses in the default zone. On ParseException the calendar keeps the current time, so the
     * result is now. Milliseconds are divided down to seconds with truncation.
     */
    public static long stringDateToEpoch(String date, String pattern) {
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            c.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return c.getTimeInMillis() / 1000L;
    }

    /**
     * Compares era, year and day of year as each Calendar reports them in its own zone; throws if
     * either argument is null.
     */
    public static boolean isSameDay(Calendar date1, Calendar date2) {
        if (date1 != null && date2 != null) {
            return date1.get(Calendar.ERA) == date2.get(Calendar.ERA) &&
                   date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) &&
                   date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR);
        }

        throw new IllegalArgumentException("The dates must not be null");
    }

    public static DateTime dateTimeFromS(Long timestamp) {
        // A null timestamp throws when it is unboxed.
        return new DateTime(timestamp * 1000L);
    }
}
