/*
 * Short-lived activity that receives WeChat payment responses. The SDK parses the launching intent
 * and calls onResp, which posts the errCode as a PayResultEvent on the default EventBus for
 * MainActivity and then finishes.
 */
package com.dorteto.blind_box_z.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dorteto.blind_box_z.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private String appId = "YOUR_WECHAT_APP_ID";

    /**
     * Per-instance guard, so one activity posts at most one result even if onResp is called again.
     */
    private boolean handled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.api = WXAPIFactory.createWXAPI(this, this.appId, false);
        boolean intentHandled = this.api.handleIntent(getIntent(), this);
        Log.i("savedInstanceState", " sacvsa" + intentHandled);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("微信支付回调", "安卓接受到回调了...");
        // Only pay-command responses are posted; any other response just closes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (!this.handled) {
                this.handled = true;
                EventBus.getDefault().post(new PayResultEvent(resp.errCode));
            }
        }
        finish();
    }
}
