/*
 * Callback interfaces a plugin implements to reach a messenger or receive activity events; two are
 * marked deprecated.
 */
package io.flutter.plugin.common;

import android.content.Intent;

import io.flutter.view.FlutterNativeView;

public interface PluginRegistry {
    @Deprecated
    interface MessengerProvider {
        BinaryMessenger getBinaryMessenger();
    }

    @Deprecated
    interface FlutterViewListener {
        boolean onFlutterViewReady(FlutterNativeView nativeView);
    }

    /**
     * For these listeners, a true return signals that the event was consumed.
     */
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }

    interface UserLeaveHintListener {
        void onUserLeaveHint();
    }
}
