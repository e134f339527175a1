/*
 * Formats, parses and validates dates and times with SimpleDateFormat and Calendar in the device's
 * default time zone, and reports that zone's offset in several forms (hours, seconds, "GMT+hh:mm"
 * text or a map of parts). Countdown timers given as a start second plus a length in minutes
 * become remaining seconds in getCountdownInt, which the public countdown methods pass to the
 * private getHour, getMinute and calculatTime helpers. isBetween decides whether now falls inside
 * a daily HH:mm window. isEnergyRemindTime loads a push setting through MessagePushDao and hands
 * its window to isBetween. No state is shared between calls: each method builds its own formatter
 * or Calendar.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.DeviceIdPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DateUtil {

    private static final String TAG = "DateUtil";
    /**
     * MINUTE and HOUR are milliseconds, so HOUR is 3,600,000; ONEDAY_MILL_SECONDS is 86,400,000,
     * which still fits in an int, while DAY and YEAR are longs and YEAR counts 365 days with no
     * leap day.
     */
    public static final int MINUTE = 60000;
    public static final int HOUR = 60 * MINUTE;
    private static final int ONEDAY_MILL_SECONDS = 24 * 60 * 60 * 1000;
    public static final long DAY = 1000 * 60 * 60 * 24L;
    public static final long YEAR = DAY * 365L;

    public static final String TODAY = "";

    /**
     * 验证时间格式是否合法，支持8位数字和中间带'-'和'/'的日期格式。
     *
     * @param date 日期
     * @return boolean
     */
    public static boolean isValidDate(String date) {
        // Checking the length first also guarantees that charAt(4) below exists.
        if (date == null || date.length() < 8) {
            return false;
        }
        try {
            // 指定日期格式(例如: 2005-1-1或2005/1/1)
            char ch = date.charAt(4);
            String[] pattern;
            // A '-' or '/' at index 4 picks the separated forms, which combine one- or two-digit
            // month and day; any other character falls back to the plain eight-digit form.
            if (ch == '-' || ch == '/') {
                pattern = new String[4];
                String c = Character.toString(ch);
                pattern[0] = "yyyy" + c + "MM" + c + "dd";
                pattern[1] = "yyyy" + c + "MM" + c + "d";
                pattern[2] = "yyyy" + c + "M" + c + "dd";
                pattern[3] = "yyyy" + c + "M" + c + "d";
            } else {
                pattern = new String[1];
                pattern[0] = "yyyyMMdd";
            }
            SimpleDateFormat format;
            String formated;
            for (String p : pattern) {
                format = new SimpleDateFormat(p);
                // Non-lenient parsing rejects out-of-range fields such as a 13th month, and the
                // round trip below makes the text match the pattern exactly: "2014-1-01" reformats
                // to itself only under yyyy-M-dd. The loop moves to the next pattern only when
                // parsing succeeds but the reformatted text differs; a ParseException ends the
                // method with false.
                format.setLenient(false);
                formated = format.format(format.parse(date));
                if (date.equals(formated)) {
                    return true;
                }
            }
            return false;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 把日期字符串时间转换成毫秒<br>
     * e.g. 2014-11-11 11:11:11
     *
     * @param date
     * @return
     */
    public static long dateStrToMillisecond(String date) {
        try {
            // Reads the text as local time in the default zone and returns epoch milliseconds; any
            // exception, such as text in another layout, makes the method return 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (Exception e) {
            // 解析失败返回0
        }
        return 0;
    }


    /**
     * 毫秒转换成时间
     * e.g. 2014-11-11 11:11:11
     *
     * @param date
     * @return
     */
    public static String millisecondToDateString(long date) {
        Date d = new Date(date);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d).toString();
    }

    /**
     * 毫秒转换成时间
     * e.g. 2018-08-01 16:30 -> 08-01 16:30
     *
     * @param date
     * @return
     */
    public static String millisecondToDateStr(long date) {
        Date d = new Date(date);
        return new SimpleDateFormat("MM-dd HH:mm").format(d).toString();
    }

    public static String millisecondToTimeStr(long date) {
        Date d = new Date(date);
        return new SimpleDateFormat("HH:mm").format(d).toString();
    }

    /**
     * A time of zero or less gives an empty string; a time from today gives "HH:mm", and any other
     * day gives "yyyy-MM-dd HH:mm" with the current year removed, so a date earlier this year
     * prints as "MM-dd HH:mm" and one from another year keeps its year.
     */
    public static String getRecordDate(long time) {
        String str = "";
        if (time > 0) {
            boolean sameDay = isSameDay(System.currentTimeMillis(), time);
            if (sameDay) {
                //当日
                str = DateUtil.millisecondToTimeStr(time);
            } else {
                //非当日
                int year = Calendar.getInstance().get(Calendar.YEAR);
                str = DateUtil.millisecondToMinDateString(time);
                // Only the year followed by a hyphen is removed, so a year that appears elsewhere
                // in the text is left in place.
                if (str.contains(year + "")) {
                    str = str.replace(year + "-", "");
                }
            }
        }
        return str;
    }

    /**
     * 判断是否当天
     *
     * @param millisecond1
     * @param millisecond2
     * @return boolean
     */
    public static boolean isSameDay(long millisecond1, long millisecond2) {
        return isSameDay(new Date(millisecond1), new Date(millisecond2));
    }

    /**
     * 判断是否同一天
     *
     * @param d1
     * @param d2
     * @return boolean
     */
    public static boolean isSameDay(Date d1, Date d2) {
        // Each date goes into its own Calendar in the default zone, so two instants count as the
        // same day when their local year, month and day of month all match, whatever the hours.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(d1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(d2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * 毫秒转换成时间
     * e.g. 2014-11-11 11:11
     *
     * @param date
     * @return
     */
    public static String millisecondToMinDateString(long date) {
        MyLogger.commLog().d("millisecondToDateString()-ms[" + date + "]");
        // The long is passed to format(Object), which reads a Number as epoch milliseconds, so no
        // Date is built here.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date).toString();
    }


    /**
     * 秒转换成日期
     * e.g. 2014-11-11
     *
     * @param date
     * @return
     */
    public static String secondToMinDateString(long date) {
        // The argument is in seconds and is scaled to milliseconds as a long before formatting.
        return new SimpleDateFormat("yyyy-MM-dd").format(date * 1000).toString();
    }

    /**
     * 毫秒转换成对应格式的时间
     *
     * @param date
     * @return
     */
    public static String millisecondToDateString(long date, String format) {
        return new SimpleDateFormat(format).format(date).toString();
    }


    public static String getNowStr2() {
        return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
    }

    public static String getNowStr1() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    public static String getNowTime() {
        return new SimpleDateFormat("MMddHHmmss").format(new Date());
    }

    /**
     * Reads the sign and the two digits after it from the zone's short display name, so
     * "GMT+08:00" gives 8 and the minutes are dropped; a name with no sign keeps the default of 8.
     */
    public static int getTimeZone() {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        String tzDisplayName = tz.getDisplayName(false, TimeZone.SHORT);//GMT+08:00
        int sign = 1;
        int index = tzDisplayName.indexOf("+");
        if (index == -1) {
            index = tzDisplayName.indexOf("-");
            sign = -1;
        }
        int hours = 8;
        if (index != -1) {
            String substring = tzDisplayName.substring(index + 1, index + 3);
            hours = Integer.valueOf(substring) * sign;
        }
        // Masking keeps only the low byte, so a negative offset comes back as its two's-complement
        // byte: -5 becomes 251, while 8 stays 8.
        return hours & 0xff;

    }


    /**
     * 时区ID转时区偏移字符串，如GMT+08:00
     *
     * @param timeZoneId
     * @return
     */
    public static String getTimeZoneById(String timeZoneId) {
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        Calendar calendar = GregorianCalendar.getInstance(tz);
        int offset = tz.getOffset(calendar.getTimeInMillis());//目标时区与UTC的偏移，单位为毫秒

        // Hours are the offset divided by 3,600,000, truncated toward zero, and minutes are the
        // remainder of whole minutes; both are made positive, and the sign comes from the offset.
        // For example, 19,800,000 ms gives "GMT+05:30", and -12,600,000 ms gives hours 3 and
        // minutes 30, so "GMT-03:30". The offset is taken at the current instant, so it includes
        // daylight saving time when that is in effect.
        String strTime = String.format("%02d:%02d", Math.abs(offset / (1000 * 60 * 60)),
                Math.abs(offset / (1000 * 60) % 60));
        return "GMT" + (offset >= 0 ? "+" : "-") + strTime;
    }

    /**
     * 根据时区ID获取时区信息
     *
     * @param timeZoneId
     * @return 时区整数位、时区小数位、是否夏令时
     */
    public static Map<String, Integer> getTimeZoneMapById(String timeZoneId) {
        Map<String, Integer> map = new HashMap<>();

        Integer tzhour = 8;//时区

        Integer tzdecimal = 0;//时区小数位

        Integer tzdatetime = 0;//是否夏令{0无1有}

        // The text from getTimeZoneById always holds a '+' or '-', so the index found below points
        // at the sign and the hour digits follow it.
        String tzDisplayName = getTimeZoneById(timeZoneId).trim();//GMT+08:00

        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        // The daylight flag reflects only the current moment, not whether the zone ever uses
        // daylight saving time.
        boolean inDaylightTime = timeZone.inDaylightTime(new Date());
        if (inDaylightTime) {//是否夏时令
            tzdatetime = 1;
        }

        int sign = 1;
        int index = tzDisplayName.indexOf("+");
        if (index == -1) {
            index = tzDisplayName.indexOf("-");
            sign = -1;
        }
        if (index != -1) {
            String substring = tzDisplayName.substring(index + 1, index + 3);
            tzhour = Integer.parseInt(substring.trim()) * sign;//-12~12
        }

        Integer tmpIndex = 0;
        // In "GMT+05:30" the sign is at index 3, so this takes ":3"; removing non-digits leaves
        // "3". Any non-zero minutes, whether 30 or 45, are reported as a decimal part of 5, and
        // ":0" gives 0.
        String substring = tzDisplayName.substring(index + 3, index + 5);//获取小时后面分钟如果是0则是00,如果是30获取为3
        substring = substring.replaceAll("\\D+", "").replaceAll("\r", "").replaceAll("\n", "").trim();
        tmpIndex = Integer.valueOf(substring);//判断是否为0
        if (tmpIndex != 0) {
            tzdecimal = 5;
        }
        // Callers read the result by the keys "tzInteger", "tzdecimal" and "daylight".
        map.put("tzInteger", tzhour);
        map.put("tzdecimal", tzdecimal);
        map.put("daylight", tzdatetime);
        return map;
    }

    /**
     * 获取当前时区id
     *
     * @return
     */
    public static String getTimeZoneIdDefault() {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        return tz.getID();
    }


    public static String getTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    public static String getTime(int hour, int minute) {
        // Sets the hour and minute on today's Date and prints them in 12-hour form with the AM/PM
        // marker, so hour 14 and minute 5 print as 02:05 with the locale's PM text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
        Date date = new Date();
        date.setHours(hour);
        date.setMinutes(minute);
        return simpleDateFormat.format(date);
    }

    /**
     * 获得年月日
     *
     * @param date
     * @return
     */
    public static String YYYY_MM_DD(Date date) {
        // 指定日期格式为四位年／两位月份／两位日期，注意yyyy／MM／dd区分大小写；
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 获取定时的日期与今天相差的天数
     *
     * @param date
     * @return 相差天数
     */
    public static int getTimingDateFormat(Calendar date) {
        // Both calendars are truncated to midnight; the Calendar passed in is changed in place, so
        // callers see their date set to 00:00:00.000 afterwards.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.HOUR, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // HOUR and AM_PM are set after HOUR_OF_DAY, so Calendar resolves the hour from those two
        // fields, and 0 with AM also gives midnight.
        now.set(Calendar.AM_PM, 0);

        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.HOUR, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.set(Calendar.AM_PM, 0);

        long sub = date.getTimeInMillis() - now.getTimeInMillis();
        // Rounding absorbs days of 23 or 25 hours at daylight-saving changes: 82,800,000 /
        // 86,400,000 is about 0.96 and still counts as 1 day. Past dates give negative counts.
        return (int) Math.round((double) sub / ONEDAY_MILL_SECONDS);
    }

    /**
     * 获得设备端时间utc，单位s
     *
     * @return
     */
    public static int getUTCTime() {
        // Whole seconds since the epoch, with the milliseconds truncated.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static int getTimeOffset() {
        // 时区
        Calendar mCalendar = Calendar.getInstance();
        // 时间差
        int timeOffset = mCalendar.get(Calendar.ZONE_OFFSET)
                + mCalendar.get(Calendar.DST_OFFSET);
        MyLogger.kLog().d("timeOffset = " + timeOffset);
        return timeOffset / 1000;
    }

    /**
     * 获取夏令时偏移，单位s
     *
     * @return
     */
    public static int getDstOffset() {
        Calendar mCalendar = Calendar.getInstance();
        int dstOffset = mCalendar.get(Calendar.DST_OFFSET);
        MyLogger.commLog().d("getDstOffset() - dstOffset:" + dstOffset);
        // Milliseconds are turned into seconds, so a one-hour daylight-saving shift returns 3600,
        // and 0 is returned when none is in effect.
        return dstOffset / 1000;
    }

    public static int getZoneOffset() {
        Calendar mCalendar = Calendar.getInstance();
        int zoneOffset = mCalendar.get(Calendar.ZONE_OFFSET);
        MyLogger.commLog().d("getTimeOffset() - zoneOffset = " + zoneOffset);
        // Unlike getTimeOffset, this leaves out the daylight-saving shift and returns only the
        // zone's standard offset in seconds.
        return zoneOffset / 1000;
    }



    /**
     * 计算根据开始时间和选择的分钟，计算剩余的时间，单位为s
     *
     * @param startTime    开始时间  时间戳 单位s
     * @param timerMinutes 选择的分钟数
     * @return
     */
    public static int getCountdownInt(int startTime, int timerMinutes) {
        int utcTime = DateUtil.getUTCTime();
        // The timer ends at startTime + timerMinutes * 60 seconds. With start 1000, 5 minutes and
        // now 1200, the end is 1300 and 100 is returned; once now reaches the end, the result is
        // 0, never negative.
        if (utcTime < startTime + timerMinutes * 60) {
            return startTime + timerMinutes * 60 - utcTime;
        } else {
            return 0;
        }
    }

    /**
     * 计算根据秒时间转换成在第几个小时
     *
     * @param countdown
     * @return
     */
    private static int getHour(int countdown) {
        int hour = 0;
        int min = 0;
        int sec = 0;
        // Splits the seconds into whole hours, minutes and seconds and returns only the hours:
        // 3725 gives 1.
        hour = countdown / (60 * 60);
        min = (countdown - hour * 60 * 60) / 60;
        sec = countdown - hour * 60 * 60 - min * 60;
        // 如果sec大于60分钟，分钟进一
        if (sec >= 60) {
            min += sec % 60 / 60;
        }
        // 如果分钟大于60，则小时进一
        if (min >= 60) {
            hour += min % 60 / 60;
        }
        return hour;
    }

    public static int getMinute(int countdown) {
        int hour = 0;
        int min = 0;
        int sec = 0;
        // Same split as getHour but returns the minutes: 3725 gives 2, and 90 * 60 = 5400 gives
        // 30.
        hour = countdown / (60 * 60);
        min = (countdown - hour * 60 * 60) / 60;
        sec = countdown - hour * 60 * 60 - min * 60;
        // 如果sec大于60分钟，分钟进一
        if (sec >= 60) {
            min += sec % 60 / 60;
        }
        // 如果分钟大于60，则重新计算
        if (min >= 60) {
            min = min % 60;
        }
        return min;
    }

    /**
     * 计算根据开始时间和选择的分钟，计算剩余的时间,计算出时间字符串，单位s
     *
     * @param countdown
     * @return
     */
    private static String calculatTime(int countdown) {
        int hour = 0;
        int min = 0;
        int sec = 0;
        // Splits seconds into fields that are each padded to two digits, so 3725 gives "01:02:05";
        // more than 99 hours print all their digits, so 360,000 gives "100:00:00".
        hour = countdown / (60 * 60);
        min = (countdown - hour * 60 * 60) / 60;
        sec = countdown - hour * 60 * 60 - min * 60;
        // 如果sec大于60分钟，分钟进一
        if (sec >= 60) {
            sec = sec % 60;
            min += sec / 60;
        }
        // 如果分钟大于60，则小时进一
        if (min >= 60) {
            min = min % 60;
            hour += min / 60;
        }
        String hourString = "";
        String minString = "";
        String secString = "";
        if (hour < 10) {
            hourString = "0" + String.valueOf(hour);
        } else {
            hourString = String.valueOf(hour);
        }
        if (min < 10) {
            minString = "0" + String.valueOf(min);
        } else {
            minString = String.valueOf(min);
        }
        if (sec < 10) {
            secString = "0" + String.valueOf(sec);
        } else {
            secString = String.valueOf(sec);
        }
        return hourString + ":" + minString + ":" + secString;
    }

    /**
     * 计算根据开始时间和选择的分钟，计算剩余的时间,计算出时间字符串，单位s
     *
     * @param countdown
     * @return
     */
    private static String calculatTimeWithoutZero(int countdown) {
        int hour = 0;
        int min = 0;
        int sec = 0;
        hour = countdown / (60 * 60);
        min = (countdown - hour * 60 * 60) / 60;
        sec = countdown - hour * 60 * 60 - min * 60;
        // 如果sec大于60分钟，分钟进一
        if (sec >= 60) {
            sec = sec % 60;
            min += sec / 60;
        }
        // 如果分钟大于60，则小时进一
        if (min >= 60) {
            min = min % 60;
            hour += min / 60;
        }
        String hourString = "";
        String minString = "";
        String secString = "";
        // The hour field and its colon are left out when there are no whole hours, so 125 gives
        // "02:05" while 3725 still gives "01:02:05".
        if (hour > 0) {
            if (hour < 10) {
                hourString = "0" + String.valueOf(hour) + ":";
            } else {
                hourString = String.valueOf(hour) + ":";
            }
        }
        if (min < 10) {
            minString = "0" + String.valueOf(min) + ":";
        } else {
            minString = String.valueOf(min) + ":";
        }
        if (sec < 10) {
            secString = "0" + String.valueOf(sec);
        } else {
            secString = String.valueOf(sec);
        }
        return hourString + minString + secString;
    }

    /**
     * 计算根据开始时间和选择的分钟，计算剩余的时间,计算出时间字符串，单位s
     *
     * @param startTime    开始时间，单位s
     * @param timerMinutes 选择的分钟数
     * @return
     */
    public static String getRemainCountdownString(int startTime,
                                                  int timerMinutes) {
        // Remaining seconds come from getCountdownInt, so an expired timer shows "00:00:00".
        return calculatTime(getCountdownInt(startTime, timerMinutes));
    }

    /**
     * 计算根据开始时间和选择的分钟，计算剩余的时间,计算出时间字符串，单位分钟
     *
     * @param timerMinutes 选择的分钟数
     * @return
     */
    public static String getCountdownString(int timerMinutes) {
        // The minutes are turned into seconds first, so 90 gives "01:30:00".
        return calculatTime(timerMinutes * 60);
    }

    /**
     * 根据秒数计算显示的字符串时间，显示时分秒
     *
     * @param secondTime
     * @return
     */
    public static String getCountdownStringBySecTime(int secondTime) {
        return calculatTime(secondTime);
    }

    /**
     * 根据秒数计算显示的字符串时间，显示时分秒
     *
     * @param secondTime
     * @return
     */
    public static String getCountdownStringWithoutZeroBySecTime(int secondTime) {
        return calculatTimeWithoutZero(secondTime);
    }

    /**
     * 计算根据开始时间和选择的分钟，计算剩余的时间,计算出在第几个小时 ，单位s
     *
     * @param startTime    开始时间，单位s
     * @param timerMinutes 选择的分钟数
     * @return
     */
    public static int getRemainCountdownHour(int startTime, int timerMinutes) {
        // Gives the hours part of the remaining time, so 0 once the timer has run out.
        return getHour(getCountdownInt(startTime, timerMinutes));
    }

    /**
     * 计算根据开始时间和选择的分钟，计算剩余的时间,计算出第几分钟 ，单位s
     *
     * @param startTime    开始时间，单位s
     * @param timerMinutes 选择的分钟数
     * @return
     */
    public static int getRemainCountdownMinute(int startTime, int timerMinutes) {
        return getMinute(getCountdownInt(startTime, timerMinutes));
    }

    /**
     * 计算根据开始时间和选择的分钟，计算剩余的时间,计算出在第几个小时 ，单位分钟
     *
     * @param timerMinutes 选择的分钟数
     * @return
     */
    public static int getCountdownHour(int timerMinutes) {
        // Gives the hours part of a full timer length, so 90 minutes gives 1, and
        // getCountdownMinute(90) gives 30.
        return getHour(timerMinutes * 60);
    }

    /**
     * 计算根据开始时间和选择的分钟，计算剩余的时间,计算出第几分钟 ，单位分钟
     *
     * @param timerMinutes 选择的分钟数
     * @return
     */
    public static int getCountdownMinute(int timerMinutes) {
        return getMinute(timerMinutes * 60);
    }

    /**
     * 判断用电提醒推送设置是否处再提醒时间区间内
     *
     * @return
     */
    public static boolean isEnergyRemindTime() {
        // 当前时间是否是另一项服务推送时间内
        MessagePushDao messagePushDao = new MessagePushDao();
        // The setting is looked up for the current family id with push type 11.
        String userName = FamilyManager.getCurrentFamilyId();
        int pushType = 11;
        MessagePush messagePush = messagePushDao.getParentsMessagePushByType(userName, pushType);
        MyLogger.hlog().i("节能提醒 message push:" + messagePush);
        // With no stored setting, the default window of 10:00 to 16:00 applies.
        if (messagePush == null) {
            String defaultStartTime = "10:00:00";
            String defaultEndTime = "16:00:00";
            boolean between = isBetween(defaultStartTime, defaultEndTime);
            if (!between) {
                return false;
            } else {
                return true;
            }
        } else {
            // A stored record whose isPush is 1 always gives false, whatever its window.
            if (messagePush.getIsPush() == 1) {
                return false;
            } else {
                String startTime = messagePush.getStartTime();
                if (TextUtils.isEmpty(startTime)) {
                    // Empty ends become midnight; with both ends at "00:00:00", isBetween sees
                    // equal ends and returns true for the whole day.
                    startTime = "00:00:00";
                }
                String endTime = messagePush.getEndTime();
                if (TextUtils.isEmpty(endTime)) {
                    endTime = "00:00:00";
                }
                boolean isBetween = DateUtil.isBetween(startTime, endTime);
                if (!isBetween) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * 根据日期获取 星期几  1-7
     * Calendar.SUNDAY = 1
     * Calendar.TUESDAY = 3
     * Calendar.SATURDAY = 7;
     *
     * @param date
     * @return
     */
    public static int getWeekOfDate(Date date) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting one gives indexes 0 to 6,
        // and the table sends Sunday to 7 and Monday through Saturday to 1 through 6. A null date
        // falls back to the current day.
        int[] weekDaysCode = {7, 1, 2, 3, 4, 5, 6};
        //如果是周一到周六   返回1到6， 周日 返回 7
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDaysCode[w];
    }

    /**
     * 获得时间转换得到的int值
     * //如：10:35, 返回1035
     *
     * @return int
     */
    public static int getStartTimeAndEndTime() {
        Date date = new Date();
        String flipTimeString = new SimpleDateFormat("HH:mm").format(date);
        String[] split = flipTimeString.split(":");
        Integer integer_99 = Integer.valueOf(split[0]);
        Integer integer_999 = Integer.valueOf(split[1]);
        // Packs the current local time as hour * 100 + minute, so values run from 0 to 2359 and
        // compare in time order, for example 00:05 gives 5.
        return integer_99 * 100 + integer_999;
    }


    /**
     * startTime格式为:HH:mm:ss, 如：11:59:59
     *
     * @return boolean
     */
    public static boolean isBetween(String start, String end) {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        // Empty bounds are treated as midnight before parsing.
        if (TextUtils.isEmpty(start)) {
            start = "00:00:00";
        }
        if (TextUtils.isEmpty(end)) {
            end = "00:00:00";
        }
        String[] split = start.split(":");
        String[] split2 = end.split(":");
        // A bound with no colon cannot be split into hour and minute, and the check then counts as
        // inside the window.
        if (split.length <= 1 || split2.length <= 1) {
            return true;
        } else {
            // Only the hour and minute are used, and seconds in the text are ignored; both are
            // placed on today's date with the seconds zeroed.
            int startHour = ConverterUtils.toInt(split[0]);
            int startMin = ConverterUtils.toInt(split[1]);
            int endHour = ConverterUtils.toInt(split2[0]);
            int endMin = ConverterUtils.toInt(split2[1]);
            MyLogger.hlog().i("startHour:" + startHour + ",startMinute:" + startMin + ",endHour:" + endHour + ",endMinute:" + endMin);
            startCalendar.set(Calendar.MINUTE, startMin);
            startCalendar.set(Calendar.HOUR_OF_DAY, startHour);
            startCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.MINUTE, endMin);
            endCalendar.set(Calendar.HOUR_OF_DAY, endHour);
            endCalendar.set(Calendar.SECOND, 0);
            // Equal start and end mean a window covering the whole day, so the check always
            // succeeds.
            if (endHour == startHour && endMin == startMin) {
                return true;
            }
            long startTimeMills = startCalendar.getTimeInMillis();
            long endTimeMills = endCalendar.getTimeInMillis();
            // A start later than the end is read as a window that crosses midnight: up to today's
            // end the start moves one day back, otherwise the end moves one day forward. For
            // example, 22:00 to 06:00 ends at 06:00 the next day.
            long cur = Calendar.getInstance().getTimeInMillis();
            if (startTimeMills > endTimeMills) {
                if (cur <= endTimeMills) {
                    startTimeMills -= ONEDAY_MILL_SECONDS;
                } else {
                    endTimeMills += ONEDAY_MILL_SECONDS;//结束时间加一天
                }
            }
            MyLogger.hlog().i("startTimeMills:" + startTimeMills + ",cur:" + cur + ",endTimeMills:" + endTimeMills);
            // Both ends are inclusive: a time exactly at the start or end counts as inside.
            if (cur < startTimeMills || cur > endTimeMills) {
                return false;
            }
            return true;
        }
    }

    /**
     * 根据上次显示时间和当前时间判断是否一天一次
     *
     * @param name
     * @return
     */
    public static boolean isUpdateDialogShow(String name) {
        long lastShowTime = DeviceIdPreferences.getTime(name);
        MyLogger.hlog().i("上次显示时间为：" + lastShowTime);
        // Returns true once strictly more than 24 hours have passed since the time stored under
        // the given key; exactly 24 hours is not yet enough.
        return System.currentTimeMillis() - lastShowTime > DAY;
    }
}
