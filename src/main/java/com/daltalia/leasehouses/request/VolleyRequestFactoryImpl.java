/*
 * Singleton that builds Volley POST string requests but does not queue them. The response text
 * goes to onResult, a VolleyError goes to onFaild, and the params map becomes the form body.
 */
package com.daltalia.leasehouses.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daltalia.leasehouses.util.L;

import java.util.Map;
import java.util.Set;

public class VolleyRequestFactoryImpl implements VolleyRequestFactory {
	private static VolleyRequestFactoryImpl instance = new VolleyRequestFactoryImpl();
	
	private VolleyRequestFactoryImpl(){
		super();
	}
	
	public static VolleyRequestFactoryImpl getSingle(){
		return instance;
	}
	
	@Override
	public StringRequest createPostStringRequest(
			String tag, 
			String url, 
			final Map<String, String> params, 
			final OnHttpResponseListener onHttpResponseListener) {
		L.i("url=" + url);
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				onHttpResponseListener.onResult(result);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				onHttpResponseListener.onFaild(error);
			}
		}){

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Volley calls this when it encodes the body; it logs each key and value, then
				// returns the caller's own map.
				Set<String> keys = params.keySet();
				for (String key : keys){
					L.i("req " + key + ":" + params.get(key));
				}
				return params;
			}
		};
		// The tag lets callers cancel the request by tag once it is on a queue.
		request.setTag(tag);
		return request;
	}

}
