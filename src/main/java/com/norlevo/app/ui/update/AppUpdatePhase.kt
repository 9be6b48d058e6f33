package com.norlevo.app.ui.update

/**
 * Where the update flow stands; AppUpdateGate shows one line per phase.
 */
enum class AppUpdatePhase {
    Idle,
    Checking,
    Downloading,
    ReadyToInstall,
    Error,
}
