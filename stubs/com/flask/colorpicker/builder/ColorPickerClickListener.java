// Small working replacement of an outside colour-picker library (not served by any registry
// here), written for this project. Only the members this app uses.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Called by the picker's positive button with the selected colour and all offered colours. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
