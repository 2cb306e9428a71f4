/*
 * Wraps one shared Gson for converting between JSON and objects. Output keeps null fields, leaves
 * HTML characters unescaped and writes whole-number Double values as integers. Both fromJson
 * overloads return null for empty or literal null input.
 */
package com.live.edu.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtil {
    private static final Gson G = new GsonBuilder()
            .registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
                @Override
                public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                    // Math.round then an int cast: 3.0 becomes 3 and matches, so 3 is written; 3.5
                    // becomes 4, differs, and 3.5 is written; 1e10 saturates at Integer.MAX_VALUE,
                    // differs, and stays a double.
                    Integer value = (int) Math.round(src);
                    if (value.intValue() == src.doubleValue()) {
                        return new JsonPrimitive(value);
                    } else {
                        return new JsonPrimitive(src);
                    }
                }
            })
            .disableHtmlEscaping() //不要将编码中的url转换为文字或者html
            .serializeNulls() //当字段值为空或null时，依然对该字段进行转换
            .create();

    private JsonUtil() {

    }

    /**
     * json转实体类
     *
     * @param json  返回的json
     * @param clazz 实体类
     * @return 实体类
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T t = null;
        if (!TextUtils.isEmpty(json) && !TextUtils.equals("null", json)) {
            try {
                // Only malformed JSON is swallowed here, giving null.
                t = G.fromJson(json, clazz);
            } catch (JsonSyntaxException e) {
                //解析失败时返回null
            }
        }
        return t;
    }

    /**
     * json转实体类
     *
     * @param json 返回的json
     * @param type 实体类
     * @return 实体类
     */
    public static <T> T fromJson(String json, Type type) {
        T t = null;
        if (!TextUtils.isEmpty(json) && !TextUtils.equals("null", json)) {
            // This overload does not catch JsonSyntaxException, so malformed JSON reaches the
            // caller.
            t = G.fromJson(json, type);
        }
        return t;
    }

    /**
     * to json
     *
     * @param t
     * @param <T>
     * @return
     */
    public static <T> String toJson(T t) {
        return G.toJson(t);
    }

    /**
     * 参数通过反射获取之后可能只是Object：
     * 若是String类型则返回它本身，否则将其转换为JSON
     *
     * @param jsonParam
     * @return
     */
    public static String paramValue2String(Object jsonParam) {
        // A String passes through unquoted; anything else goes through toJson, where null becomes
        // the text null.
        return jsonParam instanceof String ? (String) jsonParam : toJson(jsonParam);
    }

}
