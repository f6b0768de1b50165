// Stand-in for the Flutter embedding's FlutterEngine: it runs no Dart, and holds only the executor
// whose messenger joins the app's channels to the Dart side.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    /**
     * Created without a Context, which Flutter's engine requires.
     */
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return this.dartExecutor;
    }
}
