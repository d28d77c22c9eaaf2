/*
 * Declares config queries: the whole name-to-list map, a default config, per-name lists both
 * directly and through ServerCallBack, and the license and license host.
 */
package com.selsarix.server.v2.api;

import com.selsarix.server.v2.data.ServerConfigDataV2;

import java.util.List;
import java.util.Map;

public interface ServerApiInterface {

	Map<String,List<String>> getAllConfig();

	ServerConfigDataV2 getDefaultConfig();

	List<String> getServerNameList(String name);

	void getServerNameListAsync(String name, ServerCallBack callback);

	void getAllConfigAsync(ServerCallBack callback);

	String getLiscense();

	String getLiscenseHost();
}
