/*
 * Wraps one GongweiData payload with an integer Result code and a Msg string, each with a plain
 * getter and setter; nothing here interprets the code.
 */
package com.alibaba.aliwork.framework.domains.xixigongwei;

/**
 * 工位数据结果实体
 *
 */
public class GonweiDomainResult {

	private int Result;
	
	private String Msg;
	
	private GongweiData JsonData;

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public GongweiData getJsonData() {
		return JsonData;
	}

	public void setJsonData(GongweiData jsonData) {
		JsonData = jsonData;
	}
}
