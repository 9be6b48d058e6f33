/*
 * Converts HomeDashboardDto to and from JSON with eight keys, one per constructor parameter.
 * fromJson reads keys in any order, clears one mask bit per key it sees, and skips unknown keys.
 * If all eight keys were read, it calls the constructor directly. Otherwise it calls the Kotlin
 * defaults constructor with the mask, so the declared defaults fill the missing properties. toJson
 * writes the keys back in a fixed order through the same adapters.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

internal class HomeDashboardDtoJsonAdapter(moshi: Moshi) : JsonAdapter<HomeDashboardDto>() {
    /**
     * Position n here is both the selectName result and mask bit n in fromJson, so reordering this
     * list breaks both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "openCases",
        "openTasks",
        "billableHours",
        "newLeads",
        "casesByStage",
        "hoursByWeek",
        "kpis",
        "charts"
    )

    /**
     * intAdapter serves openCases, openTasks and newLeads, and listOfChartPointDtoAdapter serves
     * both chart-point lists.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "openCases")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "billableHours")
    private val listOfChartPointDtoAdapter: JsonAdapter<List<ChartPointDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ChartPointDto::class.java), emptySet(), "casesByStage")
    
    /**
     * Results of these two adapters are stored unchecked, so a JSON null becomes a null property.
     */
    private val nullableListOfKpiItemDtoAdapter: JsonAdapter<List<KpiItemDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, KpiItemDto::class.java), emptySet(), "kpis")
    private val nullableMapOfStringListOfChartPointDtoAdapter: JsonAdapter<Map<String, List<ChartPointDto>>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Types.newParameterizedType(List::class.java, ChartPointDto::class.java)), emptySet(), "charts")

    @Volatile
    private var constructorRef: Constructor<HomeDashboardDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HomeDashboardDto)"

    @Throws(IOException::class)
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): HomeDashboardDto {
        // Primitive locals start at placeholder values. If their key is absent, the mask bit stays
        // set and the defaults constructor uses the declared default instead of the placeholder.
        var openCases: Int? = 0
        var openTasks: Int? = 0
        var billableHours: Double? = 0.0
        var newLeads: Int? = 0
        var casesByStage: List<ChartPointDto>? = null
        var hoursByWeek: List<ChartPointDto>? = null
        var kpis: List<KpiItemDto>? = null
        var charts: Map<String, List<ChartPointDto>>? = null
        // Bit n stands for option n; it starts set, meaning "use the default", and is cleared once
        // that key is read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for any of the six non-nullable fields throws instead of
                    // falling back to the default. For example, "casesByStage": null fails, while
                    // omitting casesByStage yields emptyList().
                    openCases = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openCases", "openCases", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    openTasks = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openTasks", "openTasks", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    billableHours = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("billableHours", "billableHours", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    newLeads = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newLeads", "newLeads", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    casesByStage = listOfChartPointDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("casesByStage", "casesByStage", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    hoursByWeek = listOfChartPointDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hoursByWeek", "hoursByWeek", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    // A JSON null is stored and still clears bit 6, so kpis ends up null whether
                    // it was null or missing, since its default is also null.
                    kpis = nullableListOfKpiItemDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    charts = nullableMapOfStringListOfChartPointDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                -1 -> {
                    // Unknown keys are consumed with their values so that extra fields do not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xffffff00 is -1 with bits 0–7 cleared, so all eight keys were read. The !! and casts
        // cannot fail here, because every non-nullable branch above rejected null.
        if (mask0 == 0xffffff00.toInt()) { // All defaulted properties were present
            return HomeDashboardDto(
                openCases = openCases!!,
                openTasks = openTasks!!,
                billableHours = billableHours!!,
                newLeads = newLeads!!,
                casesByStage = casesByStage as List<ChartPointDto>,
                hoursByWeek = hoursByWeek as List<ChartPointDto>,
                kpis = kpis,
                charts = charts
            )
        } else {
            // The parameter types must mirror the constructor: the eight properties in declaration
            // order, then the Int mask and the marker.
            val constructor = constructorRef ?: HomeDashboardDto::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                List::class.java,
                List::class.java,
                List::class.java,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            
            // Example: JSON holding only openCases = 3 and kpis gives a mask of -1 & ~1 & ~64 =
            // -66. openTasks, billableHours, newLeads, both lists and charts then take their
            // defaults (0, 0.0, 0, emptyList(), emptyList(), null), and the zeros and nulls passed
            // for them are ignored.
            val array = arrayOfNulls<Any>(10)
            array[0] = openCases
            array[1] = openTasks
            array[2] = billableHours
            array[3] = newLeads
            array[4] = casesByStage
            array[5] = hoursByWeek
            array[6] = kpis
            array[7] = charts
            array[8] = mask0
            // The last slot is the marker parameter, which is always passed as null.
            array[9] = null

            return constructor.newInstance(*array)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: HomeDashboardDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Keys are written in declaration order regardless of the order they were read, using the
        // same adapters as fromJson.
        writer.beginObject()
        writer.name("openCases").apply { intAdapter.toJson(writer, value.openCases) }
        writer.name("openTasks").apply { intAdapter.toJson(writer, value.openTasks) }
        writer.name("billableHours").apply { doubleAdapter.toJson(writer, value.billableHours) }
        writer.name("newLeads").apply { intAdapter.toJson(writer, value.newLeads) }
        writer.name("casesByStage").apply { listOfChartPointDtoAdapter.toJson(writer, value.casesByStage) }
        writer.name("hoursByWeek").apply { listOfChartPointDtoAdapter.toJson(writer, value.hoursByWeek) }
        writer.name("kpis").apply { nullableListOfKpiItemDtoAdapter.toJson(writer, value.kpis) }
        writer.name("charts").apply { nullableMapOfStringListOfChartPointDtoAdapter.toJson(writer, value.charts) }
        writer.endObject()
    }
}
