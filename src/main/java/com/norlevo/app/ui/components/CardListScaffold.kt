/*
 * Shared layout for list screens. BackNavigationIcon sits in NavyScaffold's top bar, and
 * CardListScaffold puts its body inside NavyScaffold, choosing between LoadingBox, ErrorText,
 * EmptyState and a lazy list of cards. The caller supplies all state as parameters; nothing here
 * holds state of its own.
 */
package com.norlevo.app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norlevo.app.ui.theme.Navy

/** Back arrow for the navy top bars. */
@Composable
fun BackNavigationIcon(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
    }
}

/** Scaffold with the navy top bar; a back arrow shows when [onNavigateBack] is given. */
@Composable
fun NavyScaffold(title: String, onNavigateBack: (() -> Unit)? = null, content: @Composable (PaddingValues) -> Unit) {
    // Scaffold passes the content the padding taken by the top bar. Each branch of
    // CardListScaffold applies that padding, so nothing is drawn under the bar.
    Scaffold(
        topBar = {
            @OptIn(ExperimentalMaterial3Api::class)
            TopAppBar(
                title = { Text(title) },
                navigationIcon = { if (onNavigateBack != null) BackNavigationIcon(onNavigateBack) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Navy,
                    titleContentColor = Color.White,
                ),
            )
        },
        content = content,
    )
}

/** A navy-barred screen showing loading, the error, [emptyText] or one card per item, in that order. */
@Composable
fun <T> CardListScaffold(
    title: String,
    loading: Boolean,
    error: String?,
    items: List<T>,
    emptyText: String,
    key: (T) -> Any,
    onNavigateBack: (() -> Unit)? = null,
    card: @Composable ColumnScope.(T) -> Unit,
) {
    NavyScaffold(title, onNavigateBack) { padding ->
        when {
            // Branch order sets precedence: loading hides any error, and an error hides the empty
            // text, so a failed load with no items shows the error.
            loading -> LoadingBox(Modifier.padding(padding))
            error != null -> ErrorText(error, Modifier.padding(padding))
            items.isEmpty() -> EmptyState(emptyText, Modifier.padding(padding))
            else -> LazyColumn(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .padding(12.dp),
            ) {
                // key gives each card a stable identity across list changes. LazyColumn throws if
                // two items yield the same key, so keys must be distinct.
                items(items, key = key) { item ->
                    Card(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                        // The card slot runs in a ColumnScope, so the caller's children stack
                        // vertically inside 16 dp of padding.
                        Column(modifier = Modifier.padding(16.dp)) { card(item) }
                    }
                }
            }
        }
    }
}
