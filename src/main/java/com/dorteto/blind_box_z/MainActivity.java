/*
 * Flutter host activity that registers the engine's plugins, attaches a payment and login plugin,
 * and answers a metadata lookup over a method channel. Payment results arrive by two routes: as a
 * PayResultEvent on the EventBus, which this activity joins in onCreate and leaves in onDestroy,
 * or as an intent delivered to onNewIntent. Login results arrive only by intent. Both routes end
 * in a callback on wxAlipayPlugin toward Dart.
 */
package com.dorteto.blind_box_z;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

public final class MainActivity extends FlutterActivity {
    /**
     * Created with the activity and attached to each engine in configureFlutterEngine.
     */
    private final WxAlipayPlugin wxAlipayPlugin = new WxAlipayPlugin(this);
    private final String channelName = "com.cox.android.channel.main";
    private final String methodName = "returnMateName";

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        this.wxAlipayPlugin.attachToEngine(flutterEngine);
        DartExecutor dartExecutor = flutterEngine.getDartExecutor();
        BinaryMessenger messenger = dartExecutor.getBinaryMessenger();
        new MethodChannel(messenger, this.channelName).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if (MainActivity.this.methodName.equals(call.method)) {
                        try {
                            PackageManager pm = MainActivity.this.getPackageManager();
                            // Reads this activity's manifest meta-data. If metaData is absent,
                            // getString throws NullPointerException and the catch replies
                            // "error_err".
                            ActivityInfo activityInfo = pm.getActivityInfo(MainActivity.this.getComponentName(), PackageManager.GET_META_DATA);
                            String sendName = activityInfo.metaData.getString("UMENG_CHANNEL");
                            Log.e("sendName", "sendName ============ " + sendName);
                            // A missing key yields null, which is reported as "error_empty", so
                            // the Dart side always gets a string.
                            if (sendName == null) {
                                sendName = "error_empty";
                            }
                            result.success(sendName);
                        } catch (Exception e) {
                            result.success("error_err");
                    }
                }

            }
        });

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Log.e("MainActivity", "onCreate method");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultEvent event) {
        this.wxAlipayPlugin.sendWechatPayCallback(event.code);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // WXEntryActivity starts this activity with a "type" extra; intents with any other type,
        // or none, are ignored here.
        String type = intent.getStringExtra("type");
        if ("wechatAuth".equals(type)) {
            String code = intent.getStringExtra("code");
            if (code == null) {
                code = "";
            }
            // A missing errCode extra yields this default, and a null code becomes an empty string
            // before forwarding.
            int errCode = intent.getIntExtra("errCode", -99999999);
            this.wxAlipayPlugin.sendWechatAuthCallback(errCode, code);
        } else if ("wechatPay".equals(type)) {
            int errCode = intent.getIntExtra("errCode", -999999);
            this.wxAlipayPlugin.sendWechatPayCallback(errCode);
        }
    }

}
