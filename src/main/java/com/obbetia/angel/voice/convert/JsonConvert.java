/*
 * Converts an OkHttp response body into a T for OkGo. The target comes from a Type or Class passed
 * to the constructor, or else from the first generic argument of the subclass's declared
 * superclass; that argument is resolved on the first call and cached in type. Class targets go
 * through parseClass, which yields a String, an org.json object or a Gson-decoded bean. Other
 * types, such as List<User>, go through parseType. Both close the response once they have read it.
 */
package com.obbetia.angel.voice.convert;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：解析 okgo 联网请求返回的 json
 * <p>
 * case1:通过构造方法传入 Type
 * JsonConvert<User> convert = new JsonConvert<User>(Type type);
 * <p>
 * case2:通过构造方法传入 Class
 * JsonConvert<User> convert = new JsonConvert<User>(User.class);
 * <p>
 * 都未传入时，使用子类声明的泛型参数
 */

public class JsonConvert<T> implements Converter<T> {

    /**
     * Holds the constructor's Type, or the type found by reflection on the first call, so the
     * lookup runs only once.
     */
    private Type type;
    private Class<T> clazz;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        T value;
        if (type == null) {
            if (clazz == null) {
                // This works only when the object is an instance of a subclass that names T, such
                // as new JsonConvert<User>(){}; a plain new JsonConvert<User>() has a Class as its
                // superclass type, and the cast throws ClassCastException.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                value = parseClass(response, clazz);
                return value;
            }
        }
        // A Type that is really a Class, such as User.class, takes the parseClass path, so String
        // and the org.json types are still handled specially.
        if (type instanceof Class) {
            value = parseClass(response, (Class) type);
        } else {
            value = parseType(response, type);
        }
        return value;
    }

    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        T value;
        ResponseBody body = response.body();
        if (body == null) return null;
        try {
        JsonReader jsonReader = new JsonReader(body.charStream());
        // These three cases read the whole body as text with body.string(); the JsonReader made
        // above is used only by the Gson branch.
        if (rawType == String.class) {
            value = (T) body.string();
        } else if (rawType == JSONObject.class) {
            value = (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            value = (T) new JSONArray(body.string());
        } else {
            value = Convert.fromJson(jsonReader, rawType);
        }
        } finally {
            // Closing in finally releases the response even when parsing throws, and the exception
            // still reaches the caller.
            response.close();
        }
        return value;
    }

    /**
     * Used for generic types such as List<User>; Gson decodes the whole type from the stream.
     */
    private T parseType(Response response, Type type) throws Exception {
        if (type == null) return null;
        T value;
        ResponseBody body = response.body();
        if (body == null) return null;
        try {
        JsonReader jsonReader = new JsonReader(body.charStream());
        value = Convert.fromJson(jsonReader, type);
        } finally {
            response.close();
        }
        return value;
    }
}
