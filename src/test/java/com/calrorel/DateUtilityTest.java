/*
 * Checks DateUtility's two formatters: the long form spells the date out and keeps the time only
 * when the input has one, the short form gives day/month/year, and text that is not a date, or
 * null, comes back unchanged.
 */
package com.calrorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrorel.utils.DateUtility;

import org.junit.Test;

public class DateUtilityTest {

    @Test
    public void publisherDatesHaveALongAndAShortFormAndOddValuesStayAsTheyCame() {
        assertEquals("Σάββατο 12 Δεκεμβρίου 2026, 19:30", DateUtility.getCurrentLinkUp("2026-12-12 19:30"));
        assertEquals("Σάββατο 12 Δεκεμβρίου 2026", DateUtility.getCurrentLinkUp("2026-12-12"));
        assertEquals("12/12/2026", DateUtility.getCurrentLinkUp2("2026-12-12 19:30"));
        assertEquals("σύντομα", DateUtility.getCurrentLinkUp2("σύντομα"));
        assertNull(DateUtility.getCurrentLinkUp2(null));
    }
}
