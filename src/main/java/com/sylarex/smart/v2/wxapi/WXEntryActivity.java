/*
 * Activity that the WeChat SDK calls back into: each intent it gets is passed to api.handleIntent,
 * which calls onReq or onResp on this activity. On a successful response, onResp serializes the
 * response to JSON, reads its code field and sends that in a local broadcast with action
 * getWxCodeOk, then closes the activity. The api field is set only in onCreate, so
 * onActivityResult and onNewIntent depend on onCreate having run first.
 */
package com.sylarex.smart.v2.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.json.JsonUtils2;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Uses the api created in onCreate; a result arriving before onCreate would hit a null
		// field.
		api.handleIntent(data, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");

		try {
			// If the SDK does not handle the launching intent, the activity finishes at once
			// because it has nothing to show.
			boolean res = api.handleIntent(getIntent(), this);
			if (!res) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes later getIntent calls return this newer intent instead of the one that
		// started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
		// Finishes after every new intent, whether or not the SDK handled it.
		finish();
	}

	// 请求回调
	@Override
	public void onReq(BaseReq baseReq) {
		Log.e("WXEntryActivity", "baseReq:" + JsonUtils2.toJson(baseReq));
	}

	// 发送到微信请求的响应结果
	@Override
	public void onResp(BaseResp baseResp) {
		Log.e("WXEntryActivity", "baseResp: type = " + baseResp.getType());
		// wxCode stays empty when the serialized response has no code key, because getString
		// throws and the catch leaves the default in place.
		String wxCode = "";
		try {
			JSONObject parentJson = new JSONObject(JsonUtils2.toJson(baseResp));
			wxCode = parentJson.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("WXEntryActivity", "baseResp: errStr = " + baseResp.errStr +", openId = "
				+ baseResp.openId + ", transaction = " + baseResp.transaction + ", errCode = "
				+ baseResp.errCode);
		// Only ERR_OK produces a broadcast; other error codes are just logged before the activity
		// closes.
		if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
			Intent intent = new Intent("getWxCodeOk");
			intent.putExtra("code", wxCode);
			sendBroadcast(intent);
		}
		finish();
	}

	/**
	 * 发本地广播
	 */
	@Override
	public void sendBroadcast(Intent intent) {
		// Overriding sendBroadcast sends it through LocalBroadcastManager, so only receivers
		// registered with that manager in this process get it.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
