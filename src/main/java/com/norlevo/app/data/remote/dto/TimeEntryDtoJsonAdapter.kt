/*
 * Converts between JSON objects and TimeEntryDto values for Moshi. fromJson reads fields in any
 * order into local variables and records in a bit mask which defaulted constructor parameters
 * actually appeared. It then calls the primary constructor directly when every optional field was
 * present, and otherwise falls back to a reflectively looked-up default-argument constructor that
 * fills in the missing ones. toJson writes all fourteen properties back in a fixed order. The
 * per-type delegate adapters are resolved once, at construction, and both directions share them.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimeEntryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TimeEntryDto>() {
    /**
     * Index order matters: selectName returns a position in this list, and fromJson's branches and
     * mask bits follow it; "minutes" is the JSON name for the durationMinutes property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "caseId", "description", "matter", "attorney", "minutes", "hours",
            "rateCents", "amountCents", "billable", "billed", "entryDate",
            "status", "startedAt")
    /**
     * Non-null String delegate used for id and description in both directions; callers turn a null
     * result into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "caseId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "durationMinutes")
    /**
     * Boxed Double lookup so that a JSON null can be read as null for hours; the boxed Int and
     * Boolean adapters below do the same for rateCents, amountCents and billed.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "hours")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "rateCents")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "billable")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "billed")

    /**
     * Caches the default-argument constructor after the first reflective lookup; volatile so other
     * threads see the stored reference, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TimeEntryDto>? = null

    /**
     * The capacity 34 is the exact length of "GeneratedJsonAdapter(TimeEntryDto)": 21 characters
     * of prefix, 12 of type name and the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("TimeEntryDto").append(')')
        }

    override fun fromJson(reader: JsonReader): TimeEntryDto {
        var id: String? = null
        var caseId: String? = null
        var description: String? = null
        var matter: String? = null
        var attorney: String? = null
        // The values 0 and false are placeholders that give the reflective call a non-null value
        // to unbox; when the field is absent its mask bit stays set, and the class's own default
        // is used instead.
        var durationMinutes: Int? = 0
        var hours: Double? = null
        var rateCents: Int? = null
        var amountCents: Int? = null
        var billable: Boolean? = false
        var billed: Boolean? = null
        var entryDate: String? = null
        var status: String? = null
        var startedAt: String? = null
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        // Bit n of mask0 matches constructor parameter n in declaration order; bit 0, for id, is
        // never cleared here, because id is instead checked for presence when the object is built.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is skipped together with its value, so extra fields in the
                    // JSON do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // id is required: an explicit null fails here, absence fails later through
                // missingProperty, and this branch clears no mask bit.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    caseId = nullableStringAdapter.fromJson(reader)
                    // 0xFFFFFFFD clears bit 1, the caseId position; each later branch clears the
                    // next bit, up to 0xFFFFDFFF for bit 13, which is startedAt.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    matter = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    attorney = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    // The JSON key is "minutes", so the error reports both the property name and
                    // the JSON name.
                    durationMinutes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationMinutes", "minutes", reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    hours = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    rateCents = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    amountCents = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    billable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("billable", "billable", reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    billed = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    entryDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    startedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFC001 means bits 1 through 13 are all cleared while bit 0 and the upper bits stay
        // set, so every field after id was present and no default needs filling. For example, JSON
        // lacking only "status" leaves bit 12 set, giving 0xFFFFD001, and takes the reflective
        // branch.
        if (mask0 == 0xFFFFC001.toInt()) {
            // On this path bit 2 is cleared, so description was read and passed its null check,
            // and the cast cannot fail; the !! on the primitive placeholders likewise sees values
            // that were read.
            return TimeEntryDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                caseId = caseId,
                description = description as String,
                matter = matter,
                attorney = attorney,
                durationMinutes = durationMinutes!!,
                hours = hours,
                rateCents = rateCents,
                amountCents = amountCents,
                billable = billable!!,
                billed = billed,
                entryDate = entryDate,
                status = status,
                startedAt = startedAt
            )
        } else {
            // The parameter list is the 14 property types, then a primitive Int for the mask and
            // the marker type; it must match the default-argument constructor Kotlin generates, or
            // getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<TimeEntryDto> = this.constructorRef ?:
                TimeEntryDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Double::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the same order: mask0 tells the constructor which parameters to
            // replace with defaults, and the trailing null fills the marker slot. An absent
            // description is passed as null with bit 2 still set.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                caseId,
                description,
                matter,
                attorney,
                durationMinutes,
                hours,
                rateCents,
                amountCents,
                billable,
                billed,
                entryDate,
                status,
                startedAt,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TimeEntryDto?) {
        // Only non-null values are accepted; wrapping the adapter with nullSafe() handles nullable
        // writes.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in a fixed order under the same JSON names fromJson accepts,
        // including "minutes" for durationMinutes, so the output reads back through fromJson.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("caseId")
        nullableStringAdapter.toJson(writer, value.caseId)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("matter")
        nullableStringAdapter.toJson(writer, value.matter)
        writer.name("attorney")
        nullableStringAdapter.toJson(writer, value.attorney)
        writer.name("minutes")
        intAdapter.toJson(writer, value.durationMinutes)
        writer.name("hours")
        nullableDoubleAdapter.toJson(writer, value.hours)
        writer.name("rateCents")
        nullableIntAdapter.toJson(writer, value.rateCents)
        writer.name("amountCents")
        nullableIntAdapter.toJson(writer, value.amountCents)
        writer.name("billable")
        booleanAdapter.toJson(writer, value.billable)
        writer.name("billed")
        nullableBooleanAdapter.toJson(writer, value.billed)
        writer.name("entryDate")
        nullableStringAdapter.toJson(writer, value.entryDate)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("startedAt")
        nullableStringAdapter.toJson(writer, value.startedAt)
        writer.endObject()
    }
}
