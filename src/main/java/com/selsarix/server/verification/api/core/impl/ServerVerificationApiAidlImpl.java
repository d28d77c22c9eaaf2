/*
 * Implements the lookup contract with empty bodies. Both queries return null. The async lookup and
 * both registration methods do nothing, so a callback passed to them is never invoked and no
 * change listener is kept.
 */
package com.selsarix.server.verification.api.core.impl;

import com.selsarix.server.verification.api.core.ServerVerificationApiCallback;
import com.selsarix.server.verification.api.core.ServerVerificationApiChangeCallback;
import com.selsarix.server.verification.api.core.ServerVerificationApiInterface;

import java.util.List;
import java.util.Map;

public class ServerVerificationApiAidlImpl implements ServerVerificationApiInterface{

	public ServerVerificationApiAidlImpl() {

	}

	@Override
	public List<String> getServerNameList(String packageName) {
		return null;
	}

	@Override
	public Map<String, List<String>> getAllConfig() {
		return null;
	}

	@Override
	public void getServerNameListAsync(String packageName,
			ServerVerificationApiCallback callback) {
		
	}

	@Override
	public void addChangeCallback(ServerVerificationApiChangeCallback callback) {
		
	}

	@Override
	public void removeChangeCallback(ServerVerificationApiChangeCallback callback) {
		
	}

}
