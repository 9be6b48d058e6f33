/*
 * Checks MoneyFormat: whole cents become E amounts with comma thousands and two decimals, the
 * minus sign goes before the E, null gives "—", and cents text that is not an integer passes
 * through unchanged.
 */
package com.norlevo.app.modules

import com.norlevo.app.ui.modules.MoneyFormat
import org.junit.Assert.assertEquals
import org.junit.Test

class MoneyFormatTest {
    @Test fun centsAreShownAsLilangeniWithTwoDecimalsAndNonNumbersPassThrough() {
        assertEquals("E123.45", MoneyFormat.fromCents(12345))
        assertEquals("E1,234,567.00", MoneyFormat.fromCents(123456700))
        assertEquals("-E15,000.00", MoneyFormat.fromCents(-1500000))
        assertEquals("—", MoneyFormat.fromCents(null))
        assertEquals("E0.05", MoneyFormat.fromCentsString("5"))
        assertEquals("12.50", MoneyFormat.fromCentsString("12.50"))
        assertEquals("—", MoneyFormat.fromCentsString(null))
    }
}
