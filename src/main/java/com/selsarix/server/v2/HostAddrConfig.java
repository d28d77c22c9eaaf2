/*
 * Turns a stored or downloaded JSON string into a host address config and writes the outcome into
 * the shared Result.Builder. parse first reads the outer object as string fields. It then checks
 * the given md5 against a hash of version followed by the raw address text. Only after that check
 * passes does it parse the address text into an ordered map of name to string list, set it on the
 * builder and return the builder. It returns null on a hash mismatch or a bad address.
 */
package com.selsarix.server.v2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.Feature;
import com.selsarix.server.v2.utils.MD5;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HostAddrConfig implements Serializable {
	public long version;
	public String md5;
	public Map<String, List<String>> address;
	/**
	 * Keeps the exact input text so the loader can store it again as is, and it is left out when
	 * this object is serialized.
	 */
	@JSONField(serialize = false)
	public String json;

	public static final HostAddrLoaderManager.Result.Builder parse(final String jsonString, final HostAddrLoaderManager.Result.Builder builder) {
		builder.appendMsg("parse", "start!");
		// Every outer field is read as a string, so address must arrive as JSON text inside a
		// string. A missing or non-numeric version makes Long.valueOf throw, and that exception is
		// not caught here but by the caller's try.
		final Map<String, String> dummyModel = JSONObject.parseObject(jsonString, new TypeReference<LinkedHashMap<String, String>>() {
		}, Feature.OrderedField);
		final String addressString = dummyModel.get("address");
		final long version = Long.valueOf(dummyModel.get("version"));
		final String md5 = dummyModel.get("md5");
		//验证MD5
		final String actualMD5 = generatrMD5(version, addressString);
		if (!md5.equals(actualMD5)) {
			builder.appendMsg("parse failed", "MD5 not same actual:" + actualMD5 + " expect:" + md5);
			return null;
		}
		final HostAddrConfig config = new HostAddrConfig();
		config.version = version;
		config.md5 = md5;
		try {
			// Only this second parse is guarded, and on failure the builder keeps no config, which
			// callers detect through builder.config staying null.
			config.address = JSONObject.parseObject(addressString, new TypeReference<LinkedHashMap<String, List<String>>>() {
			}, Feature.OrderedField);
		} catch (final Exception e) {
			e.printStackTrace();
			builder.appendException("parse failed", e);
			return null;
		}
		config.json = jsonString;
		builder.setConfig(config);
		builder.appendMsg("parse", "success!");
		return builder;
	}

	private static final String generatrMD5(final long version, final String address) {
		final String s = version + address;
		return MD5.md5s(s);
	}
}
