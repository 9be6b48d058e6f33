/*
 * Converts UserDto to and from a JSON object of four string fields through one shared String
 * adapter. Reading collects the fields into nullable locals and builds the DTO only after the
 * object closes, so an absent key and a JSON null fail with different errors. Writing emits the
 * fields in a fixed order.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UserDto>() {
  /**
   * The index order here is what selectName returns below: id is 0 and lastName is 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "email", "firstName",
      "lastName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("UserDto").append(')')
  }

  override fun fromJson(reader: JsonReader): UserDto {
    var id: String? = null
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unmatched names return -1 and are skipped, so extra fields from the server don't fail
      // parsing; a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        2 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "firstName", reader)
        3 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "lastName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, a body with id, email and firstName but no lastName reaches here with lastName
    // still null and throws missingProperty.
    return UserDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader)
    )
  }

  /**
   * Null input throws, so callers that need to write null must wrap the adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: UserDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("firstName")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value_.lastName)
    writer.endObject()
  }
}
