/*
 * Works out whole years of age from a birth date, comparing it with today's date from the default
 * Calendar. The date can be compact "yyyyMMdd" text, dash-separated text or a timestamp. The
 * compact and timestamp forms are both turned into "yyyy-MM-dd" text and passed to the dash
 * parser.
 */
package com.quicksdk.apiadapter.bazhang7723;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeUtils {
    public static int getAgeFromBirthTime(String birth) {
        // Puts dashes after the four year digits and the two month digits, so "20050317" becomes
        // "2005-03-17". The input needs year, month and day digits in that order.
        return getAgeFromBirthTimeWithSplit(birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, birth.length()));

    }

    public static int getAgeFromBirthTimeWithSplit(String birth) {
        String[] arr = birth.trim().split("-");
        int birthYear = Integer.parseInt(arr[0]);
        int birthMonth = Integer.parseInt(arr[1]);
        int birthDay = Integer.parseInt(arr[2]);
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayNow = cal.get(Calendar.DATE);
        // A birth year equal to or later than the current year gives 0. Otherwise one year is
        // taken off when this year's birthday has not yet come. For example, born month 3 day 17
        // and checked on month 3 day 16 with yearDis 19 gives 18.
        int age = 0;
        int yearDis = yearNow - birthYear;
        int monthDis = monthNow - birthMonth;
        int dayDis = dayNow - birthDay;
        if (yearDis < 0) {
            age = 0;
        } else if (yearDis == 0) {
            if (monthDis < 0) {
                age = 0;
            } else if (monthDis == 0) {
                if (dayDis < 0) {
                    age = 0;
                } else if (dayDis >= 0) {
                    age = 0;
                }

            } else if (monthDis > 0) {
                age = 0;
            }
        } else if (yearDis > 0) {
            if (monthDis < 0) {
                age = yearDis - 1;
            } else if (monthDis == 0) {
                if (dayDis < 0) {
                    age = yearDis - 1;
                } else {
                    age = yearDis;
                }
            } else {
                age = yearDis;
            }
        }
        return age;
    }

    public static int getAgeFromBirthTime(long millisecond) {
        Date date = new Date(millisecond * 1000L);//时间戳为10位所以乘1000,如果为13位则去掉乘1000
        // Formats the date in the default time zone and then reuses the dash parser.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String birth = sdf.format(date);
        return AgeUtils.getAgeFromBirthTimeWithSplit(birth);
    }


}
