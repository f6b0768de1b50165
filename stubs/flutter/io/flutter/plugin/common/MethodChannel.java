// Stand-in for the Flutter embedding's MethodChannel, with JSON in place of its standard codec.
package io.flutter.plugin.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Method calls on a named channel of a BinaryMessenger, as JSON: a call is
 * {"method": ..., "args": ...}, a success reply is [value], and notImplemented replies with no bytes.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        try {
            JSONObject call = new JSONObject().put("method", method).put("args", JSONObject.wrap(arguments));
            // Sends no reply callback; Flutter also offers invokeMethod with a Result.
            this.messenger.send(this.name, call.toString().getBytes(StandardCharsets.UTF_8), null);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        this.messenger.setMessageHandler(this.name, (message, reply) -> {
            MethodCall call;
            try {
                JSONObject json = new JSONObject(new String(message, StandardCharsets.UTF_8));
                call = new MethodCall(json.getString("method"), json.opt("args"));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            // Handler exceptions propagate here; Flutter's channel catches them and replies with
            // an error.
            handler.onMethodCall(call, new Result() {
                @Override
                public void success(Object result) {
                    String json = new JSONArray().put(JSONObject.wrap(result)).toString();
                    reply.reply(json.getBytes(StandardCharsets.UTF_8));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * No error method here, unlike Flutter's Result.
     */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
