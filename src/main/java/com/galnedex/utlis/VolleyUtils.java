/*
 * newInstance must be called before any newGsonRequest, because the shared queue is created there
 * and is null until then. The parsed object reaches the caller's listener through deliverResponse.
 */
package com.galnedex.utlis;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * Volley 请求工具，应答由 Gson 转成实体类
 */
public class VolleyUtils {
	private static RequestQueue requestQueue;
	private static Gson gson = new Gson();

	public static void newInstance(Context context) {
		if (requestQueue == null) {
			// The application context keeps the shared queue from holding on to whichever activity
			// asked first.
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	public static <T> void newGsonRequest(int method, String url, final Response.Listener<T> listener,
			Response.ErrorListener errorListener, final Class<T> clazz) {
		requestQueue.add(new Request<T>(method, url, errorListener) {
			@Override
			protected Response<T> parseNetworkResponse(NetworkResponse response) {
				// The charset comes from the Content-Type header, with UTF-8 when the header names
				// none. For "application/json; charset=utf-8" this gives utf-8.
				String json = new String(response.data,
						Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
				return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
			}

			@Override
			protected void deliverResponse(T response) {
				listener.onResponse(response);
			}
		});
	}
}
