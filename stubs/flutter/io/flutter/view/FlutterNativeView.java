// Stand-in for the Flutter embedding's FlutterNativeView: only PluginRegistry's deprecated
// FlutterViewListener names it.
package io.flutter.view;

/**
 * Empty, unlike Flutter's.
 */
public class FlutterNativeView {
}
