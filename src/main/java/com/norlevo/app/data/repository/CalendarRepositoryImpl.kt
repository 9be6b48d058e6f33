/*
 * Fetches calendar events from the API and copies each one field by field into a CalendarEvent.
 * Errors in the call or the mapping come back as a failed Result.
 */
package com.norlevo.app.data.repository

import com.norlevo.app.data.remote.NorleVoApi
import com.norlevo.app.domain.model.CalendarEvent
import com.norlevo.app.domain.repository.CalendarRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CalendarRepositoryImpl @Inject constructor(
    private val api: NorleVoApi,
) : CalendarRepository {
    override suspend fun listEvents(): Result<List<CalendarEvent>> = runCatching {
        api.listEvents().map {
            CalendarEvent(it.id, it.title, it.startsAt, it.endsAt, it.location, it.caseId)
        }
    }
}
