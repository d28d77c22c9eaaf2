/*
 * Singleton PostContent with no fields; every reference is the same instance.
 */
package com.obbetia.ai.ourex.util

object LAST_CONTENT : PostContent
