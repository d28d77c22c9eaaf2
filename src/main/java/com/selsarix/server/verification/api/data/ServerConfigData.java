/*
 * Holds a map from a host key to a list of address strings, filled by parsing a JSON object. parse
 * reads the text into an ordered LinkedHashMap first and only then replaces the contents of the
 * shared map, so a parse that throws or yields null leaves the old entries in place. isEmpty,
 * clear and getAddress all work on that same map. main parses a sample literal and prints the map.
 */
package com.selsarix.server.verification.api.data;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerConfigData implements Serializable {

    /**
     * Public and reassignable, which is why isEmpty and clear check it for null.
     */
    public Map<String, List<String>> address;

    public ServerConfigData(){
        // A concurrent map lets other threads read entries while parse or clear runs, though not
        // as one atomic replacement.
        address = new ConcurrentHashMap<>();
    }

    public void parse(String addressStr){
        try{
            //这里不需要使用并发的字典来解析，直接使用LinkedHashMap
            Map<String, List<String>> addressTemp = JSONObject.parseObject(addressStr,new TypeReference<LinkedHashMap<String,List<String>>>(){});
            // A null parse result leaves the current entries unchanged instead of emptying the
            // map.
            if (addressTemp!=null){
                // Clear and the puts run as separate steps. A reader between them can see an
                // empty or partly filled map.
                this.address.clear();
                for (Map.Entry<String, List<String>> entry : addressTemp.entrySet()) {
                    // ConcurrentHashMap rejects null values, so such entries are dropped:
                    // {"a":null,"b":["x"]} leaves only "b" mapped to ["x"].
                    if (entry.getValue() != null) {
                        this.address.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isEmpty(){
        // True both when the field is null and when it holds no entries.
        return address==null||address.isEmpty();
    }

    public void clear(){
        if (this.address != null){
            try{
                this.address.clear();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public List<String> getAddress(String host){
        // Returns null when the host has no entry.
        return this.address.get(host);
    }

    @Override
    public String toString() {
        return address.toString();
    }

    public static void main(String[] args){
        ServerConfigData serverConfigData = new ServerConfigData();
        // Parse errors from this literal are only printed by parse's catch, so the printed map may
        // be empty.
        serverConfigData.parse("{\\n\" +\n" +
                "                \"        \\\"alpha.example\\\": [\\n\" +\n" +
                "                \"            \\\"http://alpha-mirror.example\\\",\\n\" +\n" +
                "                \"            \\\"https://alpha-mirror.example\\\",\\n\" +\n" +
                "                \"            \\\"203.0.113.10\\\"\\n\" +\n" +
                "                \"        ],\\n\" +\n" +
                "                \"        \\\"beta.example\\\": [\\n\" +\n" +
                "                \"            \\\"http://beta-mirror.example\\\",\\n\" +\n" +
                "                \"            \\\"https://beta-mirror.example\\\",\\n\" +\n" +
                "                \"            \\\"203.0.113.11\\\"\\n\" +\n" +
                "                \"        ],\\n\" +\n" +
                "                \"        \\\"gamma.example\\\": [\\n\" +\n" +
                "                \"            \\\"http://gamma.example\\\",\\n\" +\n" +
                "                \"            \\\"https://gamma.example\\\",\\n\" +\n" +
                "                \"            \\\"203.0.113.12\\\"\\n\" +\n" +
                "                \"        ],\\n\" +\n" +
                "                \"        \\\"https://delta.example/pages/page4.html\\\": [\\n\" +\n" +
                "                \"            \\\"https://delta.example/pages/page3.html\\\",\\n\" +\n" +
                "                \"            \\\"https://delta.example/pages/page4.html\\\",\\n\" +\n" +
                "                \"            \\\"https://delta.example/pages/page3.html\\\"\\n\" +\n" +
                "                \"        ],\\n\" +\n" +
                "                \"        \\\"epsilon.example/qrcode/tmp\\\": [\\n\" +\n" +
                "                \"            \\\"https://epsilon.example/qrcode/tmp\\\",\\n\" +\n" +
                "                \"            \\\"https://epsilon.example/qrcode/tmp\\\",\\n\" +\n" +
                "                \"            \\\"https://epsilon.example/qrcode/tmp\\\"\\n\" +\n" +
                "                \"        ],\\n\" +\n" +
                "                \"        \\\"一张图片\\\": [\\n\" +\n" +
                "                \"            \\\"一张图片\\\"\\n\" +\n" +
                "                \"        ]\\n\" +\n" +
                "                \"    }");
        System.out.println(serverConfigData.toString());
    }
}
