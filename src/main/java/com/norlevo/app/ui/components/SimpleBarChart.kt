/*
 * Turns ChartPoint values into a titled stack of rows. Each row holds a 96 dp label, a track whose
 * inner bar fills the point's share of the largest value, and the value text produced by
 * formatValue.
 */
package com.norlevo.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norlevo.app.domain.model.ChartPoint

/**
 * Horizontal bars scaled to the largest value; each label and value is a Text.
 */
@Composable
fun SimpleBarChart(title: String, points: List<ChartPoint>) {
    // Falls back to 1 when the list is empty or no value is positive, so the division below never
    // divides by zero. When all values are zero or negative, every bar is drawn empty.
    val max = points.maxOfOrNull { it.value }?.takeIf { it > 0f } ?: 1f
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        points.forEach { point ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(point.label, modifier = Modifier.width(96.dp), style = MaterialTheme.typography.bodySmall)
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(16.dp),
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth((point.value / max).coerceIn(0f, 1f))
                            .height(16.dp)
                            .background(MaterialTheme.colorScheme.secondary),
                    )
                }
                Text(formatValue(point.value), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/**
 * Whole numbers print without decimals: 12.0 shows as "12" and 12.34 as "12.3". format uses the
 * default locale's decimal separator.
 */
private fun formatValue(v: Float): String =
    if (v == v.toLong().toFloat()) v.toLong().toString() else "%.1f".format(v)
