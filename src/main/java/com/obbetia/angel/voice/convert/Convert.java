/*
 * Wraps Gson so that JSON in a String, Reader or JsonReader becomes objects, and objects become
 * JSON text. The plain conversions share one default Gson kept in a nested holder class.
 * formatJson takes a second path: it writes the value with that default instance, parses the text
 * into a tree, then prints the tree with a separate pretty-printing Gson that getInstance builds
 * on first use.
 */
package com.obbetia.angel.voice.convert;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * 功能描述：Gson 工具类
 * <p>
 * 示例：fromJson ：Convert.fromJson("json内容", new TypeToken<String>(){}.getType());
 * List<String>：Convert.fromJson("json内容", new TypeToken<List<String>>(){}.getType());
 */

public class Convert {

    /**
     * The JVM initializes this holder only on first access, so the default Gson is built lazily,
     * and class-init locking ensures it is built just once.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    /**
     * Every conversion below calls this, so all of them share one Gson instead of building one per
     * call.
     */
    private static Gson create() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    /**
     * Reads one value starting at the reader's current position, so the caller can pass a reader
     * already placed inside a larger stream.
     */
    public static <T> T fromJson(JsonReader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }


    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }


    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    /**
     * The tree already carries its member names, so the pretty instance's underscore naming policy
     * renames nothing here and only indentation changes. On any failure the exception message is
     * returned in place of JSON.
     */
    public static String formatJson(Object bean) {
        try {
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(toJson(bean));
            return getInstance().toJson(je);
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    private static Gson gson;

    /**
     * Builds the pretty-printing instance on the first call and returns that same object on later
     * calls.
     */
    public static Gson getInstance() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .setPrettyPrinting()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .create();
        }
        return gson;
    }

}
