/*
 * Converts KPI entries between JSON objects and KpiItemDto with Moshi's streaming reader and
 * writer. fromJson walks the object once and matches each key against options. It hands label to a
 * String adapter and value to a Double adapter that carries the FlexibleDouble qualifier, and
 * records in mask0 whether value appeared. When value appeared the regular constructor is called;
 * otherwise a cached default-argument constructor fills it in. toJson writes both fields back in a
 * fixed order.
 */
package com.norlevo.app.data.remote.dto

import com.norlevo.app.data.remote.FlexibleDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KpiItemDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KpiItemDto>() {
    /**
     * The key order fixes what selectName returns: 0 for "label", 1 for "value" and -1 for any
     * other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label",
            "value")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "label")

    private val doubleAtFlexibleDoubleAdapter: JsonAdapter<Double> =
            moshi.adapter(Double::class.javaPrimitiveType, setOf(FlexibleDouble()), "value")

    /**
     * Looked up on the first object that lacks "value" and reused after that; concurrent first
     * calls may each do the lookup, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<KpiItemDto>? = null

    /**
     * The capacity of 32 is the exact length of "GeneratedJsonAdapter(KpiItemDto)".
     */
    public override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("KpiItemDto").append(')') }

    public override fun fromJson(reader: JsonReader): KpiItemDto {
        var label: String? = null
        var value: Double = 0.0
        // Starts with every bit set; a bit still set when the constructor is called tells it to
        // use that parameter's declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for label throws here at once instead of reaching the
                // missing-property check.
                0 -> label =
                    this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("label", "label", reader)

                1 -> {
                    value =
                        this.doubleAtFlexibleDoubleAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("value__", "value", reader)
                    // Clear bit 1: "value" was present.
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // Example: {"label":"A","value":3} clears bit 1, so mask0 equals 0x2.inv() and the direct
        // constructor runs; {"label":"A"} leaves mask0 at -1 and takes the other branch, where the
        // 0.0 placeholder is passed but ignored.
        if (mask0 == 0x2.inv()) {
            return KpiItemDto(
                label = label ?: throw Util.missingProperty("label", "label", reader),
                value = value
            )
        } else {
            // Absent properties take their defaults through the synthetic constructor.
            val localConstructor: Constructor<KpiItemDto> = this.constructorRef
                ?: KpiItemDto::class.java.getDeclaredConstructor(String::class.java,
                    Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the declared parameter order, then the mask and a null marker;
            // a missing label still throws before any object is built.
            return localConstructor.newInstance(
                label ?: throw Util.missingProperty("label", "label", reader),
                value,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: KpiItemDto?) {
        // Null input throws, so callers that need null output must wrap this adapter with
        // nullSafe.
        if (value_ == null) throw NullPointerException(
                    """value_ was null! Wrap in .nullSafe() to write nullable values.""")
        writer.beginObject()
        writer.name("label")
        this.stringAdapter.toJson(writer, value_.label)
        writer.name("value")
        this.doubleAtFlexibleDoubleAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
