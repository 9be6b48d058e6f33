/*
 * Reads and writes TimeEntryRequest JSON for Moshi. fromJson collects fields into locals, treats
 * description and minutes as required, and clears a mask bit for each optional field it sees. If
 * all five optional fields appeared, it calls the primary constructor; otherwise a cached
 * reflective default-argument constructor applies the class defaults for the rest. toJson always
 * writes all seven fields.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimeEntryRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TimeEntryRequest>() {
    /**
     * Index order here drives the when branches and the mask bit positions, from caseId at bit 0
     * through startedAt at bit 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("caseId",
            "description", "minutes", "billable", "rateCents", "entryDate",
            "startedAt")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "caseId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "description")
    /**
     * This single Int delegate serves both durationMinutes and rateCents, in both reading and
     * writing.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "durationMinutes")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "billable")

    @Volatile
    private var constructorRef: Constructor<TimeEntryRequest>? = null

    /**
     * 38 is the length of "GeneratedJsonAdapter(TimeEntryRequest)": 21 characters of prefix, 16 of
     * type name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("TimeEntryRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): TimeEntryRequest {
        var caseId: String? = null
        var description: String? = null
        var durationMinutes: Int? = null
        // false and 0 are unboxing placeholders, not the class defaults; when billable or
        // rateCents is absent, its set bit makes the constructor use true and 25000.
        var billable: Boolean? = false
        var rateCents: Int? = 0
        var entryDate: String? = null
        var startedAt: String? = null
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    caseId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                // description and minutes have no default, so they clear no bit; a JSON null fails
                // here, and absence fails when the object is constructed.
                1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                2 -> durationMinutes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationMinutes", "minutes", reader)
                3 -> {
                    billable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("billable", "billable", reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    rateCents = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rateCents", "rateCents", reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    entryDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    startedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF86 keeps bits 1 and 2 (the required fields) and bits 7 and up set, with bits 0,
        // 3, 4, 5 and 6 cleared, meaning every optional field was present. For example,
        // {"description":"Call","minutes":30} leaves mask0 at -1, so the reflective branch builds
        // the request with billable true and rateCents 25000.
        if (mask0 == 0xFFFFFF86.toInt()) {
            return TimeEntryRequest(
                caseId = caseId,
                description = description ?: throw Util.missingProperty("description", "description", reader),
                durationMinutes = durationMinutes ?: throw Util.missingProperty("durationMinutes", "minutes", reader),
                billable = billable!!,
                rateCents = rateCents!!,
                entryDate = entryDate,
                startedAt = startedAt
            )
        } else {
            // The signature is the seven parameter types, then an Int mask and the marker type; it
            // must match the default-argument constructor Kotlin generates for TimeEntryRequest.
            val localConstructor: Constructor<TimeEntryRequest> = this.constructorRef ?:
                TimeEntryRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The order matches the signature; description and minutes are checked for presence
            // before the call, and mask0 selects which defaults to apply.
            return localConstructor.newInstance(
                caseId,
                description ?: throw Util.missingProperty("description", "description", reader),
                durationMinutes ?: throw Util.missingProperty("durationMinutes", "minutes", reader),
                billable,
                rateCents,
                entryDate,
                startedAt,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TimeEntryRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written even when it equals the class default, so the output always
        // carries billable and rateCents explicitly.
        writer.beginObject()
        writer.name("caseId")
        nullableStringAdapter.toJson(writer, value.caseId)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("minutes")
        intAdapter.toJson(writer, value.durationMinutes)
        writer.name("billable")
        booleanAdapter.toJson(writer, value.billable)
        writer.name("rateCents")
        intAdapter.toJson(writer, value.rateCents)
        writer.name("entryDate")
        nullableStringAdapter.toJson(writer, value.entryDate)
        writer.name("startedAt")
        nullableStringAdapter.toJson(writer, value.startedAt)
        writer.endObject()
    }
}
