/*
 * Builds the app's two-level navigation: a root NavHost that picks the login screen or the main
 * shell from the login session, and inside the shell a second NavHost driven by a bottom
 * NavigationBar. The session state held by LoginViewModel sets the root start route. Login success
 * and logout swap between the two root routes and drop the route being left from the back stack.
 * The shell has its own controller, so tab history is kept apart from the root stack. Every bar
 * click pops to the tab graph's start with state saved and restored, and secondary routes light up
 * the More item.
 */
package com.norlevo.app.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.norlevo.app.ui.modules.ModuleScreen
import com.norlevo.app.ui.screens.calendar.CalendarScreen
import com.norlevo.app.ui.screens.cases.CasesScreen
import com.norlevo.app.ui.screens.communications.CommunicationsScreen
import com.norlevo.app.ui.screens.home.HomeScreen
import com.norlevo.app.ui.screens.login.LoginScreen
import com.norlevo.app.ui.screens.login.LoginViewModel
import com.norlevo.app.ui.screens.tasks.TasksScreen
import com.norlevo.app.ui.screens.time.TimeScreen
import com.norlevo.app.ui.theme.Navy

// ── Bottom-tab definitions ────────────────────────────────────────────────────

private val tabs = listOf(
    TabItem(Routes.HOME,            "Home",     Icons.Default.Home),
    TabItem(Routes.CASES,           "Cases",    Icons.Default.Folder),
    TabItem(Routes.TASKS,           "Tasks",    Icons.AutoMirrored.Filled.List),
    TabItem(Routes.CALENDAR,        "Calendar", Icons.Default.CalendarMonth),
    TabItem(Routes.COMMUNICATIONS,  "Comms",    Icons.AutoMirrored.Filled.Chat),
    TabItem(Routes.TIME,            "Time",     Icons.Default.Timer),
    TabItem(Routes.MORE,            "More",     Icons.Default.MoreHoriz)
)

// ── Root NavHost ──────────────────────────────────────────────────────────────

@Composable
fun NorleVoNavHost(loginViewModel: LoginViewModel = hiltViewModel()) {
    // Collected as Compose state, so a change in session recomposes this function and re-evaluates
    // the start route below.
    val session by loginViewModel.session.collectAsState()
    val navController = rememberNavController()
    // A non-null session starts at MAIN and a null one at LOGIN.
    val startRoute = if (session != null) Routes.MAIN else Routes.LOGIN

    // The same loginViewModel instance is handed to LoginScreen and used for logout, so both act
    // on the session collected above.
    NavHost(navController, startRoute) {
        composable(Routes.LOGIN) {
            LoginScreen(
                loginViewModel = loginViewModel,
                onLoginSuccess = {
                    navController.navigate(Routes.MAIN) {
                        // Removing LOGIN along with everything above it means Back from the shell
                        // leaves the app instead of returning to the login form.
                        popUpTo(Routes.LOGIN) { inclusive = true }
                    }
                }
            )
        }
        composable(Routes.MAIN) {
            MainShell(
                onLogout = {
                    loginViewModel.logout()
                    navController.navigate(Routes.LOGIN) {
                        // logout() runs before navigating, and MAIN is popped inclusive, so Back
                        // from login cannot reopen the shell with its tab state.
                        popUpTo(Routes.MAIN) { inclusive = true }
                    }
                }
            )
        }
    }
}

// ── Main shell: bottom-tab Scaffold ──────────────────────────────────────────

@Composable
private fun MainShell(onLogout: () -> Unit) {
    // A separate controller remembered inside MainShell, so the tab back stacks are created with
    // the MAIN entry and discarded when logout pops it.
    val tabNav = rememberNavController()
    val tabBackStack by tabNav.currentBackStackEntryAsState()
    // destination.route is the registered route pattern, not the filled-in path, so the checks
    // below compare against route templates. It is null before the tab graph is set, and then no
    // item is selected. A case-detail entry matches neither a primary route nor the More list, so
    // no item is highlighted while it is shown.
    val currentTabRoute = tabBackStack?.destination?.route

    // "More" tab — selected for any secondary route
    val isMore = currentTabRoute == Routes.MORE
            || currentTabRoute == Routes.LEADS
            || currentTabRoute == Routes.SETTINGS
            || currentTabRoute == Routes.PROCEDURAL_BRIEFING
            || currentTabRoute == Routes.PROCEDURAL_RISK
            || currentTabRoute == Routes.PROCEDURAL_LIBRARY
            || currentTabRoute?.startsWith("module/") == true

    // innerPadding is applied to the tab NavHost so screen content is not drawn under the bottom
    // bar.
    Scaffold(
        bottomBar = {
            NavigationBar(containerColor = Navy) {
                // Primary tabs
                listOf(Routes.HOME, Routes.CASES, Routes.TASKS, Routes.CALENDAR, Routes.COMMUNICATIONS, Routes.TIME).forEach { route ->
                    val item = tabs.first { it.route == route }
                    // The item data is looked up in tabs by route, and first() throws if a route
                    // in this list has no matching TabItem.
                    NavigationBarItem(
                        icon = { Icon(item.icon, item.label) },
                        label = { Text(item.label, style = MaterialTheme.typography.labelSmall) },
                        selected = currentTabRoute == route,
                        onClick = {
                            tabNav.navigate(route) {
                                // Popping to the graph's start (HOME) with saveState keeps one
                                // entry per tab. For example, Cases → case detail → Tasks → Cases
                                // restores the case detail instead of the Cases list.
                                popUpTo(tabNav.graph.findStartDestination().id) { saveState = true }
                                // Prevents a second copy of the tab when its item is tapped while
                                // it is already on top.
                                launchSingleTop = true
                                restoreState    = true
                            }
                        }
                    )
                }
                // "More" tab
                NavigationBarItem(
                    icon = { Icon(Icons.Default.MoreHoriz, "More") },
                    label = { Text("More", style = MaterialTheme.typography.labelSmall) },
                    selected = isMore,
                    onClick = {
                        tabNav.navigate(Routes.MORE) {
                            // Uses the same save and restore rules as the primary tabs, so a Leads
                            // or Settings page opened from More comes back when More is tapped
                            // again.
                            popUpTo(tabNav.graph.findStartDestination().id) { saveState = true }
                            launchSingleTop = true
                            restoreState    = true
                        }
                    }
                )
            }
        }
    ) { innerPadding ->
        NavHost(
            navController    = tabNav,
            startDestination = Routes.HOME,
            modifier         = Modifier.padding(innerPadding)
        ) {
            composable(Routes.HOME) {
                HomeScreen()
            }
            composable(Routes.CASES) {
                // Routes.caseDetail turns the tapped case id into a concrete path matching the
                // CASE_DETAIL pattern.
                CasesScreen(onOpenCase = { tabNav.navigate(Routes.caseDetail(it)) })
            }
            // caseId is parsed from the path as a String. The value returned by
            // CaseDetailDestination is invoked with this composable's scope receiver and the
            // back-stack entry that carries the argument.
            composable(Routes.CASE_DETAIL, arguments = listOf(navArgument("caseId") { type = NavType.StringType })) { entry ->
                CaseDetailDestination(tabNav)(this, entry)
            }
            composable(Routes.TASKS) {
                TasksScreen()
            }
            composable(Routes.CALENDAR) {
                CalendarScreen()
            }
            composable(Routes.COMMUNICATIONS) {
                CommunicationsScreen()
            }
            composable(Routes.TIME) {
                TimeScreen()
            }
            // onLogout is passed through here, so logging out from More reaches the root
            // controller.
            composable(Routes.MORE) { entry ->
                MoreDestination(tabNav, onLogout)(this, entry)
            }
            composable(Routes.PROCEDURAL_BRIEFING) { entry ->
                ProceduralBriefingDestination(tabNav)(this, entry)
            }
            composable(Routes.PROCEDURAL_RISK) { entry ->
                ProceduralRiskDestination(tabNav)(this, entry)
            }
            composable(Routes.PROCEDURAL_LIBRARY) { entry ->
                ProceduralLibraryDestination(tabNav)(this, entry)
            }
            // invoke(entry) runs with LeadsRouteContent as its receiver, unlike the two-argument
            // call form used for the other destination wrappers.
            composable(Routes.LEADS) { entry ->
                with(LeadsRouteContent(tabNav)) { invoke(entry) }
            }
            composable(Routes.SETTINGS) { entry ->
                with(SettingsRouteContent(tabNav)) { invoke(entry) }
            }
            // groupId is declared as a String argument, but the screen itself receives only
            // tabNav.
            composable(Routes.MODULE_GROUP, arguments = listOf(navArgument("groupId") { type = NavType.StringType })) {
                ModuleScreen(navController = tabNav)
            }
            // Both groupId and sectionId are parsed as Strings from the path before
            // ModuleListDestination is invoked with the entry.
            composable(
                Routes.MODULE_SECTION,
                arguments = listOf(
                    navArgument("groupId")   { type = NavType.StringType },
                    navArgument("sectionId") { type = NavType.StringType }
                )
            ) { entry ->
                ModuleListDestination(tabNav)(this, entry)
            }
        }
    }
}
