/*
 * Empty handler that lets ResultHandler.listType capture the List<String> type. Both of its
 * callbacks do nothing.
 */
package com.alibaba.aliwork.framework.http;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

/**
 * 定义 类型 ResultHandler，泛型类型为 List&lt;String&gt;
 *
 *
 */
class StringListHandler extends ResultHandler<List<String>>{

	@Override
	public void onSuccess(List<String> strings, Response response) {

	}

	@Override
	public void onFailure(Request request, IOException e) {

	}
}
