/*
 * Lets a test stand where Dart and Android would. call() sends a method call in the JSON form that
 * the channel handlers parse, and unwraps the reply. Calls coming back to Dart land in callbacks
 * through the listener set up at construction. Answers that travel by activity or by looper reach
 * that list only after deliverStartedActivities() or awaitCallback() has run.
 */
package com.dorteto.blind_box_z;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.WeChatApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Starts MainActivity on Robolectric, on a device that has been up a while, and plays the host's
 * part: the Dart side through the engine's messenger, WeChat (its stand-in), and Android's delivery
 * of the activities that are started.
 */
final class DartSide {
    /**
     * Returned by call in place of a value: NO_REPLY when nothing answered, NOT_IMPLEMENTED when
     * the answer had no bytes.
     */
    static final String NO_REPLY = "(no reply)", NOT_IMPLEMENTED = "(not implemented)";

    final WeChatApp weChat = new WeChatApp();
    final ActivityController<MainActivity> main;
    final BinaryMessenger messenger;
    /** Each call that arrives on native.to.flutter.channel, as "method arguments". */
    final List<String> callbacks = new ArrayList<>();

    DartSide() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        messenger = main.get().getFlutterEngine().getDartExecutor().getBinaryMessenger();
        new MethodChannel(messenger, "native.to.flutter.channel")
                .setMethodCallHandler((call, result) -> callbacks.add(call.method + " " + call.arguments));
    }

    /** Calls method on channel as Dart does and gives the reply's value. */
    Object call(String channel, String method, Map<String, ?> arguments) throws JSONException {
        // A null arguments value is put as null, which JSONObject.put drops, so the handler finds
        // no "args" key.
        JSONObject call = new JSONObject().put("method", method).put("args", arguments == null ? null : new JSONObject(arguments));
        // Seeded with the NO_REPLY marker and compared by reference below, so a callback that
        // never ran is told apart from one that replied null.
        Object[] reply = {NO_REPLY};
        // The messenger answers before send returns, so reply[0] is settled by the next line; a
        // later reply is missed.
        messenger.send(channel, call.toString().getBytes(UTF_8), bytes -> reply[0] = bytes);
        if (reply[0] == NO_REPLY) return NO_REPLY;
        if (reply[0] == null) return NOT_IMPLEMENTED;
        // A success reply is a one-element JSON array; for example, the bytes of ["official"] give
        // "official", and a null result gives JSONObject.NULL.
        return new JSONArray(new String((byte[]) reply[0], UTF_8)).get(0);
    }

    /**
     * Android's part for each activity started since: a request to WeChat gets its answer, the wxapi
     * activity that the answer names starts, and an intent for MainActivity (singleTop) reaches the
     * running one.
     */
    void deliverStartedActivities() throws ClassNotFoundException {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (WeChatApp.PACKAGE.equals(intent.getComponent().getPackageName())) {
                // answer takes the request off Robolectric's queue itself and returns the intent
                // of the wxapi activity it started in reply.
                intent = weChat.answer(intent);
            }
            String name = intent.getComponent().getClassName();
            if (name.equals(MainActivity.class.getName())) {
                main.newIntent(intent);
            } else {
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
            }
        }
    }

    /** Runs the main looper until a call of method arrives on native.to.flutter.channel, for at most 10 s. */
    void awaitCallback(String method) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            if (callbacks.stream().anyMatch(c -> c.startsWith(method + " "))) return;
        }
    }
}
