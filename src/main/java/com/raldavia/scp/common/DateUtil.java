package com.raldavia.scp.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers.
 */
public class DateUtil {

    /**
     * The clock time the given number of seconds from now, as "HH:mm".
     */
    public static String getAfterSecondDate(int second) {
        Date date = new Date(System.currentTimeMillis() + second * 1000L);
        return new SimpleDateFormat("HH:mm").format(date);
    }
}
