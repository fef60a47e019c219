/*
 * Parses server timestamps in the database pattern as UTC and turns them into Calendar objects or
 * formatted text.
 */
package com.dalrozo.treeofhabit.http.data

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateUtil {
    companion object {
        /**
         * The parsed instant goes into a Calendar in the device's default time zone, so its local
         * fields show the UTC time shifted to local time.
         */
        fun sqlTimeSourceParse(timeString: String?): Calendar? {
            var timezone = TimeZone.getTimeZone("UTC")
            var date = dateTimeParse(timeString, TIME_FORMAT_DB, timezone)
            date?.let {
                val calendar: Calendar = Calendar.getInstance()
                calendar.setTime(date)
                return calendar
            }
            return null
        }

        /**
         * Null input gives an empty string; the output's time zone is whatever the given format
         * carries.
         */
        fun sqlTimeSourceParse(timeString: String?, format: DateFormat) : String {
            val calendar = sqlTimeSourceParse(timeString)
            return if (calendar != null) {
                 format.format(calendar.time)
            } else {
                ""
            }
        }

        fun dateTimeParse(
            timeString: String?,
            timeFormat: String = TIME_FORMAT_DB,
            timeZone: TimeZone = TimeZone.getDefault()
        ) : Date? {
            var sdf = SimpleDateFormat(timeFormat, Locale.ENGLISH)
            sdf.timeZone = timeZone
            if (timeString != null) {
                // Text that does not match the pattern throws ParseException instead of returning
                // null.
                return sdf.parse(timeString)
            }
            return null
        }

        const val TIME_FORMAT_DB = "yyyy-MM-dd HH:mm:ss"
    }
}
