/*
 * Reads the current JSON value as a tree and returns it as JSON text, so payload objects stay as
 * unparsed strings.
 */
package com.obbetia.ai.ourex.util

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.TreeNode
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.node.ObjectNode

class RawJsonDeserializer : JsonDeserializer<String>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): String? {
        return try {
            val node: TreeNode = p.readValueAsTree()
            (node as ObjectNode).toString()
        } catch (e: java.lang.Exception) {
            // Any exception, such as a value that is not an object failing the ObjectNode cast,
            // gives a null payload instead of an error.
            null
        }
    }
}
