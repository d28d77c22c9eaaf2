package com.tencent.yunxiaowei.netdiagno.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads what a command printed.
 */
public class StreamUtils {

    /**
     * The process's standard output, line by line, until it ends.
     */
    public static String dumpProcess(Process p) throws IOException {
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        return out.toString();
    }
}
