// Small working replacement of an outside colour-picker library (not served by any registry
// here), written for this project. Only the members this app uses.
package com.flask.colorpicker;

/** Told each time a colour is tapped in the picker. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
