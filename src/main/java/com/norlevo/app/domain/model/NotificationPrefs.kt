/*
 * Email, push and task reminder flags, each defaulting to enabled.
 */
package com.norlevo.app.domain.model

data class NotificationPrefs(
    val emailEnabled: Boolean = true,
    val pushEnabled: Boolean = true,
    val taskReminders: Boolean = true,
)
