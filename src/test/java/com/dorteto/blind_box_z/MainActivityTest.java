/*
 * Each test gets a fresh DartSide, and so a fresh MainActivity, then checks one behaviour Dart
 * sees. Calls back to Dart are read from dart.callbacks only after the started activities have
 * been delivered or the callback awaited.
 */
package com.dorteto.blind_box_z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.os.Message;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String CHANNEL = "com.cox.android.channel";
    private final DartSide dart = new DartSide();

    @Test
    public void returnMateNameAnswersTheManifestChannel() throws Exception {
        assertEquals("official", dart.call("com.cox.android.channel.main", "returnMateName", null));
    }

    @Test
    public void loadingIndicatorAnswersOnlyThePlatformVersion() throws Exception {
        assertEquals("Android " + Build.VERSION.RELEASE, dart.call("loading_indicator_view", "getPlatformVersion", null));
        // A method the handler does not know gets a reply with no bytes, which call reports as
        // NOT_IMPLEMENTED.
        assertEquals(DartSide.NOT_IMPLEMENTED, dart.call("loading_indicator_view", "getBatteryLevel", null));
    }

    @Test
    public void wechatRegisterRepliesTrue() throws Exception {
        assertEquals(true, dart.call(CHANNEL, "wechatRegister", null));
    }

    @Test
    public void wechatAuthAsksForTheUserInfoAndCallsBackWithTheCode() throws Exception {
        dart.weChat.authCode = "code1";
        assertEquals(true, dart.call(CHANNEL, "sendWechatAuth", Map.of("state", "s1")));
        dart.deliverStartedActivities();
        // Rebuilds the request from the extras WeChatApp kept, to check the scope and state the
        // app asked for.
        SendAuth.Req req = new SendAuth.Req(dart.weChat.request);
        assertEquals(List.of("snsapi_userinfo", "s1"), List.of(req.scope, req.state));
        // code1 is the code WeChatApp was given, and errCode 0 marks the granted sign-in.
        assertEquals(List.of("wechatAuthCallback {\"errCode\":0,\"code\":\"code1\"}"), dart.callbacks);
    }

    @Test
    public void wechatPaySendsThePayReqAndCallsBackWithWeChatsUnpaidAnswer() throws Exception {
        // In seconds, because the PayReq's timeStamp is checked to lie between this value and the
        // time after the call.
        long before = System.currentTimeMillis() / 1000;
        assertEquals(true, dart.call(CHANNEL, "sendWechatPay",
                Map.of("prepayId", "p", "nonceStr", "n", "sign", "s", "partnerId", "pa")));
        dart.deliverStartedActivities();
        PayReq req = new PayReq();
        req.fromBundle(dart.weChat.request);
        assertEquals(List.of("p", "n", "s", "pa", "Sign=WXPay", "YOUR_WECHAT_APP_ID"),
                List.of(req.prepayId, req.nonceStr, req.sign, req.partnerId, req.packageValue, req.appId));
        long timeStamp = Long.parseLong(req.timeStamp);
        assertTrue(before <= timeStamp && timeStamp <= System.currentTimeMillis() / 1000);
        // -2 is WeChatApp's default payErrCode, a cancelled payment, since this test sets none.
        assertEquals(List.of("wechatPayCallback {\"errCode\":-2}"), dart.callbacks);
        // Destroying the activity must take it off EventBus's default bus, as the next line
        // checks.
        dart.main.destroy();
        assertFalse(EventBus.getDefault().isRegistered(dart.main.get()));
    }

    @Test
    public void newIntentsHandWeChatResultsToDart() {
        // An auth result whose intent carries no code is passed to Dart with an empty code string.
        dart.main.newIntent(new Intent().putExtra("type", "wechatAuth").putExtra("errCode", -4));
        dart.main.newIntent(new Intent().putExtra("type", "wechatPay").putExtra("errCode", -1));
        assertEquals(List.of("wechatAuthCallback {\"errCode\":-4,\"code\":\"\"}", "wechatPayCallback {\"errCode\":-1}"),
                dart.callbacks);
    }

    @Test
    public void alipayCallsBackWithTheSdksAnswerAndFillsAnEmptyMemo() throws Exception {
        // sendAlipay replies null at once; the SDK's answer comes to Dart later, so the test waits
        // for it.
        assertEquals(JSONObject.NULL, dart.call(CHANNEL, "sendAlipay", Map.of("orderInfo", "app_id=1")));
        dart.awaitCallback("alipayCallback");
        assertEquals(List.of("alipayCallback {\"code\":\"4000\",\"memo\":\"系统繁忙，请稍后再试\"}"), dart.callbacks);

        WxAlipayPlugin plugin = new WxAlipayPlugin(dart.main.get());
        plugin.attachToEngine(dart.main.get().getFlutterEngine());
        Message msg = new Message();
        // An empty memo is filled from the status: here 9000 gives the completed-payment text
        // checked below.
        msg.obj = Map.of("resultStatus", "9000", "memo", "");
        // Calls the handler directly with a hand-built Message, and expects this callback second,
        // after the first Alipay one.
        plugin.new PayResultHandler().handleMessage(msg);
        assertEquals("alipayCallback {\"code\":\"9000\",\"memo\":\"支付操作完成\"}", dart.callbacks.get(1));
    }
}
