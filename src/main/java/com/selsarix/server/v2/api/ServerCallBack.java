/*
 * Receives an asynchronous config lookup result: the name list and the full rule map.
 */
package com.selsarix.server.v2.api;

import java.util.List;
import java.util.Map;

public interface ServerCallBack {
	void onServerConfigLoaded(List<String> nameList,Map<String, List<String>> ruleMap);
}
