/*
 * Contract for looking up server addresses, per package either synchronously or through a
 * callback, or all entries as a map, plus registration of listeners told when the configuration
 * changes.
 */
package com.selsarix.server.verification.api.core;

import java.util.List;
import java.util.Map;

public interface ServerVerificationApiInterface {
	List<String> getServerNameList(String packageName);
	
	Map<String,List<String>> getAllConfig();
	
	void getServerNameListAsync(String packageName,
			ServerVerificationApiCallback callback);
	
	void addChangeCallback(ServerVerificationApiChangeCallback callback);
	void removeChangeCallback(ServerVerificationApiChangeCallback callback);
}
