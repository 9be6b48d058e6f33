package com.norlevo.app.ui.modules

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Money formatter for Eswatini — SZL (Swazi lilangeni) currency instance
 * for the en_SZ locale.
 *
 * Exported as a singleton so formatting is consistent across all modules.
 */
object MoneyFormat {

    /**
     * Pins the currency to SZL whatever the locale implies, with at most two decimals.
     */
    private val szl: NumberFormat = NumberFormat.getCurrencyInstance(Locale("en", "SZ")).apply {
        currency = Currency.getInstance("SZL")
        maximumFractionDigits = 2
    }

    /** Format an amount in cents; null gives a dash. */
    fun fromCents(cents: Long?): String {
        if (cents == null) return "—"
        // Divides by 100, so 12345 cents shows as 123.45 in SZL.
        return szl.format(cents.toDouble() / 100.0)
    }

    /** Format a raw cents string; non-numeric input is returned unchanged. */
    fun fromCentsString(raw: String?): String {
        val cents = raw?.toLongOrNull()
        // Decimal text such as "12.50" fails toLongOrNull and is returned unchanged.
        return if (cents != null) fromCents(cents) else (raw ?: "—")
    }
}
