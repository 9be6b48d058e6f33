/*
 * Suspend Retrofit calls for the app's JSON endpoints. Each call returns the body parsed by the
 * Moshi converter and throws on an HTTP or network failure, so callers such as TimeSyncWorker wrap
 * calls in try/catch.
 */
package com.norlevo.app.data.remote

import com.norlevo.app.data.remote.dto.AppVersionDto
import com.norlevo.app.data.remote.dto.CalendarEventDto
import com.norlevo.app.data.remote.dto.CaseDto
import com.norlevo.app.data.remote.dto.HomeDashboardDto
import com.norlevo.app.data.remote.dto.LeadDto
import com.norlevo.app.data.remote.dto.LoginRequest
import com.norlevo.app.data.remote.dto.LoginResponse
import com.norlevo.app.data.remote.dto.MeResponse
import com.norlevo.app.data.remote.dto.MessageDto
import com.norlevo.app.data.remote.dto.TaskDto
import com.norlevo.app.data.remote.dto.TaskUpdateRequest
import com.norlevo.app.data.remote.dto.TimeEntryDto
import com.norlevo.app.data.remote.dto.TimeEntryRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Typed endpoints. Paths are relative, so the base URL must end in "/".
 */
interface NorleVoApi {
    @GET("app/version")
    suspend fun appVersion(): AppVersionDto

    @POST("auth/login")
    suspend fun login(@Body body: LoginRequest): LoginResponse

    /**
     * Like every call here, this passes through the AppModule interceptor, which adds a Bearer
     * header whenever TokenStore holds a token.
     */
    @GET("auth/me")
    suspend fun me(): MeResponse

    @GET("dashboard")
    suspend fun homeDashboard(): HomeDashboardDto

    /**
     * The return type means the response must be a bare JSON array, and the whole array is parsed
     * before the call returns.
     */
    @GET("cases")
    suspend fun listCases(): List<CaseDto>

    /**
     * Retrofit URL-encodes id into the single {id} segment before resolving it against the base
     * URL.
     */
    @GET("cases/{id}")
    suspend fun getCase(@Path("id") id: String): CaseDto

    @GET("tasks")
    suspend fun listTasks(): List<TaskDto>

    @GET("tasks/{id}")
    suspend fun getTask(@Path("id") id: String): TaskDto

    /**
     * The reply is parsed as a full TaskDto, so it must carry id, title and status, which that
     * class requires.
     */
    @PATCH("tasks/{id}")
    suspend fun updateTask(@Path("id") id: String, @Body body: TaskUpdateRequest): TaskDto

    /** Returns Unit, so an HTTP error still throws. */
    @DELETE("tasks/{id}")
    suspend fun deleteTask(@Path("id") id: String)

    @GET("calendar/events")
    suspend fun listEvents(): List<CalendarEventDto>

    @GET("communications/messages")
    suspend fun listMessages(): List<MessageDto>

    @GET("leads")
    suspend fun listLeads(): List<LeadDto>

    @GET("time-entries")
    suspend fun listTimeEntries(): List<TimeEntryDto>

    /**
     * TimeSyncWorker builds the request from a stored draft and passes the returned id to
     * TimeDraftRepository.markSynced.
     */
    @POST("time-entries")
    suspend fun createTimeEntry(@Body body: TimeEntryRequest): TimeEntryDto
}
