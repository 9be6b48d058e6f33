/*
 * A Hilt view model that loads one module section's rows into a single UI state flow, derives
 * headline figures from them, and sends create, remittance-advance and MFA-enable requests. bind
 * must run first: it stores the section that refresh reads, and refresh returns without doing
 * anything until a section is set. Every call launches its own coroutine in viewModelScope and
 * reports its outcome through the same state. After a successful write, create and
 * advanceRemittance reload the section and keep the notice the write has just set. All server and
 * parsing work goes through ModulesRepository, whose calls return Result.
 */
package com.norlevo.app.ui.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlevo.app.domain.repository.ModulesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class ModuleListViewModel @Inject constructor(
    private val modules: ModulesRepository,
) : ViewModel() {

    /**
     * The single UI state; every method changes it through update, so each coroutine applies its
     * change to the latest value.
     */
    private val _ui = MutableStateFlow(ModuleListUi())
    val ui: StateFlow<ModuleListUi> = _ui.asStateFlow()

    /**
     * Set only by bind; while it is null, refresh and the reloads that follow a write do nothing.
     */
    private var section: ModuleSection? = null

    fun bind(section: ModuleSection) {
        this.section = section
        refresh()
    }

    /**
     * Each call starts a separate coroutine, so overlapping reloads can finish in any order and
     * the last update wins.
     */
    fun refresh(keepNotice: Boolean = false) {
        val s = section ?: return
        viewModelScope.launch {
            // Clears any earlier error and notice before each reload; a write keeps the notice it
            // has just set.
            _ui.update { it.copy(loading = true, error = null, notice = if (keepNotice) it.notice else null) }
            // The extra figures come from a second call chosen by endpoint or id, made before the
            // rows are loaded; other sections get an empty success, so the merge below adds
            // nothing.
            val kpiFetch = if (s.endpoint == "reports/summary" || s.id == "insights") {
                modules.loadReportSummary()
            } else if (s.endpoint == "security/overview" || s.id == "mfa") {
                modules.loadOverviewKpis()
            } else {
                Result.success(emptyMap<String, String>())
            }
            modules.loadSection(s).fold(
                onSuccess = { rows ->
                    val kpis = buildMap {
                        put("Records", rows.size.toString())
                        // Skips cells that are missing or not numeric, e.g. "1500", "abc" and
                        // "2500" sum to 4000.
                        val total = rows.mapNotNull { it.raw[s.amountKey]?.toLongOrNull() }.sum()
                        // A section whose amounts sum to zero shows no Total entry.
                        if (s.amountKey != null && total > 0L) put("Total", MoneyFormat.fromCents(total))
                        // Merged last, so a fetched key named Records or Total replaces the
                        // derived value; if the figures fetch failed, getOrNull drops it silently
                        // and the rows still show.
                        kpiFetch.getOrNull()?.let { putAll(it) }
                    }
                    _ui.update { it.copy(loading = false, rows = rows, kpis = kpis) }
                },
                onFailure = { e -> _ui.update { it.copy(loading = false, error = e.message ?: "Load failed") } },
            )
        }
    }

    /**
     * onDone runs only on success, and before the reload starts.
     */
    fun create(action: CreateAction, fields: Map<String, String>, onDone: () -> Unit) {
        viewModelScope.launch {
            val body = JSONObject()
            for ((k, v) in fields) {
                // Blank values are left out of the body entirely instead of being sent as empty
                // strings.
                if (v.isNotBlank()) body.put(k, v)
            }
            val path = when (action) {
                // These puts overwrite the string copied above, so the JSON carries numbers;
                // missing or unparsable input falls back to the default, e.g. minutes "abc"
                // becomes 60.
                CreateAction.TIME_ENTRY -> { body.put("minutes", fields["minutes"]?.toIntOrNull() ?: 60); body.put("rateCents", fields["rateCents"]?.toIntOrNull() ?: 25_000); body.put("billable", true); "time-entries" }
                CreateAction.EXPENSE -> { body.put("amountCents", fields["amountCents"]?.toIntOrNull() ?: 5_000); body.put("billable", true); "expenses" }
                CreateAction.DISBURSEMENT -> { body.put("amountCents", fields["amountCents"]?.toIntOrNull() ?: 2_500); body.put("kind", "DISBURSEMENT"); body.put("billable", true); "expenses" }
                CreateAction.FUND_REQUEST -> { body.put("amountCents", fields["amountCents"]?.toIntOrNull() ?: 10_000); "fund-requests" }
                CreateAction.INVOICE -> { body.put("amountCents", fields["amountCents"]?.toIntOrNull() ?: 10_000); body.put("status", "DRAFT"); "billing/invoices" }
                CreateAction.TRUST_DEPOSIT -> { body.put("amountCents", fields["amountCents"]?.toIntOrNull() ?: 10_000); "trust/deposit" }
                CreateAction.TRUST_WITHDRAW -> { body.put("amountCents", fields["amountCents"]?.toIntOrNull() ?: 5_000); "trust/disburse" }
                CreateAction.TRUST_TRANSFER -> { body.put("amountCents", fields["amountCents"]?.toIntOrNull() ?: 5_000); "trust/transfer" }
                CreateAction.TRUST_INTEREST -> { body.put("amountCents", fields["amountCents"]?.toIntOrNull() ?: 1_000); "trust/interest" }
                CreateAction.REMITTANCE_CAPTURE -> { body.put("amountCents", fields["amountCents"]?.toIntOrNull() ?: 150_000); "remittance" }
                CreateAction.BANK_TXN -> { body.put("amountCents", fields["amountCents"]?.toIntOrNull() ?: 10_000); "accounting/bank-transactions" }
                CreateAction.COA_ACCOUNT -> "accounting/accounts"
                CreateAction.OPPORTUNITY -> {
                    body.put("valueCents", fields["valueCents"]?.toIntOrNull() ?: 500_000)
                    body.put("probabilityPct", fields["probabilityPct"]?.toIntOrNull() ?: 50)
                    // The default applies only when the key is absent; a blank stage is still put
                    // here as an empty string.
                    body.put("stage", fields["stage"] ?: "QUALIFY")
                    "crm/opportunities"
                }
                CreateAction.REFERRAL -> "crm/referrals"
                CreateAction.CAMPAIGN -> { body.put("channel", fields["channel"] ?: "EMAIL"); "crm/campaigns" }
                CreateAction.DEPARTMENT -> "staff/departments"
                CreateAction.PRACTICE_AREA -> "settings/practice-areas"
                CreateAction.LOCATION -> "settings/locations"
                CreateAction.COURT -> "settings/courts"
                // Missing keys are sent as empty strings rather than left out.
                CreateAction.REPORT_RUN -> { body.put("category", fields["category"] ?: ""); body.put("reportId", fields["reportId"] ?: ""); "reports/run" }
            }
            modules.postJson(path, body).fold(
                onSuccess = {
                    _ui.update { it.copy(notice = "Saved") }
                    onDone()
                    refresh(keepNotice = true)
                },
                onFailure = { e -> _ui.update { it.copy(notice = e.message ?: "Save failed") } },
            )
        }
    }

    /**
     * The status is upper-cased and tested by substring in a fixed order, and the first match
     * wins, e.g. "finance_approved" becomes "FINANCE_APPROVED" and maps to approve-partner. A
     * null, blank or unrecognised status maps to capture.
     */
    fun advanceRemittance(id: String, statusRaw: String?) {
        viewModelScope.launch {
            val from = statusRaw?.uppercase().orEmpty()
            val step = when {
                from.isBlank() || "RECEIVED" in from || "MONEY" in from -> "capture"
                "CAPTURED" in from -> "allocate"
                "ALLOCATED" in from -> "approve-attorney"
                "ATTORNEY" in from -> "approve-finance"
                "FINANCE" in from -> "approve-partner"
                "PARTNER" in from -> "release-eft"
                "BANK" in from -> "notify-client"
                "NOTIFIED" in from || "CLIENT" in from -> "receipt"
                "RECEIPT" in from -> "archive"
                else -> "capture"
            }
            modules.advanceRemittance(id, step).fold(
                onSuccess = {
                    _ui.update { it.copy(notice = "Advanced ($step)") }
                    refresh(keepNotice = true)
                },
                onFailure = { e -> _ui.update { it.copy(notice = e.message ?: "Advance failed") } },
            )
        }
    }

    /**
     * On success this sets a notice but does not reload; on failure the notice becomes the
     * exception message, which may be null.
     */
    fun enableMfa() {
        viewModelScope.launch {
            modules.postJson("security/mfa/enable", JSONObject()).fold(
                onSuccess = { _ui.update { it.copy(notice = "MFA enabled (sandbox)") } },
                onFailure = { e -> _ui.update { it.copy(notice = e.message) } },
            )
        }
    }
}
