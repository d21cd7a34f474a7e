/*
 * Receives the caller's echo map and the raw response text after a successful request.
 */
package com.dramelia.mlds.common.base.request;

import java.util.Map;

/**
 * 请求回调方法
 */
public interface LoadRequesHandlerCallBack {
	public abstract void onSuccess(Map<String, Object> result, String resultJson);
}
