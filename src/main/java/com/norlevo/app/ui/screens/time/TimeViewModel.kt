/*
 * Drives a time-tracking screen with a start/stop timer, form fields and an offline draft queue.
 * The ui flow holds form and timer state, drafts mirrors the repository's queued entries, and
 * remote holds entries fetched from the API at construction and after each timed save. Starting
 * records a wall-clock start time and launches a ticker that recomputes elapsed seconds each
 * second. Stopping cancels the ticker, rounds the time up to whole minutes, enqueues a draft,
 * requests a sync and clears the form. The startedAtEpochMs and ticker fields are shared by start,
 * stop, reset and onCleared.
 */
package com.norlevo.app.ui.screens.time

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlevo.app.data.remote.NorleVoApi
import com.norlevo.app.data.remote.dto.TimeEntryDto
import com.norlevo.app.data.worker.TimeSyncScheduler
import com.norlevo.app.domain.model.TimeEntry
import com.norlevo.app.domain.repository.TimeDraftRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class TimeViewModel @Inject constructor(
    private val timeDraftRepository: TimeDraftRepository,
    private val syncScheduler: TimeSyncScheduler,
    private val api: NorleVoApi,
) : ViewModel() {

    /**
     * Keeps collecting for 5 seconds after the last subscriber leaves, so a brief screen
     * recreation does not restart the upstream; starts as an empty list.
     */
    val drafts: StateFlow<List<TimeEntry>> =
        timeDraftRepository.observeDrafts().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val _ui = MutableStateFlow(TimeUiState())
    val ui: StateFlow<TimeUiState> = _ui.asStateFlow()

    private val _remote = MutableStateFlow<List<TimeEntryDto>>(emptyList())
    val remote: StateFlow<List<TimeEntryDto>> = _remote.asStateFlow()

    init {
        refreshRemote()
    }

    fun refreshRemote() {
        viewModelScope.launch {
            // A failed call is swallowed and _remote keeps its previous list.
            runCatching { api.listTimeEntries() }
                .onSuccess { _remote.value = it }
        }
    }

    fun updateDescription(v: String) = _ui.update { it.copy(description = v) }
    fun updateCaseId(v: String) = _ui.update { it.copy(caseId = v) }
    fun setBillable(v: Boolean) = _ui.update { it.copy(billable = v) }

    fun toggleTimer() {
        // running is set true only by startTimer and false only once a timed save finishes.
        if (_ui.value.running) stopAndSave() else startTimer()
    }

    private var startedAtEpochMs: Long? = null
    private var ticker: Job? = null

    private fun startTimer() {
        // Elapsed time is derived from this wall-clock start rather than by counting ticks, so
        // late or drifting ticks add no error.
        startedAtEpochMs = System.currentTimeMillis()
        _ui.update { it.copy(running = true, message = null) }
        // Cancelling first keeps two loops from writing elapsedSeconds at once.
        ticker?.cancel()
        ticker = viewModelScope.launch {
            while (isActive) {
                delay(1000)
                // Once startedAtEpochMs is cleared, the loop keeps running but stops updating.
                startedAtEpochMs?.let { start ->
                    val elapsed = (System.currentTimeMillis() - start) / 1000
                    _ui.update { state -> state.copy(elapsedSeconds = elapsed) }
                }
            }
        }
    }

    private fun stopAndSave() {
        // The ticker is null only while an earlier stop is still saving, so a second tap then
        // queues no second draft.
        if (ticker == null) return
        ticker?.cancel()
        ticker = null
        val elapsedSeconds = _ui.value.elapsedSeconds.coerceAtLeast(1)
        // Rounds up: 61 s gives (61+59)/60 = 2, 60 s gives 1, and 0 s is first raised to 1 and
        // gives 1.
        val minutes = ((elapsedSeconds + 59) / 60).toInt().coerceAtLeast(1)
        val description = _ui.value.description.ifBlank { "Timed work" }
        val caseId = _ui.value.caseId.takeIf { it.isNotBlank() }
        val billable = _ui.value.billable
        // Instant.toString gives an ISO-8601 UTC string; null if no start was recorded.
        val startedAt = startedAtEpochMs?.let { Instant.ofEpochMilli(it).toString() }

        // Values are captured before launching, so edits made while saving do not change the
        // draft; running stays true until this block ends.
        viewModelScope.launch {
            timeDraftRepository.enqueueDraft(
                caseId = caseId,
                description = description,
                durationMinutes = minutes,
                billable = billable,
                startedAt = startedAt,
            )
            // Sync is requested only after enqueueDraft returns.
            syncScheduler.enqueueSync()
            // refreshRemote launches its own coroutine and is not awaited here.
            refreshRemote()
            _ui.update {
                it.copy(
                    running = false,
                    elapsedSeconds = 0,
                    description = "",
                    message = "Saved to offline queue ($minutes min)",
                )
            }
            startedAtEpochMs = null
        }
    }

    fun saveManualEntry() {
        val seconds = _ui.value.elapsedSeconds
        // Unlike the timer path this truncates: 119 s gives 1 minute, and 0 s is raised to 1.
        val minutes = (seconds / 60).toInt().coerceAtLeast(1)
        viewModelScope.launch {
            // Fields are read inside the coroutine, so they reflect the state when it runs;
            // description and case ID are not cleared afterwards.
            timeDraftRepository.enqueueDraft(
                caseId = _ui.value.caseId.takeIf { it.isNotBlank() },
                description = _ui.value.description.ifBlank { "Manual time" },
                durationMinutes = minutes,
                billable = _ui.value.billable,
                startedAt = Instant.now().toString(),
            )
            syncScheduler.enqueueSync()
            _ui.update { it.copy(elapsedSeconds = 0, message = "Draft queued for sync") }
        }
    }

    fun syncNow() {
        syncScheduler.enqueueSync()
        // The message reports only that work was scheduled, not that it finished.
        _ui.update { it.copy(message = "Sync requested") }
    }

    /**
     * Clears the stopped timer; the screen enables it only while the timer is not running.
     */
    fun reset() {
        startedAtEpochMs = null
        _ui.update { it.copy(elapsedSeconds = 0, message = null) }
    }

    override fun onCleared() {
        // startedAtEpochMs is left unchanged here.
        ticker?.cancel()
        super.onCleared()
    }
}
