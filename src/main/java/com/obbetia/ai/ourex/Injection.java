/*
 * Empty marker interface extended or implemented by the injectable request and interceptor types.
 */
package com.obbetia.ai.ourex;

public interface Injection {
}
