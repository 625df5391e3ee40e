/*
 * Holds request parameters in a HashMap and reads them back as typed values. Each typed getter
 * serializes the stored value with JsonUtil and parses that JSON as the wanted type, so the
 * conversion follows JsonUtil's JSON rules rather than a Java cast. The session id is kept under
 * the "session_id" key like any other parameter.
 */
package com.raldavia.scp.service;

import com.raldavia.scp.common.JsonUtil;

import java.lang.reflect.Type;

public class Request extends Message {

	private static final long serialVersionUID = 7683811094382116475L;
	/**
	 * sessionId
	 *
	 * @return 返回session_id
	 */
	public String getSession_id() {
		return this.getStringByName("session_id");
	}

	/**
	 * sessionId
	 *
	 * @param session_id 赋值session_id
	 */
	public void setSession_id(String session_id) {
		put("session_id", session_id);
	}

	/**
	 * Raw value, or null when the key is missing or mapped to null.
	 */
	public Object getParamsByName(String name){
		return get(name);
	}

	/**
	 * Round-trips through JSON, so the result is a new object built from the stored value, not the
	 * stored object itself.
	 */
	public <T> T getObjectByName(String name, Class<T> entityClass){
		Object obj = this.getParamsByName(name);
		return JsonUtil.fromJson(JsonUtil.toJson(obj), entityClass);
	}

	/**
	 * Type form for generic targets, such as a List of entities, which a Class cannot express.
	 */
	public <T> T getObjectByName(String name, Type type){
		Object obj = this.getParamsByName(name);
		return JsonUtil.fromJson(JsonUtil.toJson(obj), type);
	}

	public Long getLongByName(String name){
		Object obj = this.getParamsByName(name);
		return JsonUtil.fromJson(JsonUtil.toJson(obj), Long.class);
	}

	public Integer getIntegerByName(String name){
		Object obj = this.getParamsByName(name);
		return JsonUtil.fromJson(JsonUtil.toJson(obj), Integer.class);
	}

	public Short getShortByName(String name){
		Object obj = this.getParamsByName(name);
		return JsonUtil.fromJson(JsonUtil.toJson(obj), Short.class);
	}

	public Byte getByteByName(String name){
		Object obj = this.getParamsByName(name);
		return JsonUtil.fromJson(JsonUtil.toJson(obj), Byte.class);
	}

	public Boolean getBooleanByName(String name){
		Object obj = this.getParamsByName(name);
		return JsonUtil.fromJson(JsonUtil.toJson(obj), Boolean.class);
	}

	/**
	 * dv is returned only for a missing or null value; a stored value is converted even when it is
	 * false.
	 */
	public Boolean getBooleanByName(String name, Boolean dv){
		Object obj = this.getParamsByName(name);
		return obj == null ? dv : JsonUtil.fromJson(JsonUtil.toJson(obj), Boolean.class);
	}

	public String getStringByName(String name){
		Object obj = this.getParamsByName(name);
		return JsonUtil.fromJson(JsonUtil.toJson(obj), String.class);
	}

	/**
	 * dv covers only a missing or null value; any stored value is converted through JSON as usual.
	 */
	public String getStringByName(String name,String dv){
		Object obj = this.getParamsByName(name);
		return obj == null ? dv : JsonUtil.fromJson(JsonUtil.toJson(obj), String.class);
	}

	public Float getFloatByName(String name){
		Object obj = this.getParamsByName(name);
		return JsonUtil.fromJson(JsonUtil.toJson(obj), Float.class);
	}

	public Double getDoubleByName(String name){
		Object obj = this.getParamsByName(name);
		return JsonUtil.fromJson(JsonUtil.toJson(obj), Double.class);
	}

	public Character getCharacterByName(String name){
		Object obj = this.getParamsByName(name);
		return JsonUtil.fromJson(JsonUtil.toJson(obj), Character.class);
	}

}
