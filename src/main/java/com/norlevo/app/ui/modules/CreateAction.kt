/*
 * Enumerates twenty create actions; declaration order sets each constant's ordinal, so inserting
 * one shifts every later ordinal.
 */
package com.norlevo.app.ui.modules

enum class CreateAction {
    TIME_ENTRY,
    EXPENSE,
    DISBURSEMENT,
    FUND_REQUEST,
    INVOICE,
    TRUST_DEPOSIT,
    TRUST_WITHDRAW,
    TRUST_TRANSFER,
    TRUST_INTEREST,
    REMITTANCE_CAPTURE,
    BANK_TXN,
    COA_ACCOUNT,
    OPPORTUNITY,
    REFERRAL,
    CAMPAIGN,
    DEPARTMENT,
    PRACTICE_AREA,
    LOCATION,
    COURT,
    REPORT_RUN,
}
