/*
 * Immutable snapshot of the communications screen: progress, error text and threads.
 */
package com.norlevo.app.ui.screens.communications

import com.norlevo.app.domain.model.MessageThread

data class CommsUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val messages: List<MessageThread> = emptyList(),
)
