/*
 * Writes the payload string into the output as a raw value, with no quoting or escaping, so the
 * string must already be valid JSON.
 */
package com.obbetia.ai.ourex.util

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider

class RawJsonSerializer : JsonSerializer<String>() {
    override fun serialize(value: String?, gen: JsonGenerator?, serializers: SerializerProvider?) {
        value?.let { gen!!.writeRawValue(it) }
    }
}
