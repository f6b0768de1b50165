/*
 * Short-lived activity that receives WeChat SDK responses: onCreate hands its launching intent to
 * the SDK, which calls onResp back. A login response is repackaged as an intent with type
 * "wechatAuth", errCode and code, and sent to MainActivity, whose onNewIntent forwards it to Dart.
 * Every response ends with this activity finishing.
 */
package com.dorteto.blind_box_z.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorteto.blind_box_z.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private String appId = "YOUR_WECHAT_APP_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.api = WXAPIFactory.createWXAPI(this, this.appId, false);
        // handleIntent dispatches to onReq or onResp on this handler; its return value is only
        // logged.
        boolean intentHandled = this.api.handleIntent(getIntent(), this);
        Log.i("savedInstanceState", " sacvsa" + intentHandled);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent it = new Intent();
        if (resp instanceof SendAuth.Resp) {
            Log.e("微信授权", "授权回调了");
            String code = ((SendAuth.Resp) resp).code;
            it.putExtra("errCode", resp.errCode);
            it.putExtra("code", code);
            it.putExtra("type", "wechatAuth");
            it.setClass(this, MainActivity.class);
            startActivity(it);
        }
        // Runs for every response type, so responses other than login are dropped without
        // forwarding.
        finish();
    }
}
