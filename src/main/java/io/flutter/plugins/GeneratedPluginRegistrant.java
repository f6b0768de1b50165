/*
 * Hands LoadingIndicatorPlugin a lambda that fetches the engine's binary messenger each time it is
 * called, rather than the messenger itself.
 */
package io.flutter.plugins;

import app.plugin.loadingindicator.LoadingIndicatorPlugin;
import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        LoadingIndicatorPlugin.registerWith(() -> flutterEngine.getDartExecutor().getBinaryMessenger());
    }
}
