package com.lorrolix.common.socialize;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.socialize.entity.GetSocializeUserResp;

/**
 * Response handler for the getBmobUserByChannalUserId request. Each outcome calls the callback at
 * most once, and only when it is not null.
 */
class BmobHelper$7 implements HttpResponseListener {
	private final CallbackData callbackData;
	private final Callback callback;

	BmobHelper$7(CallbackData callbackData, Callback callback) {
		this.callbackData = callbackData;
		this.callback = callback;
	}

	@Override
	public void cancelled() {
		Gdx.app.error("demo-common", "getBmobUserByChannalUserId.cancelled()");
	
		// completed is left untouched on cancel and on network failure.
		callbackData.message = "cancelled";
		if(callback!=null){
			callback.onCallback(callbackData);
		}
	}

	@Override
	public void failed(Throwable t) {
		Gdx.app.error("demo-common", "getBmobUserByChannalUserId.failed() - t=" + t.getMessage(), t);
		callbackData.message = "failed,msg=" + t.getMessage();
		if(callback!=null){
			callback.onCallback(callbackData);
		}
	}

	@Override
	public void handleHttpResponse(HttpResponse httpResponse) {
		// The body is read whatever the status, but it is parsed only for 2xx.
		String result = httpResponse.getResultAsString();
		int statusCode = httpResponse.getStatus().getStatusCode();
		if (statusCode >= 200 && statusCode < 300) {
			try {
				com.google.gson.Gson g = new com.google.gson.Gson();
				GetSocializeUserResp resp = g.fromJson(result, GetSocializeUserResp.class);
				Gdx.app.log("demo-common", "getBmobUserByChannalUserId() - resp=" + resp);
				
				// Any 2xx counts as completed, even with no match.
				callbackData.completed = true;
				// Only the first match is kept. With no match, result is null and message keeps
				// its old value.
				if(resp != null && resp.getResults() != null && resp.getResults().size()>0){
					callbackData.message = "success";
					callbackData.result = resp.getResults().get(0);
				}else{
					callbackData.result = null;
				}
				if(callback!=null){
					callback.onCallback(callbackData);
				}
				
			} catch (Exception e) {
				// A body that cannot be parsed still counts as completed, with a failure message.
				callbackData.completed = true;
				Gdx.app.error("demo-common", "getBmobUserByChannalUserId() - error, e=" + e.getMessage(), e);
				callbackData.message = "failed,msg=" + e.getMessage();
				if(callback!=null){
					callback.onCallback(callbackData);
				}
			}

		} else {
			Gdx.app.error("demo-common", "getBmobUserByChannalUserId() - statusCode=" + statusCode);
			callbackData.message = "failed,statusCode="+statusCode;
			if(callback!=null){
				callback.onCallback(callbackData);
			}
		}
	}
}
