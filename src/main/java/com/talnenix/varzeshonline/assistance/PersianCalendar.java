/*
 * Every date is converted through a Julian day number. gregorianToDay and jalaliToDay map a date
 * to that number, and dayToGregorian and dayToJalali map it back. jalaliYearInfo uses BREAKS to
 * find on which day of March a Jalali year begins. Each setter fills both the Jalali and the
 * Gregorian fields, so the two always name the same day.
 */
package com.talnenix.varzeshonline.assistance;

import java.util.Calendar;

/**
 * A date in the Jalali (Shamsi) calendar and the same day in the Gregorian calendar. A new object
 * holds the current date and hour; setJalaliDate moves it to another day. Months count from 1.
 * The conversion goes through the Julian day number, with the 33-year leap cycle breaks of the
 * Jalali calendar.
 */
public final class PersianCalendar {

    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    private int year, month, day, hour;
    private int gregorianYear, gregorianMonth, gregorianDay;

    public PersianCalendar() {
        Calendar now = Calendar.getInstance();
        hour = now.get(Calendar.HOUR_OF_DAY);
        // Calendar.MONTH counts from 0, so 1 is added to match the months counted from 1 here.
        // hour is set only here; setJalaliDate leaves it unchanged.
        setGregorian(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public final void setJalaliDate(int year, int month, int day) {
        int jdn = jalaliToDay(year, month, day);
        this.year = year;
        this.month = month;
        this.day = day;
        int[] g = dayToGregorian(jdn);
        gregorianYear = g[0];
        gregorianMonth = g[1];
        gregorianDay = g[2];
    }

    private void setGregorian(int gy, int gm, int gd) {
        gregorianYear = gy;
        gregorianMonth = gm;
        gregorianDay = gd;
        int[] j = dayToJalali(gregorianToDay(gy, gm, gd));
        year = j[0];
        month = j[1];
        day = j[2];
    }

    public final int getYear() {
        return year;
    }

    public final int getMonth() {
        return month;
    }

    public final int getDay() {
        return day;
    }

    public final int getHour() {
        return hour;
    }

    public final int getGregorianYear() {
        return gregorianYear;
    }

    public final int getGregorianMonth() {
        return gregorianMonth;
    }

    public final int getGregorianDay() {
        return gregorianDay;
    }

    /**
     * For Jalali year jy: {years since the last leap year (0 = leap), Gregorian year of its
     * start, day of March on which it starts}.
     */
    private static int[] jalaliYearInfo(int jy) {
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        // Walks BREAKS until the interval holding jy. Each full interval passed adds 8 leap years
        // per 33 years, plus one per 4 leftover years.
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm)
                break;
            leapJ += jump / 33 * 8 + jump % 33 / 4;
            jp = jm;
        }
        int n = jy - jp;
        // Adds the leap years from the last break up to jy.
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4)
            leapJ++;
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        // Jalali leaps minus Gregorian leaps shifts the day of March on which Farvardin 1 falls.
        int march = 20 + leapJ - leapG;
        // Near the next break, n is counted within the 33-year cycle that ends at that break, so
        // the leap position follows that cycle.
        if (jump - n < 6)
            n = n - jump + (jump + 4) / 33 * 33;
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1)
            leap = 4;
        return new int[]{leap, gy, march};
    }

    private static int gregorianToDay(int gy, int gm, int gd) {
        // (gm + 9) % 12 counts months from March, so February's leap day falls at the end of the
        // counted year. (153 * m + 2) / 5 gives the days before month m in that count.
        int d = (gy + (gm - 8) / 6 + 100100) * 1461 / 4 + (153 * ((gm + 9) % 12) + 2) / 5 + gd - 34840408;
        return d - (gy + 100100 + (gm - 8) / 6) / 100 * 3 / 4 + 752;
    }

    private static int[] dayToGregorian(int jdn) {
        int j = 4 * jdn + 139361631;
        j = j + (4 * jdn + 183187720) / 146097 * 3 / 4 * 4 - 3908;
        int i = j % 1461 / 4 * 5 + 308;
        int gd = i % 153 / 5 + 1;
        int gm = i / 153 % 12 + 1;
        int gy = j / 1461 - 100100 + (8 - gm) / 6;
        return new int[]{gy, gm, gd};
    }

    private static int jalaliToDay(int jy, int jm, int jd) {
        int[] r = jalaliYearInfo(jy);
        // The first six Jalali months have 31 days and the rest 30. Example: jm = 8 gives 7 * 31 -
        // 1 = 216, which is 6 * 31 + 30.
        return gregorianToDay(r[1], 3, r[2]) + (jm - 1) * 31 - jm / 7 * (jm - 7) + jd - 1;
    }

    private static int[] dayToJalali(int jdn) {
        int gy = dayToGregorian(jdn)[0];
        // A Jalali year begins in March of Gregorian year gy, so gy - 621 is tried first, and k
        // counts the days since its Farvardin 1.
        int jy = gy - 621;
        int[] r = jalaliYearInfo(jy);
        int k = jdn - gregorianToDay(gy, 3, r[2]);
        if (k >= 0) {
            if (k <= 185)
                return new int[]{jy, 1 + k / 31, k % 31 + 1};
            k -= 186;
        } else {
            jy--;
            // A negative k falls in the second half of the previous year, which has 179 days
            // before its month 7 (180 after a leap year). Example: k = -1 gives month 12, day 29,
            // or day 30 when r[0] == 1.
            k += 179;
            if (r[0] == 1)
                k++;
        }
        return new int[]{jy, 7 + k / 30, k % 30 + 1};
    }
}
