/*
 * PostContent pairing a details string with a list of context messages.
 */
package com.obbetia.ai.ourex.util

data class Metadata(
    val details: String,
    val contexts: List<Message>
) : PostContent
