package com.baidu.tiny;

import android.content.Context;

/**
 * Stand-in for the Tiny plugin framework's entry: keeps the application context and the product
 * id and key it was started with.
 */
public class Tiny {

    public static Context context;
    private static String productId;
    private static String secretKey;

    public static void init(Context c, String product, String key) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        productId = product;
        secretKey = key;
    }
}
