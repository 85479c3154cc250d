/*
 * Checks that AgeUtils.getAgeFromBirthTime reads a yyyyMMdd birth date and counts only the whole
 * years completed up to today.
 */
package com.quicksdk.apiadapter.bazhang7723;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AgeUtilsTest {

    /**
     * Today moved back by whole years, then forward by days, in the yyyyMMdd form the method
     * parses.
     */
    private static String yearsAgo(int years, int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -years);
        cal.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }

    @Test
    public void ageCountsWholeYearsFromTheBirthday() {
        assertEquals(20, AgeUtils.getAgeFromBirthTime(yearsAgo(20, 0)));
        // Born 18 years ago plus one day means the 18th birthday is tomorrow, so the age is still
        // 17.
        assertEquals(17, AgeUtils.getAgeFromBirthTime(yearsAgo(18, 1)));
    }
}
