package com.norlevo.app.data.remote.dto

/**
 * A nested {id, name} reference; only name is read. Parsed reflectively (no generated adapter).
 */
data class NamedRef(
    val id: String? = null,
    val name: String? = null,
)
