/*
 * Converts FirmDto to and from a JSON object with the keys id, name and slug, using Moshi string
 * adapters for each value. Reading gathers the values into locals and records in a bit mask
 * whether slug appeared. It then builds the object with the regular constructor, or, when slug was
 * absent, with the Kotlin defaults constructor so that slug's declared default applies.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

internal class FirmDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FirmDto>() {
    /**
     * The index of each name is the number selectName returns in fromJson, so this order must
     * match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "slug")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "slug")

    @Volatile
    private var constructorRef: Constructor<FirmDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FirmDto)"

    @Throws(IOException::class)
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): FirmDto {
        var id: String? = null
        var name: String? = null
        var slug: String? = null
        // All bits start set, and a set bit tells the defaults constructor to use that parameter's
        // default. Only bit 2 (slug) is ever cleared, because a missing id or name throws instead.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id or name throws here, so after the loop a null local can only
                // mean the key was missing.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> {
                    slug = nullableStringAdapter.fromJson(reader)
                    // Bit 2 is cleared even when slug is JSON null, so an explicit null is kept
                    // rather than replaced by the default.
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bit 2 (value 4) cleared is -5, meaning slug was read; if slug was absent the
        // mask stays -1 and the else branch runs.
        if (mask0 == -5) {
            // All defaulted properties were present
            return FirmDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                slug = slug
            )
        } else {
            // Missing properties fall back to the synthetic defaults constructor
            val constructor = constructorRef ?: FirmDto::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            return constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                slug, // Passes null if mask says default
                mask0,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: FirmDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id").apply { stringAdapter.toJson(writer, value.id) }
        writer.name("name").apply { stringAdapter.toJson(writer, value.name) }
        writer.name("slug").apply { nullableStringAdapter.toJson(writer, value.slug) }
        writer.endObject()
    }
}
