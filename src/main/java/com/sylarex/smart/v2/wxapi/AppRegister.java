/*
 * Broadcast receiver that, on each broadcast it receives, creates a WeChat API handle and
 * registers this app with WeChat under a fixed app id.
 */
package com.sylarex.smart.v2.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/*
 * 向微信注册应用
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// No app id is given at creation, so the id comes only from the registerApp call that
		// follows.
		IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, null);
		mWxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
}
