package com.norlevo.app.data.remote

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * Marks a Double that the server may send as a number, a numeric string or null.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class FlexibleDouble

/**
 * Reads a number, a numeric string (anything else becomes 0.0) or null (0.0).
 */
object FlexibleDoubleAdapter {
    @FromJson
    @FlexibleDouble
    fun fromJson(reader: JsonReader): Double =
        when (reader.peek()) {
            JsonReader.Token.NULL -> {
                reader.nextNull<Unit>()
                0.0
            }
            JsonReader.Token.STRING -> reader.nextString().toDoubleOrNull() ?: 0.0
            else -> reader.nextDouble()
        }

    @ToJson
    fun toJson(writer: JsonWriter, @FlexibleDouble value: Double) {
        writer.value(value)
    }
}
