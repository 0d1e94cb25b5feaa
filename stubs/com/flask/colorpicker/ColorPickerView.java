// Small working replacement of an outside colour-picker library (not served by any registry
// here), written for this project. Only the members this app uses.
package com.flask.colorpicker;

/**
 * Holds the wheel type the dialog builder takes. The swatch dialog draws CIRCLE as round swatches
 * and FLOWER as rounded squares.
 */
public final class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private ColorPickerView() {
    }
}
