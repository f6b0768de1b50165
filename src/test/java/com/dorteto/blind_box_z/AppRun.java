/*
 * Plays Dart's calls in a fixed order on one MainActivity: the two answer-only channels, WeChat
 * register, sign-in and pay, then Alipay. After each call, the activities that call started are
 * delivered, so WeChat's answers reach Dart before the callbacks are printed and cleared.
 */
package com.dorteto.blind_box_z;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The start: runs the app as Android does, on Robolectric, plays Dart's calls and prints what Dart
 * gets. Left out of the plain test run; run it with: mvn -q test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    private static final String CHANNEL = "com.cox.android.channel";
    private final DartSide dart = new DartSide();

    @Test
    public void run() throws Exception {
        // Set before the sign-in call because WeChatApp grants a sign-in only when authCode is
        // set; without it the sign-in is answered as denied.
        dart.weChat.authCode = "071Ab2ll2"; // the user signs in
        call("com.cox.android.channel.main", "returnMateName", null);
        call("loading_indicator_view", "getPlatformVersion", null);
        call(CHANNEL, "wechatRegister", null);
        call(CHANNEL, "sendWechatAuth", Map.of("state", "login"));
        call(CHANNEL, "sendWechatPay", Map.of("prepayId", "wx2016121516420242444321ca0631331346",
                "nonceStr", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS", "sign", "C380BEC2BFD727A4B6845133519F3AD6",
                "partnerId", "1900000109"));
        call(CHANNEL, "sendAlipay", Map.of("orderInfo", "app_id=2015052600090779&biz_content=%7B%7D"));
        // The Alipay result reaches Dart only after sendAlipay has replied, so the run waits up to
        // 10 s for its callback.
        dart.awaitCallback("alipayCallback");
        printCallbacks();
    }

    private void call(String channel, String method, Map<String, ?> arguments) throws Exception {
        System.out.println(channel + ": " + method + " " + (arguments == null ? "" : arguments + " ")
                + "-> " + dart.call(channel, method, arguments));
        dart.deliverStartedActivities();
        printCallbacks();
    }

    private void printCallbacks() {
        dart.callbacks.forEach(c -> System.out.println("  native.to.flutter.channel <- " + c));
        dart.callbacks.clear();
    }
}
