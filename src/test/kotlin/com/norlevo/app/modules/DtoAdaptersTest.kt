/*
 * Checks how the Moshi adapters for the remote DTOs read JSON: defaults for missing keys,
 * rejection of explicit nulls and of missing required keys, skipping of unknown keys, and lenient
 * number reading for KPI values. Every read goes through read(), which also proves the adapter is
 * a generated one.
 */
package com.norlevo.app.modules

import com.norlevo.app.data.remote.dto.AppVersionDto
import com.norlevo.app.data.remote.dto.CaseDto
import com.norlevo.app.data.remote.dto.FirmDto
import com.norlevo.app.data.remote.dto.HomeDashboardDto
import com.norlevo.app.data.remote.dto.KpiItemDto
import com.norlevo.app.data.remote.dto.LeadDto
import com.norlevo.app.data.remote.dto.LoginResponse
import com.norlevo.app.data.remote.dto.MeResponse
import com.norlevo.app.data.remote.dto.TimeEntryDto
import com.norlevo.app.data.remote.dto.TimeEntryRequest
import com.norlevo.app.data.remote.dto.UserDto
import com.norlevo.app.di.AppModule
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The committed *JsonAdapter classes, reached through the app's own Moshi. */
class DtoAdaptersTest {
    private val moshi = AppModule.provideMoshi()

    /**
     * Fails unless Moshi returned a code-generated adapter, whose toString contains
     * GeneratedJsonAdapter. The !! holds because every input here is a JSON object, never the
     * literal null.
     */
    private inline fun <reified T> read(json: String): T {
        val adapter = moshi.adapter(T::class.java)
        assertTrue("$adapter", adapter.toString().contains("GeneratedJsonAdapter"))
        return adapter.fromJson(json)!!
    }

    @Test fun missingKeysTakeTheDeclaredDefaultsAndMissingRequiredKeysThrow() {
        // Only three keys are given; the fourth and fifth fields come out as "" and false, their
        // declared defaults.
        assertEquals(AppVersionDto(7, "1.0.7", "http://x/app.apk", "", false),
            read<AppVersionDto>("""{"versionCode":7,"versionName":"1.0.7","apkUrl":"http://x/app.apk"}"""))
        assertEquals(LeadDto("l1", status = "NEW"), read<LeadDto>("""{"id":"l1"}"""))
        val entry = read<TimeEntryDto>("""{"id":"t1"}""")
        assertEquals(Triple("", 0, true), Triple(entry.description, entry.durationMinutes, entry.billable))
        // The JSON key is minutes, not durationMinutes, and billable and rateCents fall back to
        // true and 25000.
        assertEquals(TimeEntryRequest(description = "d", durationMinutes = 30, billable = true, rateCents = 25000),
            read<TimeEntryRequest>("""{"description":"d","minutes":30}"""))
        assertEquals("OPEN", read<CaseDto>("""{"id":"c","number":"N","title":"T"}""").status)
        assertEquals(HomeDashboardDto(), read<HomeDashboardDto>("{}"))
        assertNull(read<MeResponse>("""{"id":"u","email":"e","firstName":"f","lastName":"l"}""").firm)
        // Without apkUrl, which has no default, the read throws.
        assertThrows(JsonDataException::class.java) { read<AppVersionDto>("""{"versionCode":7,"versionName":"1.0.7"}""") }
        // A KpiItemDto without label throws even though value is present.
        assertThrows(JsonDataException::class.java) { read<KpiItemDto>("""{"value":1}""") }
    }

    @Test fun anExplicitNullForANonNullFieldThrowsWhileNullableFieldsAcceptIt() {
        // An explicit null does not fall back to a field's default: status defaults to NEW when
        // absent, yet null here throws.
        assertThrows(JsonDataException::class.java) { read<LeadDto>("""{"id":"l1","status":null}""") }
        assertThrows(JsonDataException::class.java) {
            read<AppVersionDto>("""{"versionCode":7,"versionName":"v","apkUrl":"u","mandatory":null}""")
        }
        assertThrows(JsonDataException::class.java) { read<TimeEntryRequest>("""{"description":"d","minutes":30,"billable":null}""") }
        assertThrows(JsonDataException::class.java) { read<FirmDto>("""{"id":"f","name":null}""") }
        assertThrows(JsonDataException::class.java) { read<TimeEntryDto>("""{"id":"t","minutes":null}""") }
        // name and email are nullable, so explicit nulls are accepted.
        assertEquals(LeadDto("l1", name = null, email = null), read<LeadDto>("""{"id":"l1","name":null,"email":null}"""))
        assertEquals(FirmDto("f", "Firm", null), read<FirmDto>("""{"id":"f","name":"Firm","slug":null}"""))
        assertEquals(LoginResponse("tok", null, null), read<LoginResponse>("""{"accessToken":"tok","firm":null,"user":null}"""))
    }

    @Test fun unknownKeysAreSkippedWhateverTheirShape() {
        // Unknown keys are skipped at the top level and inside nested objects, whatever arrays or
        // objects they hold, and the nested firm and user ignore extra fields such as plan and
        // roles.
        val login = read<LoginResponse>(
            """{"meta":{"a":[1,{"b":null}]},"accessToken":"tok","expiresIn":3600,
               "firm":{"id":"f","name":"Firm","plan":"pro"},"user":{"id":"u","email":"e","firstName":"A","lastName":"M","roles":["x"]}}""",
        )
        assertEquals(LoginResponse("tok", FirmDto("f", "Firm"), UserDto("u", "e", "A", "M")), login)
        val case = read<CaseDto>("""{"id":"c","courtId":"court-1","number":"N","title":"T","stage":{"id":"s","name":"Pleadings"}}""")
        assertEquals("Pleadings", case.stage?.name)
        assertEquals(120, read<TimeEntryDto>("""{"id":"t","extra":[1,2],"minutes":120}""").durationMinutes)
    }

    /**
     * value is read leniently: a JSON number or a numeric string parses, while any other string or
     * null becomes 0.0 instead of throwing.
     */
    @Test fun flexibleDoubleReadsNumbersAndNumericStringsAndFallsBackToZero() {
        assertEquals(12.5, read<KpiItemDto>("""{"label":"a","value":12.5}""").value, 0.0)
        assertEquals(7.25, read<KpiItemDto>("""{"label":"a","value":"7.25"}""").value, 0.0)
        assertEquals(0.0, read<KpiItemDto>("""{"label":"a","value":"n/a"}""").value, 0.0)
        assertEquals(0.0, read<KpiItemDto>("""{"label":"a","value":null}""").value, 0.0)
        // The same rule applies to each element of a list, so "150000" becomes 150000.0.
        val kpis = read<HomeDashboardDto>("""{"kpis":[{"label":"wip","value":"150000"},{"label":"open","value":4}]}""").kpis
        assertEquals(listOf(KpiItemDto("wip", 150000.0), KpiItemDto("open", 4.0)), kpis)
        // Writing is not lenient in reverse: the value goes out as a plain JSON number.
        assertEquals("""{"label":"a","value":2.5}""", moshi.adapter(KpiItemDto::class.java).toJson(KpiItemDto("a", 2.5)))
    }
}
