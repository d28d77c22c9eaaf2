/*
 * Holds a server-address table that maps a name to a list of addresses, plus a license string and
 * a license host, and fills the table from JSON object text. parse decodes the JSON into an
 * ordered map and copies every non-null list into the shared concurrent map, replacing what was
 * there. cloneData gives a snapshot whose address map is a separate LinkedHashMap, while the lists
 * and strings are the same objects. isEmpty and clear treat a null address map as empty and guard
 * against it, and toString prints only the address table.
 */
package com.selsarix.server.v2.data;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerConfigDataV2 implements Serializable {
    /**
     * Public and reassignable: cloneData puts a LinkedHashMap here in the copy and other code may
     * assign any map, which is why isEmpty and clear check for null. ConcurrentHashMap rejects
     * null values, so parse must skip null lists.
     */
    public Map<String, List<String>> address = new ConcurrentHashMap<>();
    public String license;
    public String licenseHost;

    /**
     * Malformed JSON makes fastjson throw, and the exception is caught and printed, so the table
     * keeps its previous contents. A null result from the parser also leaves the table untouched.
     */
    public void parse(String addressJson) {
        try {
            Map<String, List<String>> map =

                    JSONObject.parseObject(addressJson, new TypeReference<LinkedHashMap<String, List<String>>>() {

                    }
                    );
            if (map != null) {
                // Replaces rather than merges. Between clear and the puts a concurrent reader can
                // see an empty map.
                address.clear();
                for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                    // Entries whose list is JSON null are dropped, so for example
                    // {"a":["x"],"b":null} leaves only key a in the table.
                    if (entry.getValue() != null) {
                        address.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ServerConfigDataV2 cloneData() {

        ServerConfigDataV2 newData = new ServerConfigDataV2();
        // Copies the entries into a new map so a later parse or clear on this object does not
        // change the snapshot; the lists themselves are shared between both objects.
        newData.address = new LinkedHashMap<>(address);
        newData.license = license;
        newData.licenseHost = licenseHost;
        return newData;
    }

    public boolean isEmpty() {
        return address == null || address.isEmpty();
    }

    /**
     * Empties only the address table; license and licenseHost keep their values.
     */
    public void clear() {
        if (address != null) {
            try {
                address.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public List<String> getAddress(String name) {
        // Returns null for an unknown name, and returns the stored list itself, so a caller that
        // modifies it changes the table.
        return address.get(name);
    }

    @Override
    public String toString() {
        return address.toString();
    }

    /**
     * Builds a sample text by concatenation, passes it to parse and prints whatever table results.
     */
    public static void main(String[] args) {
        ServerConfigDataV2 data = new ServerConfigDataV2();
        String jsonStr = "{\\n\" +\n" +
                "                \"        \\\"api.app.vendor.example\\\": [\\n\" +\n" +
                "                \"            \\\"http://api-app.mirror.example\\\",\\n\" +\n" +
                "                \"            \\\"https://api-app.mirror.example\\\",\\n\" +\n" +
                "                \"            \\\"203.0.113.10\\\"\\n\" +\n" +
                "                \"        ],\\n\" +\n" +
                "                \"        \\\"api.device.vendor.example\\\": [\\n\" +\n" +
                "                \"            \\\"http://api-device.mirror.example\\\",\\n\" +\n" +
                "                \"            \\\"https://api-device.mirror.example\\\",\\n\" +\n" +
                "                \"            \\\"203.0.113.11\\\"\\n\" +\n" +
                "                \"        ],\\n\" +\n" +
                "                \"        \\\"service.vendor.example\\\": [\\n\" +\n" +
                "                \"            \\\"http://service.vendor.example\\\",\\n\" +\n" +
                "                \"            \\\"https://service.vendor.example\\\",\\n\" +\n" +
                "                \"            \\\"203.0.113.12\\\"\\n\" +\n" +
                "                \"        ],\\n\" +\n" +
                "                \"        \\\"https://webapp.vendor.example/cc7.0/trans/index4.html\\\": [\\n\" +\n" +
                "                \"            \\\"https://webapp.vendor.example/cc7.0/trans/index3.html\\\",\\n\" +\n" +
                "                \"            \\\"https://webapp.vendor.example/cc7.0/trans/index4.html\\\",\\n\" +\n" +
                "                \"            \\\"https://webapp.vendor.example/cc7.0/trans/index3.html\\\"\\n\" +\n" +
                "                \"        ],\\n\" +\n" +
                "                \"        \\\"wx.vendor.example/qrcode/getTmpQrcode.action\\\": [\\n\" +\n" +
                "                \"            \\\"https://wx.vendor.example/qrcode/getTmpQrcode.action\\\",\\n\" +\n" +
                "                \"            \\\"https://wx.vendor.example/qrcode/getTmpQrcode.action\\\",\\n\" +\n" +
                "                \"            \\\"https://wx.vendor.example/qrcode/getTmpQrcode.action\\\"\\n\" +\n" +
                "                \"        ],\\n\" +\n" +
                "                \"        \\\"一张图片\\\": [\\n\" +\n" +
                "                \"            \\\"一张图片\\\"\\n\" +\n" +
                "                \"        ]\\n\" +\n" +
                "                \"    }";
        data.parse(jsonStr);
        System.out.println(data);
    }
}
