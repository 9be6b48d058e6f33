/*
 * Reads and writes MeResponse as a JSON object whose five keys match its properties. fromJson
 * collects values into local nullables and tracks in a bit mask whether the defaulted firm key
 * appeared. It then builds the object through the primary constructor, or, when firm was absent,
 * through Kotlin's synthetic defaults constructor, which is found by reflection and cached in
 * constructorRef. The four string fields are required on both paths. toJson writes every key in
 * declaration order.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MeResponse>() {
  /**
   * Filled by the first fromJson call that needs the defaults constructor. Concurrent first calls
   * may each look it up, but they all store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<MeResponse>? = null

  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "email", "firstName", "lastName", "firm")

  /**
   * One String adapter serves all four string keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val firmAdapter: JsonAdapter<FirmDto?> = moshi.adapter(FirmDto::class.java, emptySet(),
      "firm")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("MeResponse").append(')') }

  override fun fromJson(reader: JsonReader): MeResponse {
    var id: String? = null
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var firm: FirmDto? = null
    // Each set bit marks a parameter whose default should apply. The value -1 starts with every
    // bit set, and bit 4 (0x10) matches firm's position as the fifth parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        2 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "firstName", reader)
        3 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "lastName", reader)
        4 -> {
          firm = firmAdapter.fromJson(reader)
          // Mark the defaulted "firm" parameter as present.
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: after firm is read, -1 with bit 4 cleared is 0xFFFFFFEF, which equals 0x10.inv(),
    // so this branch is taken. Without a firm key, mask0 stays -1 and the reflective path below is
    // used.
    if (mask0 == 0x10.inv()) {
      // Every defaulted parameter was read, so the primary constructor is used directly.
      return MeResponse(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          email = email ?: throw Util.missingProperty("email", "email", reader),
          firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
          lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
          firm = firm
      )
    }
    // Otherwise the synthetic defaults constructor fills in the missing parameters.
    val localConstructor: Constructor<MeResponse> = this.constructorRef
        ?: MeResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, FirmDto::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The mask tells the constructor to use firm's default when its bit is set, and the final null
    // fills the marker parameter.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        email ?: throw Util.missingProperty("email", "email", reader),
        firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
        firm,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: MeResponse?) {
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
    writer.name("firm")
    firmAdapter.toJson(writer, value_.firm)
    writer.endObject()
  }
}
