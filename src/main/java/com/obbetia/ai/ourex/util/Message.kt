/*
 * Base type holding a header and a raw JSON payload string; Directive and Event override both
 * properties.
 */
package com.obbetia.ai.ourex.util

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize

open class Message(
    open val header: Header,
    @JsonDeserialize(using = RawJsonDeserializer::class)
    @JsonSerialize(using = RawJsonSerializer::class)
    open val payload: String?
)
