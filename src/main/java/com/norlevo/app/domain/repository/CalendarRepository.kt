/*
 * Declares a suspending call that lists calendar events, wrapped in a Result.
 */
package com.norlevo.app.domain.repository

import com.norlevo.app.domain.model.CalendarEvent

interface CalendarRepository {
    suspend fun listEvents(): Result<List<CalendarEvent>>
}
