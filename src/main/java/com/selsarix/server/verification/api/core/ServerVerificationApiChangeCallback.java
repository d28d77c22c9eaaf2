/*
 * Notified after the server configuration has been reloaded.
 */
package com.selsarix.server.verification.api.core;

public interface ServerVerificationApiChangeCallback {
	void onServerConfigChanged();
}
