/*
 * Splits a string on the given separator characters and turns each piece into a name and value
 * pair in a HashMap. A quote character toggles a quoted state in which separators do not split.
 * Each piece goes to addParam, which cuts at the first '=', trims both sides and strips one pair
 * of surrounding quotes.
 */
package com.obbetia.ai.ourex.solution.tenos.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses "name=value" parameter lists such as a Content-Type's
 * ("multipart/related; boundary=abc; type=..."). Values may be quoted; separators inside quotes
 * do not split. A token without '=' maps to null.
 */
public class ParameterParser {

    public Map<String, String> parse(String str, char[] separators) {
        Map<String, String> params = new HashMap<>();
        // A null string, a null separator array or an empty one gives an empty map.
        if (str == null || separators == null || separators.length == 0) {
            return params;
        }
        int start = 0;
        boolean quoted = false;
        // The loop runs one step past the end, with separators[0] as a sentinel, so the last piece
        // is flushed. For example, "multipart/related; boundary=abc" with ';' gives
        // {multipart/related=null, boundary=abc}. If a quote is still open at the end, the
        // sentinel does not split and the last piece is not added.
        for (int i = 0; i <= str.length(); i++) {
            char c = i < str.length() ? str.charAt(i) : separators[0];
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && (i == str.length() || isSeparator(c, separators))) {
                addParam(params, str.substring(start, i));
                // Skips the separator itself; two separators in a row produce an empty piece that
                // addParam ignores.
                start = i + 1;
            }
        }
        return params;
    }

    private static boolean isSeparator(char c, char[] separators) {
        for (char separator : separators) {
            if (c == separator) {
                return true;
            }
        }
        return false;
    }

    private static void addParam(Map<String, String> params, String token) {
        int eq = token.indexOf('=');
        // Names are kept as written, so lookups are case-sensitive; only the first '=' splits, so
        // "a=b=c" gives a → "b=c".
        String name = (eq == -1 ? token : token.substring(0, eq)).trim();
        if (name.isEmpty()) {
            return;
        }
        String value = null;
        if (eq != -1) {
            value = token.substring(eq + 1).trim();
            // Strips only a matching outer pair; a lone quote, as in "x, stays in the value.
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
        }
        // A repeated name overwrites the earlier value.
        params.put(name, value);
    }
}
