/*
 * Identifies a message by two non-null strings, a namespace and a name.
 */
package com.obbetia.ai.ourex.util

data class Header(val namespace: String,val name: String)
