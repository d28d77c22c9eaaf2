/*
 * A message whose payload is held as raw JSON text; the custom deserializer and serializer convert
 * it when it is read and written.
 */
package com.obbetia.ai.ourex.util

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize

data class Directive(
    override val header: Header,
    @JsonDeserialize(using = RawJsonDeserializer::class)
    @JsonSerialize(using = RawJsonSerializer::class)
    override val payload: String?
) : Message(header, payload)
