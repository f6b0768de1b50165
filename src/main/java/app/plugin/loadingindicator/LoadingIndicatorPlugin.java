/*
 * Answers method calls on the "loading_indicator_view" channel: registerWith binds a new handler
 * instance to the registrar's messenger, and onMethodCall replies only to the platform version
 * query.
 */
package app.plugin.loadingindicator;

import android.os.Build;

import io.flutter.plugin.common.PluginRegistry;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class LoadingIndicatorPlugin implements MethodChannel.MethodCallHandler {


    public static void registerWith(PluginRegistry.MessengerProvider registrar) {
        new MethodChannel(registrar.getBinaryMessenger(), "loading_indicator_view").setMethodCallHandler(new LoadingIndicatorPlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else {
            // Any other method name goes back to the Dart caller as not implemented.
            result.notImplemented();
        }
    }

}
