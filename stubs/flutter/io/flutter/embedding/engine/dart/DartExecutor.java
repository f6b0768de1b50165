// Stand-in for the Flutter embedding's DartExecutor: one messenger for both sides, which carries
// each message to the handler set for its channel name and replies with nothing where none is set.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, byte[] message, BinaryReply callback) {
        BinaryReply reply = callback != null ? callback : bytes -> { };
        BinaryMessageHandler handler = this.handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        this.handlers.put(channel, handler);
    }
}
