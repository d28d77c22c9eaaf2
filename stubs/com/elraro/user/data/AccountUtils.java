package com.elraro.user.data;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Stand-in for the account SDK's account-info helpers, over fastjson: the account info is a JSON
 * object (open_id, nick_name, avatar, third_open_id, extend_info ...).
 */
public class AccountUtils {

    public static Map<String, Object> parseInfo(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The value under key as text, "" when there is none. */
    public static String getAccountValue(Map<String, ?> info, String key) {
        Object v = info == null ? null : info.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    public static UserInfo createUserInfo(Map<String, Object> info, String session) {
        return new UserInfo(getAccountValue(info, "nick_name"), getAccountValue(info, "avatar"),
                getAccountValue(info, "open_id"), getAccountValue(info, "third_open_id"),
                getAccountValue(info, "extend_info"));
    }
}
