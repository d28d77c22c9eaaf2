/*
 * Lazily creates one process-wide provider-backed implementation with double-checked locking and
 * hands it out; only the context from the first call is used.
 */
package com.selsarix.server.verification.api;

import android.content.Context;

import com.selsarix.server.verification.api.core.ServerVerificationApiInterface;
import com.selsarix.server.verification.api.core.impl.ServerVerificationApiProviderImpl;

public class ServerVerificationApi {

	private static ServerVerificationApiInterface api;

	public static ServerVerificationApiInterface getApi(Context context) {
		if (api == null) {
			synchronized (ServerVerificationApi.class) {
				if (api == null) {
					api = new ServerVerificationApiProviderImpl(context);
				}
			}
		}
		return api;
	}
	
	
}
