/*
 * Carries an optional title, status and description for a task update.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaskUpdateRequest(
    val title: String? = null,
    val status: String? = null,
    val description: String? = null,
)
