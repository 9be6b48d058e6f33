/*
 * Reads and writes login credentials as a JSON object with email and password keys. Both keys are
 * required: a JSON null for either throws unexpectedNull inside the loop, and a missing key throws
 * missingProperty after endObject. With no defaulted properties there is no mask and no cached
 * constructor, so LoginRequest is always built directly.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email", "password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "email")

    /**
     * The capacity of 34 matches the length of "GeneratedJsonAdapter(LoginRequest)".
     */
    public override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("LoginRequest").append(')') }

    public override fun fromJson(reader: JsonReader): LoginRequest {
        var email: String? = null
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> email = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                        "email", reader)

                1 -> password = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                        "password", reader)

            }
        }
        reader.endObject()
        // Example: {"email":"x"} ends the loop with password still null, so missingProperty for
        // "password" is thrown here.
        return LoginRequest(
            email = email ?: throw Util.missingProperty("email", "email", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader)
        )
    }

    /**
     * Both fields go through the same non-null String adapter, with email written first.
     */
    public override fun toJson(writer: JsonWriter, value_: LoginRequest?) {
        if (value_ == null) throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("email")
        this.stringAdapter.toJson(writer, value_.email)
        writer.name("password")
        this.stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }
}
