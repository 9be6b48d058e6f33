/*
 * Reads and writes AppVersionDto as JSON with Moshi. fromJson matches each name against a fixed
 * option table and passes the value to a per-type adapter. A bit mask records which of the two
 * defaulted fields appeared. If both did, the constructor is called directly; otherwise the cached
 * synthetic defaults constructor fills in the declared defaults for absent ones. toJson writes all
 * five fields in declaration order.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class AppVersionDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AppVersionDto>() {
  /**
   * selectName returns this list's index of the matched name, so the order here must match
   * branches 0 to 4 in fromJson; an unmatched name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("versionCode", "versionName",
      "apkUrl", "releaseNotes", "mandatory")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "versionCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "versionName")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "mandatory")

  @Volatile
  private var constructorRef: Constructor<AppVersionDto>? = null

  /**
   * Capacity 35 is exactly the length of GeneratedJsonAdapter(AppVersionDto).
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AppVersionDto").append(')') }

  public override fun fromJson(reader: JsonReader): AppVersionDto {
    var versionCode: Int? = null
    var versionName: String? = null
    var apkUrl: String? = null
    var releaseNotes: String? = null
    var mandatory: Boolean? = false
    // All bits start set; reading releaseNotes clears bit 3 and reading mandatory clears bit 4,
    // matching their parameter positions.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null field throws at once; a repeated key just overwrites the
          // earlier value.
          versionCode = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("versionCode", "versionCode", reader)
        }
        1 -> {
          versionName = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("versionName", "versionName", reader)
        }
        2 -> {
          apkUrl = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("apkUrl", "apkUrl", reader)
        }
        3 -> {
          releaseNotes = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("releaseNotes", "releaseNotes", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          mandatory = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("mandatory", "mandatory", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe7 is -1 with bits 3 and 4 cleared (8 + 16 = 24), so this holds only when both
    // defaulted keys were read; missing required fields still throw after the whole object is
    // consumed.
    if (mask0 == 0xffffffe7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AppVersionDto(
          versionCode = versionCode ?: throw Util.missingProperty("versionCode", "versionCode",
              reader),
          versionName = versionName ?: throw Util.missingProperty("versionName", "versionName",
              reader),
          apkUrl = apkUrl ?: throw Util.missingProperty("apkUrl", "apkUrl", reader),
          releaseNotes = releaseNotes!!,
          mandatory = mandatory!!
      )
    }
    // Reflectively invoke the synthetic defaults constructor. Suppress warnings, because of the
    // type-safety, but we know what we are doing
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<AppVersionDto> = this.constructorRef ?:
        AppVersionDto::class.java.getDeclaredConstructor(Int::class.java, String::class.java,
        String::class.java, String::class.java, Boolean::class.java, Int::class.java,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // A set bit makes the synthetic constructor use that slot's default: with releaseNotes present
    // but mandatory absent, mask0 is 0xfffffff7, bit 4 stays set and mandatory becomes false; the
    // trailing null fills the marker parameter.
    return localConstructor.newInstance(
        versionCode ?: throw Util.missingProperty("versionCode", "versionCode", reader),
        versionName ?: throw Util.missingProperty("versionName", "versionName", reader),
        apkUrl ?: throw Util.missingProperty("apkUrl", "apkUrl", reader),
        releaseNotes,
        mandatory,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AppVersionDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written, whether or not it holds its default.
    writer.beginObject()
    writer.name("versionCode")
    intAdapter.toJson(writer, value_.versionCode)
    writer.name("versionName")
    stringAdapter.toJson(writer, value_.versionName)
    writer.name("apkUrl")
    stringAdapter.toJson(writer, value_.apkUrl)
    writer.name("releaseNotes")
    stringAdapter.toJson(writer, value_.releaseNotes)
    writer.name("mandatory")
    booleanAdapter.toJson(writer, value_.mandatory)
    writer.endObject()
  }
}
