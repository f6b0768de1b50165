// Stand-in for the Flutter embedding's MethodCall: a call's method name and its JSON arguments.
package io.flutter.plugin.common;

import org.json.JSONObject;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * The value of key in the call's map of arguments, or null where there is none.
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Non-JSON arguments give null here; Flutter reads a Map too and throws for other types.
        return this.arguments instanceof JSONObject ? (T) ((JSONObject) this.arguments).opt(key) : null;
    }
}
