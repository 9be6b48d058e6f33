/*
 * Shows one module group as a scrollable list of its sections, with the group title in a top bar
 * and a back arrow that pops the back stack. The group id is read from the current back stack
 * entry's arguments and looked up in ModuleCatalog. Tapping a section navigates to the route that
 * Routes.moduleSection builds from the group id and the section id.
 */
package com.norlevo.app.ui.modules

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.norlevo.app.ui.navigation.Routes

/**
 * Lists the sections of one module group (route module/{groupId}).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModuleScreen(navController: NavController) {
    // Read once, while this destination is the current entry. Group ids come from the catalog,
    // so the lookup below finds the group.
    val groupId = remember { navController.currentBackStackEntry?.arguments?.getString("groupId") ?: "" }
    // The !! throws a NullPointerException when the lookup returns null, and that includes the
    // empty id used when the argument is missing.
    val group = ModuleCatalog.group(groupId)!!
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(group.title) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            // Adds one list item and one divider per section, in the order of group.sections. No
            // key is given, so items are keyed by their position.
            items(group.sections) { section ->
                ListItem(
                    headlineContent = { Text(section.title) },
                    modifier = Modifier.clickable { navController.navigate(Routes.moduleSection(group.id, section.id)) },
                )
                HorizontalDivider()
            }
        }
    }
}
