// Stand-in for the colour picker library top.defaults:colorpicker (not served by Maven Central):
// the listener that ColorPickerView tells of each colour.
package top.defaults.colorpicker;

/**
 * Receives each colour the picker reports.
 */
public interface ColorObserver {
    /** color is ARGB; fromUser is true when a touch picked it, false for setInitialColor. */
    void onColor(int color, boolean fromUser);
}
