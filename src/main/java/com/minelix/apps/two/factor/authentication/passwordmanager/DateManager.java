/*
 * Formats a date for display: hour and minute when it falls on today, month and day otherwise.
 */
package com.minelix.apps.two.factor.authentication.passwordmanager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateManager {
    public static String getFormattedDate(Date date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM d");
        String dat1 = sdf1.format(date);
        String dat2 = sdf1.format(Calendar.getInstance().getTime());
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        // Month-day alone would match the same day in another year, so the year is also compared
        // before the time form is chosen.
        if (!dat1.equals(dat2) || !sdfYear.format(date).equals(sdfYear.format(Calendar.getInstance().getTime())))
            return dat1;
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        dat2 = sdf2.format(date);
        return dat2;
    }
}
