/*
 * Converts a LoginResponse to and from a JSON object with the keys accessToken, firm and user,
 * passing each value to an adapter taken from the Moshi instance at construction. Reading accepts
 * the keys in any order and skips unknown ones. Only accessToken is required, while firm and user
 * stay null when they are absent or null. Writing emits all three keys in a fixed order.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResponse>() {
  /**
   * The index order here is what the branches in fromJson rely on: 0 is accessToken, 1 is firm and
   * 2 is user.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "firm", "user")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  private val firmAdapter: JsonAdapter<FirmDto?> = moshi.adapter(FirmDto::class.java, emptySet(),
      "firm")

  private val userAdapter: JsonAdapter<UserDto?> = moshi.adapter(UserDto::class.java, emptySet(),
      "user")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LoginResponse").append(')') }

  override fun fromJson(reader: JsonReader): LoginResponse {
    var accessToken: String? = null
    var firm: FirmDto? = null
    var user: UserDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a null value fails here, which is separate from an absent
        // key, which fails only after the loop.
        0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
            "accessToken", reader)
        1 -> firm = firmAdapter.fromJson(reader)
        2 -> user = userAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoginResponse(
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken", reader),
        firm = firm,
        user = user
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoginResponse?) {
    if (value_ == null) {
      // A null value is rejected rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessToken")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("firm")
    firmAdapter.toJson(writer, value_.firm)
    writer.name("user")
    userAdapter.toJson(writer, value_.user)
    writer.endObject()
  }
}
