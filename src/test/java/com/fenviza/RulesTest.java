/*
 * Plain JUnit checks of helpers the screens use: Persian digit conversion both ways, money and
 * number formatting under a Persian default locale, and TwilightCalculator's day or night for
 * given instants and coordinates.
 */
package com.fenviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenviza.utils.CurrencyUtils;
import com.fenviza.utils.PersianUtils;

import org.junit.Test;

import java.time.ZonedDateTime;
import java.util.Locale;

/**
 * The plain rules the screens rest on: digits, money formats and day or night.
 */
public class RulesTest {

    @Test
    public void persianDigitsRoundTrip() {
        String text = "کد 0123456789 - 12:05";
        assertEquals("کد ۰۱۲۳۴۵۶۷۸۹ - ۱۲:۰۵", PersianUtils.toFarsiForText(text));
        assertEquals(text, PersianUtils.toEnglish(PersianUtils.toFarsiForText(text)));
        // toEnglish also maps Arabic-Indic digits, whose four differs in form from the Persian
        // one.
        assertEquals("42", PersianUtils.toEnglish("٤٢"));
        // Null passes through both conversions as null.
        assertNull(PersianUtils.toEnglish(PersianUtils.toFarsiForText(null)));
    }

    @Test
    public void moneyIsGroupedInThreesWithLatinDigitsWhateverTheLocale() {
        Locale locale = Locale.getDefault();
        // fa-IR is set so that a formatter following the locale would print Persian digits. The
        // finally puts the old default back for other tests.
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            assertEquals("1,250,000", CurrencyUtils.format(1250000));
            assertEquals("0", CurrencyUtils.format(0));
            // Utils.format drops a zero fraction and keeps at most two decimals: 1234567.891
            // becomes 1,234,567.89.
            assertEquals("12,500", Utils.format(12500.0));
            assertEquals("12.5", Utils.format(12.5));
            assertEquals("1,234,567.89", Utils.format(1234567.891));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void twilightTellsDayFromNight() {
        assertEquals(TwilightCalculator.DAY, state("2024-06-21T12:00+03:30[Asia/Tehran]", 36.28, 50.00));
        assertEquals(TwilightCalculator.NIGHT, state("2024-06-21T00:00+03:30[Asia/Tehran]", 36.28, 50.00));
        // Longyearbyen: polar night at noon in December, midnight sun in June.
        assertEquals(TwilightCalculator.NIGHT, state("2024-12-21T12:00+01:00[Arctic/Longyearbyen]", 78.22, 15.65));
        assertEquals(TwilightCalculator.DAY, state("2024-06-21T00:00+02:00[Arctic/Longyearbyen]", 78.22, 15.65));
    }

    private static int state(String time, double latitude, double longitude) {
        TwilightCalculator calculator = new TwilightCalculator();
        // The zoned time becomes epoch milliseconds, and the answer is read from the mState field
        // that the calculation sets.
        calculator.calculateTwilight(ZonedDateTime.parse(time).toInstant().toEpochMilli(), latitude, longitude);
        return calculator.mState;
    }
}
