/*
 * Reads and writes CaseDto as JSON with Moshi. fromJson matches names against a fixed option table
 * and reads each value through an adapter chosen by its type. A bit mask records which of the four
 * defaulted fields appeared. When all four did, the constructor is called directly. Otherwise the
 * synthetic defaults constructor, found once and cached in constructorRef, supplies the declared
 * defaults for the absent fields. toJson writes all seven fields in declaration order.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class CaseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CaseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "number", "title", "status",
      "description", "practiceArea", "stage")

  /**
   * Shared by id, number, title and status, all of which reject JSON null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Accepts null, so an explicit null description is kept as null and still counts as present in
   * the mask.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  /**
   * One adapter serves both practiceArea and stage.
   */
  private val nullableNamedRefAdapter: JsonAdapter<NamedRef?> = moshi.adapter(NamedRef::class.java,
      emptySet(), "practiceArea")

  @Volatile
  private var constructorRef: Constructor<CaseDto>? = null

  /**
   * Capacity 29 is exactly the length of GeneratedJsonAdapter(CaseDto).
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("CaseDto").append(')') }

  public override fun fromJson(reader: JsonReader): CaseDto {
    var id: String? = null
    var number: String? = null
    var title: String? = null
    var status: String? = null
    var description: String? = null
    var practiceArea: NamedRef? = null
    var stage: NamedRef? = null
    // Bits 3 to 6 (values 8, 16, 32, 64) stand for status, description, practiceArea and stage;
    // reading a key clears its bit.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          number = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("number", "number", reader)
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("title", "title", reader)
        }
        3 -> {
          status = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("status", "status", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          practiceArea = nullableNamedRefAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          stage = nullableNamedRefAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its whole value, including any nested object, are consumed so the
          // loop stays aligned.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff87 is -1 minus 0x78 (8 + 16 + 32 + 64 = 120), reached only when all four defaulted
    // keys were read, so status is set and status!! cannot fail.
    if (mask0 == 0xffffff87.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CaseDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          number = number ?: throw Util.missingProperty("number", "number", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          status = status!!,
          description = description,
          practiceArea = practiceArea,
          stage = stage
      )
    }
    // Reflectively invoke the synthetic defaults constructor. Suppress warnings, because of the
    // type-safety, but we know what we are doing
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CaseDto> = this.constructorRef ?:
        CaseDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, NamedRef::class.java,
        NamedRef::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // Example: JSON with only id, number, title and description gives mask0 0xffffffef; bits 3, 5
    // and 6 stay set, so status becomes "OPEN" and practiceArea and stage become null.
    // Int::class.javaPrimitiveType in the lookup matches this primitive mask parameter.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        number ?: throw Util.missingProperty("number", "number", reader),
        title ?: throw Util.missingProperty("title", "title", reader),
        status,
        description,
        practiceArea,
        stage,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CaseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven names are written; whether null description, practiceArea or stage appear as null
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("number")
    stringAdapter.toJson(writer, value_.number)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("practiceArea")
    nullableNamedRefAdapter.toJson(writer, value_.practiceArea)
    writer.name("stage")
    nullableNamedRefAdapter.toJson(writer, value_.stage)
    writer.endObject()
  }
}
