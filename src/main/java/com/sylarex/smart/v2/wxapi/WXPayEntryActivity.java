/*
 * Activity that receives WeChat payment results. It shows the pay_result layout and passes its
 * launch intent and any later intents to the SDK, which calls back onReq or onResp. For pay-type
 * responses, onResp sends the error code as the resultCode extra of a local weChatPayOk broadcast
 * and then closes the activity.
 */
package com.sylarex.smart.v2.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jiale.home.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.json.JsonUtils2;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the newest intent before the SDK handles it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.e("WXPayEntryActivity", "onReq: ");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("WXPayEntryActivity", "baseResp:" + JsonUtils2.toJson(resp));
		Log.e("WXPayEntryActivity", "onResp resp.errCode:" + resp.errCode);
		// Responses that are not payments produce no broadcast and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent = new Intent();
			// The raw errCode is sent even on failure, and the action is weChatPayOk either way,
			// so receivers must check resultCode.
			intent.putExtra("resultCode", resp.errCode);
			intent.setAction("weChatPayOk");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			finish();
		}
	}
}
