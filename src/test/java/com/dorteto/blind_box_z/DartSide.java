package com.dorteto.blind_box_z;

import static java.nio.charset.StandardCharsets.UTF_8;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.plugin.common.BinaryMessenger;
import app.plugin.common.MethodChannel;

/**
 * Starts MainActivity on Robolectric and plays the host's part for it: the Dart side, through the
 * engine's messenger.
 */
final class DartSide {
    static final String NO_REPLY = "(no reply)", NOT_IMPLEMENTED = "(not implemented)";

    final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    final BinaryMessenger messenger = main.get().getFlutterEngine().getDartExecutor().getBinaryMessenger();
    /** Each call that arrives on native.to.flutter.channel, as "method arguments". */
    final List<String> callbacks = new ArrayList<>();

    DartSide() {
        new MethodChannel(messenger, "native.to.flutter.channel")
                .setMethodCallHandler((call, result) -> callbacks.add(call.method + " " + call.arguments));
    }

    /** Calls method on channel as Dart does and gives the reply's value. */
    Object call(String channel, String method, Map<String, ?> arguments) throws JSONException {
        JSONObject call = new JSONObject().put("method", method).put("args", arguments == null ? null : new JSONObject(arguments));
        Object[] reply = {NO_REPLY};
        messenger.send(channel, call.toString().getBytes(UTF_8), bytes -> reply[0] = bytes);
        if (reply[0] == NO_REPLY) return NO_REPLY;
        if (reply[0] == null) return NOT_IMPLEMENTED;
        return new JSONArray(new String((byte[]) reply[0], UTF_8)).get(0);
    }
}
