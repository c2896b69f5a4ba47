// A small replacement, written for this project, for the colour-picker library that is not served
// by any reachable registry. The activity that opens a ColorPickerDialog implements this.
package com.jrummyapps.android.colorpicker;

public interface ColorPickerDialogListener {

    /** Called when OK is pressed, with the id the dialog was built with and the chosen colour. */
    void onColorSelected(int dialogId, int color);

    /** Called whenever the dialog goes away, after OK, cancel or back alike. */
    void onDialogDismissed(int dialogId);
}
