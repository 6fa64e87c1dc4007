/*
 * Carries out the visitor QR operations through the shared HTTP request handler, sending the API
 * version string V2.0 with each. Querying and deleting take the owner id from the first entry that
 * RalreliaOpenDoorHelper allows to share QR codes, while creating uses the id read from
 * PreferencesUtil. Each reply is checked with MethodUtils.isResponseStateSuccess and turned into
 * exactly one listener callback.
 */
package com.daltalia.leasehouses.mvp.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.model.Visitor;
import com.daltalia.leasehouses.opendoor.RalreliaOpenDoorHelper;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.request.RalreliaHttpRequestHandler;
import com.daltalia.leasehouses.request.OnHttpResponseListener;
import com.daltalia.leasehouses.util.GsonUtils;
import com.daltalia.leasehouses.util.JsonParseUtil;
import com.daltalia.leasehouses.util.L;
import com.daltalia.leasehouses.util.MethodUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitorBizImpl implements VisitorBiz {
	@Override
	public void queryQRRecord(final Context context,final OnGetQRRecordListener listener) {
		RalreliaOpenDoorHelper openDoorHelper=RalreliaOpenDoorHelper.getSingle(context);
		// Uses the first owner allowed to share QR codes. The list must be non-empty.
		int  ownerId = openDoorHelper.getAllowSharedQROfOwner().get(0).getOwnerId();
		String apiVersion = "V2.0";
		RalreliaHttpRequestHandler.getSingle(context).queryQRRecord(ownerId, apiVersion, new OnHttpResponseListener() {
			
			@Override
			public void onResult(String result) {
				L.i("queryQRRecord:" + result);
				JsonParseUtil parseUtil = JsonParseUtil.getSingle();
				if (MethodUtils.isResponseStateSuccess(result)) {
					Log.i("BORTURN", "BindpnBiz.RESULT_SUCCESS");
					// responseResult is read as an array of JSON strings, and each element is
					// mapped to a Visitor with GsonUtils, keeping the server's order.
					List<String> visitorsStr = parseUtil
							.getJsonStrArray(result, "responseResult");
					List<Visitor> visitorList = new ArrayList<Visitor>();
					for (String visitorStr : visitorsStr) {
						visitorList.add(GsonUtils.jsonToBean(visitorStr, Visitor.class));
					}
					listener.onGetQRRecordSuccess(visitorList);					
				}else { 
					String responseResult;
					// An empty reply is reported with the localized network-failure string,
					// because there is no JSON to extract an explanation from.
					if(TextUtils.isEmpty(result)){
						responseResult = context.getString(R.string.error_network_connect_faild); 
					}else{
						responseResult = parseUtil.getJsonString(result,
								"responseResult");					
					}
					listener.onGetQRRecordFaild(responseResult);
				}
			}
			
			@Override
			public void onFaild(Exception e) {
				listener.onRequestFaild(e);
			}
		});
	}
	@Override
	public void queryVisitorGoals(final Context context,final OnReqGoalsReqListener listener) {
		RalreliaOpenDoorHelper openDoorHelper=RalreliaOpenDoorHelper.getSingle(context);
		// Same owner choice as queryQRRecord: index 0 of the shareable owners, so that list must
		// not be empty here either.
		int  ownerId = openDoorHelper.getAllowSharedQROfOwner().get(0).getOwnerId();
		String apiVersion = "V2.0";
		RalreliaHttpRequestHandler.getSingle(context).queryVisitorGoals(ownerId, apiVersion, new OnHttpResponseListener() {
			
			@Override
			public void onResult(String result) {
				L.i("queryVisitorGoals:" + result);
				if (MethodUtils.isResponseStateSuccess(result)) {
					// Success passes the whole reply, leaving the parsing of the goals to the
					// listener.
					listener.onRequestSuccess(result);
				}else{
					String explanation = MethodUtils.getHttpResponseResult(result);
					listener.onRequestFaild(explanation);
				}
			}
			
			@Override
			public void onFaild(Exception e) {
				listener.onFaild(e);
			}
		});
	}
	@Override
	public void createVisitor(final Context context,final Visitor visitor, String[] doorkeys,
			final OnCreateQRReqListener listener) {
		PreferencesUtil preferencesUtil =  PreferencesUtil.getInstance();
		// The id comes from preferences via getLingLingId, not from the shareable-owner list the
		// other methods use.
		RalreliaHttpRequestHandler.getSingle(context).createVisitor(
				preferencesUtil.getLingLingId(context), visitor, doorkeys, 1, "V2.0",new OnHttpResponseListener() {
			
					@Override
					public void onResult(String result) {
						L.i("createVisitor:" + result);
						JsonParseUtil parse = JsonParseUtil.getSingle();
						if (MethodUtils.isResponseStateSuccess(result)) {
							// responseResult is itself a JSON object string, so it is parsed a
							// second time for key and codeId.
							String responseResultStr = parse.getJsonString(
									result, "responseResult");
							String key = parse.getJsonString(responseResultStr,
									"key");
							// The caller's Visitor is filled in place with the returned key and
							// code id, and that same object is handed back on success.
							visitor.setVisitorCode(key);
							String qrId = parse.getJsonString(responseResultStr,
									"codeId");
							visitor.setQrId(qrId);
							listener.onCreateQRSuccess(visitor);
						}else{
							// A failed creation always reports an empty explanation, regardless of
							// what the server sent.
							listener.onCreateQRFaild("");
						}			
					}			
					@Override
					public void onFaild(Exception e) {
						listener.onRequestFaild(e);
					}
		});
	}
		@Override
	public void delVisitorQR(final Context context,String qrid, final OnReqDelVisitorQRListener listener) {	
		RalreliaOpenDoorHelper openDoorHelper=RalreliaOpenDoorHelper.getSingle(context);
		int  ownerId = openDoorHelper.getAllowSharedQROfOwner().get(0).getOwnerId();		
		String apiVersion = "V2.0";
		RalreliaHttpRequestHandler.getSingle(context).delVisitorQR(ownerId, qrid,apiVersion, new OnHttpResponseListener() {		
			@Override
			public void onResult(String result) {
				L.i("delVisitorQR:" + result);
				if (MethodUtils.isResponseStateSuccess(result)) {
					listener.onReqDelSuccess();
				}else{
					String explanation = MethodUtils.getHttpResponseResult(result);
					listener.onReqDelFaild(explanation);
				}		
			}		
			@Override
			public void onFaild(Exception e) {
				listener.onReqFaild(e);
			}
		});		
	}
}
