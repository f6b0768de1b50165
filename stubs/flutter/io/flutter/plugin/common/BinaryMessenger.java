// Stand-in for the Flutter embedding's BinaryMessenger, the byte channel under every MethodChannel.
package io.flutter.plugin.common;

/**
 * Carries messages, as bytes, between the app and the Dart side under a channel's name.
 */
public interface BinaryMessenger {
    /**
     * Sends message to the handler set for channel; callback, when given, gets its reply, or null
     * where the handler gives none.
     */
    void send(String channel, byte[] message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /**
     * Byte arrays here, where Flutter's interface passes ByteBuffer.
     */
    interface BinaryMessageHandler {
        void onMessage(byte[] message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(byte[] reply);
    }
}
