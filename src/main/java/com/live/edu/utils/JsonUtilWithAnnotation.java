package com.live.edu.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtilWithAnnotation {
    private static final Gson G = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()//不导出实体中没有用@Expose注解的属性
            .create();

    private JsonUtilWithAnnotation() {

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
        // Empty input, the literal "null" and malformed JSON all give null.
        if (!TextUtils.isEmpty(json) && !TextUtils.equals("null", json)) {
            try {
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
            // Syntax errors propagate from this overload.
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
        return jsonParam instanceof String ? (String) jsonParam : toJson(jsonParam);
    }

}
