// Small working replacement of an outside colour-picker library (not served by any registry
// here), written for this project. Only the members this app uses.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

import java.util.Locale;

/**
 * Builds a dialog offering the initial colour plus {@code density} colours spread round the hue
 * wheel as tappable swatches. A tap selects (and marks) a swatch; the positive button hands the
 * selected colour on. Each swatch has a content description like "#FF0000".
 */
public class ColorPickerDialogBuilder {
    private static final int COLUMNS = 5;

    private final Context context;
    private String title;
    private int initialColor = Color.WHITE;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private int density = 8;
    private OnColorSelectedListener colorSelectedListener;
    private CharSequence positiveText;
    private ColorPickerClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(0, density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.colorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        final Integer[] colors = new Integer[density + 1];
        colors[0] = initialColor;
        for (int i = 0; i < density; i++) {
            colors[i + 1] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        final int[] selected = {0};
        final View[] swatches = new View[colors.length];

        float dp = context.getResources().getDisplayMetrics().density;
        int swatchSize = (int) (48 * dp);
        int margin = (int) (6 * dp);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                column.addView(row);
            }
            final int index = i;
            View swatch = new View(context);
            swatch.setContentDescription(toHex(colors[i]));
            swatch.setClickable(true);
            swatch.setFocusable(true);
            swatch.setOnClickListener(v -> {
                selected[0] = index;
                for (int j = 0; j < swatches.length; j++) {
                    mark(swatches[j], colors[j], j == index, dp);
                }
                if (colorSelectedListener != null) {
                    colorSelectedListener.onColorSelected(colors[index]);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(swatchSize, swatchSize);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(swatch, lp);
            swatches[i] = swatch;
            mark(swatch, colors[i], i == 0, dp);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setView(scroll);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, colors[selected[0]], colors.clone());
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    /** Fills the swatch with its colour; the selected one gets a thick border. */
    private void mark(View swatch, int color, boolean isSelected, float dp) {
        GradientDrawable shape = new GradientDrawable();
        if (wheelType == ColorPickerView.WHEEL_TYPE.CIRCLE) {
            shape.setShape(GradientDrawable.OVAL);
        } else {
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(8 * dp);
        }
        shape.setColor(color);
        if (isSelected) {
            shape.setStroke((int) (4 * dp), Color.GRAY);
        } else {
            shape.setStroke((int) Math.max(1, dp), Color.DKGRAY);
        }
        swatch.setBackground(shape);
        swatch.setSelected(isSelected);
    }

    private static String toHex(int color) {
        if (Color.alpha(color) == 0xFF) {
            return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
        }
        return String.format(Locale.US, "#%08X", color);
    }
}
