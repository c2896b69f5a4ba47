/*
 * Keeps an ordered list of colour stops, shown as equal strips in llStops, and an orientation
 * index into Constants.alGradientTypes chosen with radio buttons. Each change to the stops or the
 * orientation ends in refresh, which redraws the preview and turns apply on or off. The add button
 * only calls addGradientColor; a stop itself comes in through addColor. Apply hands the index, the
 * matching Orientation, the colour array and the joined string to set.
 */
package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.utils.Constants;

import java.util.ArrayList;

/**
 * Gradient editor: colour stops, orientation and a preview; apply hands the result on.
 */
public abstract class GradientColor extends RelativeLayout implements View.OnClickListener {

    /**
     * The stops in order; getColors copies them into the int array GradientDrawable takes, and the
     * apply string joins them in the same order.
     */
    ArrayList<Integer> alColors = new ArrayList<>();
    int mOrientation;
    View vPreview;
    LinearLayout llStops;
    RadioGroup rgOrientation;
    View btnApply;

    public GradientColor(Context context, AttributeSet attrs, Integer defStyleAttr) {
        super(context, attrs, defStyleAttr == null ? 0 : defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.panel_gradient, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        vPreview = findViewById(R.id.v_preview);
        llStops = (LinearLayout) findViewById(R.id.ll_stops);
        rgOrientation = (RadioGroup) findViewById(R.id.rg_orientation);
        btnApply = findViewById(R.id.btn_apply);
        // One choice per orientation name; its tag is the index into alGradientTypes.
        for (int i = 0; i < Constants.alGradientTypes.length; i++) {
            RadioButton rb = new RadioButton(context);
            rb.setText(Constants.alGradientTypes[i]);
            rb.setTag(i);
            rb.setOnClickListener(this);
            rgOrientation.addView(rb);
        }
        findViewById(R.id.btn_add_color).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        btnApply.setOnClickListener(this);
    }

    public void init(ArrayList<Integer> colors, int orientationIndex) {
        mOrientation = orientationIndex;
        ((RadioButton) rgOrientation.getChildAt(orientationIndex)).setChecked(true);
        // The list and the strips are cleared together so they stay in step while addColor
        // rebuilds both; the closing refresh still runs when colors is empty and the loop adds
        // nothing.
        alColors.clear();
        llStops.removeAllViews();
        for (int color : colors) {
            addColor(color);
        }
        refresh();
    }

    public void addColor(int color) {
        alColors.add(color);
        View stop = new View(getContext());
        stop.setBackgroundColor(color);
        // Zero width with weight 1 gives each strip an equal share of the row, so three stops take
        // a third each.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(2, 0, 2, 0);
        llStops.addView(stop, params);
        refresh();
    }

    /**
     * A gradient needs two colours: with fewer the preview stays empty and apply is off.
     */
    void refresh() {
        int[] colors = getColors();
        // With one stop the array has length 1, so null goes to the drawable in its place.
        vPreview.setBackground(new GradientDrawable(getOrientation(), colors.length > 1 ? colors : null));
        btnApply.setEnabled(colors.length > 1);
    }

    int[] getColors() {
        int[] colors = new int[alColors.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = alColors.get(i);
        }
        return colors;
    }

    GradientDrawable.Orientation getOrientation() {
        // valueOf throws unless the entry is exactly the name of an Orientation constant, such as
        // TOP_BOTTOM.
        return GradientDrawable.Orientation.valueOf(Constants.alGradientTypes[mOrientation]);
    }

    public abstract void addGradientColor();

    public abstract void set(int orientationIndex, GradientDrawable.Orientation orientation, int[] colors, String strColor);

    public abstract void cancel();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add_color) {
            addGradientColor();
        } else if (id == R.id.btn_apply) {
            // The colours go on as one comma-separated string of ints, e.g. "-16777216,-1".
            set(mOrientation, getOrientation(), getColors(), TextUtils.join(",", alColors));
        } else if (id == R.id.btn_cancel) {
            cancel();
        } else {
            // Only the orientation buttons carry an Integer tag, and every other registered id is
            // caught above, so the cast holds.
            mOrientation = (Integer) v.getTag();
            refresh();
        }
    }
}
