/*
 * Turns share requests into one-key share dialogs. share() packs the text, the image path and
 * operation code 1 into a Message, with the callback in obj. handleMessage runs on the looper this
 * handler was created on. It builds a ShareInfo from those values, app resources and online
 * config, then configures OnekeyShare and shows it. The callback gets a CallbackData whose success
 * is true only when the platform reports completion.
 */
package com.lorrolix.common.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.chat.R;
import com.lorrolix.common.platform.ShareService;
import com.lorrolix.common.utils.OnlineConfigUtil;
import com.lorrolix.core.Constants;

public final class ShareHandler extends Handler implements ShareService{

	private Activity activity;

	public ShareHandler(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void share(String text,
			String filePath, com.lorrolix.common.Callback callback) {
		// The callback travels in the message, so each share reports to its own callback even if
		// share() is called twice before handling.
		Bundle data = new Bundle();
		data.putInt("oper",1);
		data.putString("text", text);
		data.putString("imagePath", filePath);
		Message message = new Message();
		message.setData(data);
		message.obj=callback;
		this.sendMessage(message);
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data=msg.getData();
		// Only code 1 is handled; any other code is ignored, including 0, which getInt returns
		// when the key is absent.
		int oper = data.getInt("oper");
		switch(oper){
		case 1:{
			String text = data.getString("text");
			String filePath = data.getString("imagePath");
			ShareInfo si = new ShareInfo();
			si.activity=activity;
			si.imagePath = filePath;
			// Image and page URLs are read from online config when the message is handled, not
			// when share() was called.
			si.imageUrl=OnlineConfigUtil.getValue("SHARE_IMAGE_URL");
			si.iconResId=R.drawable.icon;
			si.appName=activity.getString(R.string.app_name);
			si.site=activity.getString(R.string.app_name);
			si.siteUrl=OnlineConfigUtil.getValue("WEB_PAGE_URL");
			si.text = text;
			si.title = activity.getString(R.string.app_name);
			si.titleUrl = OnlineConfigUtil.getValue("WEB_PAGE_URL");
			si.url=OnlineConfigUtil.getValue("WEB_PAGE_URL");
			// Taken from the message, so the listeners keep this share's callback even if share()
			// is called again.
			com.lorrolix.common.Callback c=(com.lorrolix.common.Callback)msg.obj;
			Gdx.app.log(Constants.TAG, "oneKeyShare() - sc = " + si);
			OnekeyShare os = new OnekeyShare();
			os.setTitle(si.title);
			os.setTitleUrl(si.titleUrl);
			os.setText(si.text);
			// a local image takes precedence over the online image url
			if(si.imagePath!=null && !"".equals(si.imagePath)){
				os.setImagePath(si.imagePath);
			}else if(si.imageUrl!=null && !"".equals(si.imageUrl)){
				os.setImageUrl(si.imageUrl);
			}
			os.setUrl(si.url);
			os.setSite(si.site);
			os.setSiteUrl(si.siteUrl);
			// Starts as a failure with message "error". Only onComplete sets success, and message
			// is never changed, so error and cancel both report success=false.
			CallbackData cd=new CallbackData();
			cd.success=false;
			cd.message="error";
			os.setCallback(new PlatformActionListener(){
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
					cd.success=true;
					// A null callback is allowed; the share still runs and the result is dropped.
					if(c!=null){
						c.onComplete(cd);
					}
				}
				@Override
				public void onError(Platform platform, int action, Throwable t) {
					if(c!=null){
						c.onComplete(cd);
					}
				}
				@Override
				public void onCancel(Platform platform, int action) {
					if(c!=null){
						c.onComplete(cd);
					}
				}
			});
			os.show(si.activity);
			break;
		}
		}
	}

}
