/*
 * Holds the timer screen's form fields, timer flag, elapsed seconds and a transient status
 * message.
 */
package com.norlevo.app.ui.screens.time

data class TimeUiState(
    val running: Boolean = false,
    val elapsedSeconds: Long = 0L,
    val description: String = "",
    val caseId: String = "",
    val billable: Boolean = true,
    val message: String? = null,
)
