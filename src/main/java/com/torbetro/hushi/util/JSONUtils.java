/*
 * Converts between JSON text and Java objects, mostly with fastjson and in two methods with Gson.
 * The key-based methods first extract one field's value as text with getNoteJson, then parse that
 * text into a bean or a list. Blank input mostly yields null rather than an exception. getNoteJson
 * catches fastjson's JSONException and returns null, while the other parsers let parse errors
 * propagate.
 */
package com.torbetro.hushi.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * JSON字符串与JAVA对象相互转换
 */
public class JSONUtils {

    /**
     * 解析key对应的Json串
     */
    public static String getNoteJson(String json, String key) {
        // Returns null for a blank json or key and for a parse failure. Otherwise it returns the
        // field's value as text; for example, {"data":{"id":1}} with key "data" gives the nested
        // object's JSON.
        if (StringUtils.isNotBlank(json) && StringUtils.isNotBlank(key)) {
            try {
                JSONObject jsonObject = JSON.parseObject(json);
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Json -> List<JavaBean>
     */
    public static <T> List<T> json2Beans(String json, String key, Class<T> clazz) {
        List<T> beans = null;
        if (StringUtils.isNotBlank(json) && StringUtils.isNotBlank(key)) {
            // This empty list is always replaced below, so callers get either the parsed list or
            // null, never an empty placeholder.
            beans = new ArrayList<T>();
            String nesJson = getNoteJson(json, key);
            if (StringUtils.isNotBlank(nesJson)) {
                beans = JSON.parseArray(nesJson, clazz);
            } else {
                beans = null;
            }
        }
        return beans;
    }

    /**
     * Json -> List<JavaBean>
     */
    public static <T> List<T> json2Beans(String instring, Class<T> clazz) {
        List<T> beans = null;
        if (StringUtils.isNotBlank(instring)) {
            // Overwritten on the next line, so the result is whatever parseArray returns for
            // non-blank input.
            beans = new ArrayList<T>();
            beans = JSON.parseArray(instring, clazz);
        }
        return beans;
    }

    /**
     * Json -> JavaBean 获取此key的正确响应
     */
    public static <T> T json2Bean(String data, String key, Class<T> clazz) {
        T t = null;
        // Only null data is filtered here; blank data or a missing key is left to getNoteJson and
        // parseObject.
        if (data != null) {
            String json = getNoteJson(data, key);
            t = JSON.parseObject(json, clazz);
        }
        return t;
    }

    /**
     * Gson-based counterpart of json2Bean2; both return null for blank input, but field mapping
     * follows each library's own rules.
     */
    public static <T> T json2Bean1(String json, Class<T> clazz) {
        T t = null;
        if (StringUtils.isNotBlank(json)) {
            Gson gson = new Gson();
            t = gson.fromJson(json, clazz);
        }
        return t;
    }

    public static <T> T json2Bean2(String json, Class<T> clazz) {
        T t = null;
        if (StringUtils.isNotBlank(json)) {
            t = JSON.parseObject(json, clazz);
        }
        return t;
    }

    /**
     * JavaBean -> Json
     *
     * @param bean
     */
    public static <T> String bean2Json(T bean) {
        String jsonString = null;
        if (bean == null) {
            return jsonString;
        } else {
            //将对象转换为json字符串
            Type t = new TypeToken<T>() {
            }.getType();
            Gson gson = new Gson();
            jsonString = gson.toJson(bean, t);
        }

        return jsonString;
    }

    /**
     * Unlike bean2Json, which returns null for a null bean, this throws a RuntimeException.
     */
    public static String bean2Json2(Object object) {
        if (null == object) {
            throw new RuntimeException("对象不能为空");
        }
        String jsonString = JSON.toJSONString(object);
        return jsonString;
    }

    /**
     * Accepts whatever Gson's lenient JsonParser accepts; rejected input is printed to standard
     * output before returning false.
     */
    public static boolean isGoodJson(String json) {
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            System.out.println("bad json: " + json);
            return false;
        }
    }

}
