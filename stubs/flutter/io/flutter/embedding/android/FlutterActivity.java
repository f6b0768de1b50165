// Stand-in for the Flutter embedding's FlutterActivity (no registry serves the embedding): it makes a
// FlutterEngine on create and hands it to configureFlutterEngine; whoever plays the Dart side takes
// it from getFlutterEngine. It renders nothing.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.flutterEngine = new FlutterEngine();
        configureFlutterEngine(this.flutterEngine);
    }

    /**
     * Empty here; Flutter's FlutterActivity registers the generated plugins in this method by
     * default.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return this.flutterEngine;
    }
}
