/*
 * Wraps the named values of a returned message and reads them back as typed Java objects. Every
 * getter fetches the raw value with the inherited get and then converts it: JsonUtil writes the
 * value to JSON and parses that text as the requested type. The stored object therefore only needs
 * a JSON form that fits the target, not the target's own class. Two overloads return a
 * caller-supplied default when the name maps to null.
 */
package com.raldavia.scp.service;

import com.raldavia.scp.common.JsonUtil;

import java.lang.reflect.Type;

/**
 * 返回数据.
 */

public class Response extends Message {

    private static final long serialVersionUID = 52548008187987999L;


    /****************************根据参数名称取参数值*********************************/

    public Object getParamsByName(String name) {
        // Returns the raw stored value unconverted; every typed getter below starts here.
        return get(name);
    }

    public <T> T getObjectByName(String name, Class<T> entityClass) {
        Object obj = getParamsByName(name);
        // The round trip through JSON text lets a value of any class whose JSON fields match
        // entityClass be read as that class.
        return JsonUtil.fromJson(JsonUtil.toJson(obj), entityClass);
    }

    /**
     * Use this overload with a generic Type such as those in com.raldavia.scp.type, e.g. a List of
     * CoorVo, which a Class cannot express.
     */
    public <T> T getObjectByName(String name, Type type) {
        Object obj = getParamsByName(name);
        // Pass a TypeToken's getType(), e.g. new ListCoorVo().getType(), so the element type
        // survives the parse.
        return JsonUtil.fromJson(JsonUtil.toJson(obj), type);
    }

    public Long getLongByName(String name) {
        Object obj = getParamsByName(name);
        return JsonUtil.fromJson(JsonUtil.toJson(obj), Long.class);
    }

    public Integer getIntegerByName(String name) {
        Object obj = getParamsByName(name);
        return JsonUtil.fromJson(JsonUtil.toJson(obj), Integer.class);
    }

    public Short getShortByName(String name) {
        Object obj = getParamsByName(name);
        return JsonUtil.fromJson(JsonUtil.toJson(obj), Short.class);
    }

    public Byte getByteByName(String name) {
        Object obj = getParamsByName(name);
        return JsonUtil.fromJson(JsonUtil.toJson(obj), Byte.class);
    }

    public Boolean getBooleanByName(String name) {
        Object obj = getParamsByName(name);
        return JsonUtil.fromJson(JsonUtil.toJson(obj), Boolean.class);
    }

    public Boolean getBooleanByName(String name, Boolean defaultValue) {
        Object obj = getParamsByName(name);
        // The default applies only when the stored value is null; a present value goes through
        // conversion whatever its shape.
        return obj == null ? defaultValue : JsonUtil.fromJson(JsonUtil.toJson(obj), Boolean.class);
    }

    public String getStringByName(String name) {
        Object obj = getParamsByName(name);
        return JsonUtil.fromJson(JsonUtil.toJson(obj), String.class);
    }

    public String getStringByName(String name,String defaultValue) {
        Object obj = getParamsByName(name);
        // Same null-only default rule as the Boolean overload.
        return obj == null ? defaultValue : JsonUtil.fromJson(JsonUtil.toJson(obj), String.class);
    }

    public Float getFloatByName(String name) {
        Object obj = getParamsByName(name);
        return JsonUtil.fromJson(JsonUtil.toJson(obj), Float.class);
    }

    /**
     * 根据对象ByName取得Double对象.
     * @param name 名称.
     * @return Double 对象.
     */
    public Double getDoubleByName(String name) {
        Object obj = getParamsByName(name);
        return JsonUtil.fromJson(JsonUtil.toJson(obj), Double.class);
    }

    /**
     * 根据对象ByName取得Character对象.
     * @param name 名称.
     * @return Character 对象.
     */
    public Character getCharacterByName(String name) {
        Object obj = getParamsByName(name);
        return JsonUtil.fromJson(JsonUtil.toJson(obj), Character.class);
    }
}
