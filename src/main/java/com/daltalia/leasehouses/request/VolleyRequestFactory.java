/*
 * Builds a Volley POST StringRequest whose response or error goes to an OnHttpResponseListener.
 */
package com.daltalia.leasehouses.request;

import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public interface VolleyRequestFactory {
	public StringRequest createPostStringRequest(String tag, String url, final Map<String, String> params, final OnHttpResponseListener onHttpResponseListener);
}
