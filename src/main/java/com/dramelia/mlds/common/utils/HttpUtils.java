/*
 * Sends every POST through one shared static AsyncHttpClient with a 15-second timeout. post turns
 * a map into RequestParams and calls httpParams. httpParams wraps the caller's handler, so each
 * callback is forwarded unchanged except connect timeouts, which reach onFailure as
 * SocketTimeoutException.
 */
package com.dramelia.mlds.common.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 异步http请求（android-async-http）
 */
public class HttpUtils {

	private static final AsyncHttpClient client = new AsyncHttpClient() {
		/**
		 * loopj hands every request the client's one HttpContext, and httpclient keeps a request's
		 * connection in it: requests at the same time read each other's, one fails with "Connection
		 * has been shut down" and its connection never goes back to the pool. Each request gets its
		 * own context over the shared one.
		 */
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// A BasicHttpContext with a parent reads attributes from the shared context but stores
			// its own, so the connection attribute set during one request stays local to it.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	static {
		// In loopj this one value sets both the connect and the response timeout, in milliseconds.
		client.setTimeout(15 * 1000);
	}

	/**
	 * 表单POST请求
	 *
	 * @param params 请求参数，可为null；JSON对象或数组（如离线学习记录）以JSON文本发送
	 */
	public static void post(String url, Map<String, Object> params, AsyncHttpResponseHandler handler) {
		RequestParams requestParams = new RequestParams();
		// A null map sends an empty form. Example: a JSONArray value [{"a":1}] is sent as the text
		// [{"a":1}]; strings, files and other values go to RequestParams.put as they are.
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				Object value = entry.getValue();
				requestParams.put(entry.getKey(), value instanceof JSON ? ((JSON) value).toJSONString() : value);
			}
		}
		httpParams(url, requestParams, handler);
	}

	/** 以loopj的RequestParams（可含文件）POST请求 */
	public static void httpParams(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, timeoutAware(handler));
	}

	/** 转发回调；连接超时也以SocketTimeoutException交给调用者 */
	private static AsyncHttpResponseHandler timeoutAware(final AsyncHttpResponseHandler handler) {
		// A new wrapper is created for each request and holds the caller's handler; every response
		// reaches the caller through it.
		return new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				handler.onStart();
			}

			@Override
			public void onFinish() {
				handler.onFinish();
			}

			@Override
			public void onCancel() {
				handler.onCancel();
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				handler.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				handler.onSuccess(statusCode, headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// ConnectTimeoutException is not a SocketTimeoutException, so callers that test
				// for the latter see both kinds; the message is kept, but the original stack trace
				// is not.
				if (error instanceof ConnectTimeoutException) {
					error = new SocketTimeoutException(error.getMessage());
				}
				handler.onFailure(statusCode, headers, responseBody, error);
			}
		};
	}
}
