/*
 * Parses and writes lead objects as LeadDto. fromJson accepts keys in any order. It sends id and
 * status to a String adapter that rejects JSON null and the other six fields to a nullable one. It
 * records in mask0 which of the seven defaulted properties appeared. If all seven appeared the
 * constructor is called directly; otherwise a lazily cached default-argument constructor applies
 * the declared defaults to the absent ones. toJson emits all eight keys in declaration order.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LeadDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LeadDto>() {
    /**
     * A key's position in this list is what selectName returns, and the when branches below depend
     * on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "firstName",
            "lastName", "status", "email", "phone", "source")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * This is the same String lookup as stringAdapter, typed so that a JSON null comes back as a
     * Kotlin null instead of an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Cached after the first object with a missing defaulted key; concurrent first calls may each
     * look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<LeadDto>? = null

    public override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("LeadDto").append(')') }

    public override fun fromJson(reader: JsonReader): LeadDto {
        var id: String? = null
        var name: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var status: String? = null
        var email: String? = null
        var phone: String? = null
        var source: String? = null
        // Bits 1 through 7 stand for name through source in order; id has no default, so bit 0 is
        // never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, and the same holds for every branch
                // below.
                0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)

                1 -> {
                    // An explicit JSON null still counts as present: the bit is cleared and name
                    // stays null.
                    name = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    firstName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    lastName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    // Unlike the nullable fields, a JSON null status throws instead of falling
                    // back to "NEW".
                    status = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                            "status", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    email = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    phone = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    source = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // All properties with defaults were present.
        if (mask0 == 0xFE.inv()) {
            // Reaching this branch means bit 4 was cleared, which happens only after status got a
            // non-null value, so the cast below holds.
            return LeadDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                firstName = firstName,
                lastName = lastName,
                status = status as String,
                email = email,
                phone = phone,
                source = source
            )
        } else {
            // Absent properties take their defaults through the synthetic constructor.
            val localConstructor: Constructor<LeadDto> = this.constructorRef
                ?: LeadDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // A missing id throws here as well; status can be null in this call only while bit 4
            // is still set, and then the constructor ignores it and uses "NEW".
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name,
                firstName,
                lastName,
                status,
                email,
                phone,
                source,
                mask0,
                null
            )
        }
    }

    /**
     * The fields are written in the same order as options; id and status go through the non-null
     * adapter, the rest through the nullable one.
     */
    public override fun toJson(writer: JsonWriter, value_: LeadDto?) {
        if (value_ == null) throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("firstName")
        this.nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        this.nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("status")
        this.stringAdapter.toJson(writer, value_.status)
        writer.name("email")
        this.nullableStringAdapter.toJson(writer, value_.email)
        writer.name("phone")
        this.nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("source")
        this.nullableStringAdapter.toJson(writer, value_.source)
        writer.endObject()
    }
}
