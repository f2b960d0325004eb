package com.alibaba.aliwork.framework.domains.weekly.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;

public class Model<T> {
	/**
	 * Turns an untyped input into T; each subclass decides which inputs it accepts. By default it
	 * fills this model's bean properties from a JSON object (text, org.json or fastjson) and
	 * returns this.
	 */
	@SuppressWarnings("unchecked")
	public T parse(Object obj) {
		if (obj != null) {
			String text = (obj instanceof String || obj instanceof org.json.JSONObject) ? obj.toString() : JSON.toJSONString(obj);
			DefaultJSONParser parser = new DefaultJSONParser(text);
			parser.parseObject(this);
			parser.close();
		}
		return (T) this;
	}
}
