/*
 * Converts TaskUpdateRequest to and from JSON. fromJson reads the three known keys through one
 * shared nullable string adapter and skips unknown keys. It records in a bit mask which keys
 * appeared, then builds the object through either the plain constructor or the reflective defaults
 * constructor. toJson writes all three names in a fixed order.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class TaskUpdateRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TaskUpdateRequest>() {
  /**
   * The option order sets the selectName results: 0 is title, 1 is status and 2 is description.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "status", "description")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * Filled the first time a partial object is built; volatile so that a stored reference is seen
   * by other threads.
   */
  @Volatile
  private var constructorRef: Constructor<TaskUpdateRequest>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TaskUpdateRequest").append(')') }

  override fun fromJson(reader: JsonReader): TaskUpdateRequest {
    var title: String? = null
    var status: String? = null
    var description: String? = null
    // Each bit still set marks a parameter left to its default. A key found in the JSON clears its
    // bit even when its value is null.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          _mask0 = _mask0 and (1.inv())
        }
        1 -> {
          status = nullableStringAdapter.fromJson(reader)
          _mask0 = _mask0 and (2.inv())
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          _mask0 = _mask0 and (4.inv())
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 are all cleared. For example, if only status is present, the
    // mask is -1 and not 2, which is 0xfffffffd. The reflective path then runs, and title and
    // description take their defaults.
    if (_mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TaskUpdateRequest(
          title = title,
          status = status,
          description = description
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TaskUpdateRequest> = this.constructorRef ?:
          TaskUpdateRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The trailing null fills the marker parameter of the defaults constructor.
      return localConstructor.newInstance(
          title,
          status,
          description,
          _mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value_`: TaskUpdateRequest?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, `value_`.title)
    writer.name("status")
    nullableStringAdapter.toJson(writer, `value_`.status)
    writer.name("description")
    nullableStringAdapter.toJson(writer, `value_`.description)
    writer.endObject()
  }
}
