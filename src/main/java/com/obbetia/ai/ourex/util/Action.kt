/*
 * Pairs an action type with a list of directives, which may be null.
 */
package com.obbetia.ai.ourex.util

data class Action(val type: ActionType, val directives: List<Directive>?)
