/*
 * Empty class with no fields or methods.
 */
package com.obbetia.ai.ourex.solution.tenos.bean;

public class ReqPayload {
}
