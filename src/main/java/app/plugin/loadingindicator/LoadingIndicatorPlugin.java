package app.plugin.loadingindicator;

import android.os.Build;

import app.plugin.common.PluginRegistry;

import app.plugin.common.MethodCall;
import app.plugin.common.MethodChannel;

public class LoadingIndicatorPlugin implements MethodChannel.MethodCallHandler {


    public static void registerWith(PluginRegistry.MessengerProvider registrar) {
        new MethodChannel(registrar.getBinaryMessenger(), "loading_indicator_view").setMethodCallHandler(new LoadingIndicatorPlugin());
    }

    @Override // app.plugin.common.MethodChannel.MethodCallHandler
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else {
            result.notImplemented();
        }
    }

}
