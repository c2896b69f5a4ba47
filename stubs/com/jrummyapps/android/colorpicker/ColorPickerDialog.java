// A small replacement, written for this project, for the colour-picker library that is not served
// by any reachable registry. It is built from its callers only: a dialog that starts at the given
// colour, where the user taps a preset swatch or types a hex colour, and OK reports the choice.
package com.jrummyapps.android.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ColorPickerDialog {

    /** The one type the callers ask for; this dialog has a single form. */
    public static final int TYPE_CUSTOM = 0;

    // The swatches offered for tapping; each swatch View carries its colour as an Integer tag.
    private static final int[] PRESETS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED,
            0xFFFF9800, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA};

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int mDialogId;
        private int mColor = Color.BLACK;

        public Builder setDialogId(int dialogId) {
            mDialogId = dialogId;
            return this;
        }

        /** Ignored: every caller passes TYPE_CUSTOM, the only form there is. */
        public Builder setDialogType(int dialogType) {
            return this;
        }

        /**
         * Ignored: callers pass false, but the swatch row is this dialog's only way to pick
         * besides typing, so it always shows.
         */
        public Builder setAllowPresets(boolean allowPresets) {
            return this;
        }

        public Builder setColor(int color) {
            mColor = color;
            return this;
        }

        /** Ignored: every caller passes false, so there is no alpha slider. */
        public Builder setShowAlphaSlider(boolean showAlphaSlider) {
            return this;
        }

        /** Opens the dialog; the activity must implement ColorPickerDialogListener. */
        public void show(Activity activity) {
            final ColorPickerDialogListener listener = (ColorPickerDialogListener) activity;
            final int dialogId = mDialogId;
            // The chosen colour, changed by swatch taps and by valid hex text.
            final int[] chosen = {mColor};
            float dp = activity.getResources().getDisplayMetrics().density;

            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (16 * dp);
            root.setPadding(pad, pad, pad, 0);

            final View preview = new View(activity);
            preview.setBackgroundColor(mColor);
            root.addView(preview, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * dp)));

            // Tagged "hex" so that tests can find it with findViewWithTag.
            final EditText etHex = new EditText(activity);
            etHex.setTag("hex");
            etHex.setSingleLine(true);
            etHex.setText(String.format("#%06X", mColor & 0xFFFFFF));
            etHex.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String hex = s.toString().trim();
                    try {
                        chosen[0] = Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
                        preview.setBackgroundColor(chosen[0]);
                    } catch (IllegalArgumentException e) {
                        // Not a colour (yet): the previous colour stays chosen.
                    }
                }
            });

            // A tap writes the swatch colour into the hex field, which then picks it as typed text does.
            View.OnClickListener onSwatch = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etHex.setText(String.format("#%06X", (Integer) v.getTag() & 0xFFFFFF));
                }
            };
            LinearLayout row = new LinearLayout(activity);
            for (int color : PRESETS) {
                View swatch = new View(activity);
                swatch.setBackgroundColor(color);
                swatch.setTag(color);
                swatch.setOnClickListener(onSwatch);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (32 * dp), 1);
                lp.setMargins((int) (2 * dp), (int) (8 * dp), (int) (2 * dp), (int) (8 * dp));
                row.addView(swatch, lp);
            }
            root.addView(row);
            root.addView(etHex);

            new AlertDialog.Builder(activity)
                    .setView(root)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onColorSelected(dialogId, chosen[0]);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listener.onDialogDismissed(dialogId);
                        }
                    })
                    .show();
        }
    }
}
