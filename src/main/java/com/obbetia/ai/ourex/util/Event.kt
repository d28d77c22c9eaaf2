/*
 * Same shape as Directive, but also marked as PostContent, like Metadata and LAST_CONTENT, with
 * its payload kept as raw JSON text.
 */
package com.obbetia.ai.ourex.util

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize

data class Event(
    override val header: Header,
    @JsonDeserialize(using = RawJsonDeserializer::class)
    @JsonSerialize(using = RawJsonSerializer::class)
    override val payload: String?
) : Message(header, payload), PostContent
