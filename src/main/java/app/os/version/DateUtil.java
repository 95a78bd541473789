/*
 * Formats millisecond timestamps as text through SimpleDateFormat in the default locale and time
 * zone, building a new formatter on every call so no formatter instance is shared.
 */
package app.os.version;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {
    public static final DateUtil INSTANCE = new DateUtil();
    private static final int YEAR_MONTH_DAY = 1;

    private DateUtil() {
    }

    /**
     * Output always follows the yyyy/MM/dd pattern, whatever timeFormat holds.
     */
    public final String formatDate(long publishDate, int timeFormat) {
        SimpleDateFormat yMdFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        date.setTime(publishDate);
        return yMdFormat.format(date);
    }

    /**
     * The pattern comes from the caller; an invalid pattern makes the SimpleDateFormat constructor
     * throw IllegalArgumentException.
     */
    public final String formatTime(long publishDate, String timeFormat) {
        Date date = new Date();
        date.setTime(publishDate);
        return new SimpleDateFormat(timeFormat).format(date);
    }

    public final int getYEAR_MONTH_DAY() {
        return YEAR_MONTH_DAY;
    }
}
