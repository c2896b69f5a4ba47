package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.adapters.ThumbListAdapter;
import com.evtavia.quotescreator.classes.Frame;
import com.evtavia.quotescreator.interfaces.AdapterItemOnClick;

import java.util.Arrays;

/**
 * What the shape, mask and border panels share: on/off, the pictures of one assets folder, colour,
 * opacity and, for shape and border, padding. The subclasses pass on/off and the picked name to
 * their own callbacks.
 */
public abstract class ManageFrame extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterItemOnClick {

    String[] mNames;
    CheckBox cbEnable;
    View vColor;
    SeekBar sbOpacity, sbPadding;
    ThumbListAdapter mAdapter;

    /**
     * maxPadding is the padding slider's maximum; 0 hides the slider.
     */
    ManageFrame(Context context, AttributeSet attrs, String folder, String[] names, int maxPadding) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.panel_frame, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mNames = names;
        cbEnable = (CheckBox) findViewById(R.id.cb_enable);
        vColor = findViewById(R.id.v_color);
        sbOpacity = (SeekBar) findViewById(R.id.sb_opacity);
        sbPadding = (SeekBar) findViewById(R.id.sb_padding);
        mAdapter = new ThumbListAdapter(context, ThumbListAdapter.assets(folder, names), this);
        ((RecyclerView) findViewById(R.id.rv_items)).setAdapter(mAdapter);

        cbEnable.setOnClickListener(this);
        findViewById(R.id.ll_color).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        sbOpacity.setOnSeekBarChangeListener(this);
        sbPadding.setMax(maxPadding);
        sbPadding.setOnSeekBarChangeListener(this);
        if (maxPadding == 0) {
            findViewById(R.id.ll_padding).setVisibility(GONE);
        }
    }

    /**
     * Shows the frame's values; the picture is framed only while the frame is on.
     */
    public void setDetails(Frame frame) {
        cbEnable.setChecked(frame.isEnable());
        mAdapter.setSelected(frame.isEnable() ? Arrays.asList(mNames).indexOf(frame.getName()) : -1);
        vColor.setBackgroundColor(frame.getColor());
        sbOpacity.setProgress(frame.getOpacity());
        sbPadding.setProgress(frame.getPadding());
    }

    abstract void onEnable(boolean enable);

    abstract void onPick(String name);

    public abstract void onCloseImageView();

    public abstract void onOpacityChange(int value);

    public abstract void onColorChange();

    /**
     * The mask has no padding; the shape and border panels declare this abstract again.
     */
    public void onPaddingChange(int value) {
    }

    @Override
    public void OnClick(int itemId, int position) {
        onPick(mNames[position]);
    }

    @Override
    public void onClick(View v) {
        if (v == cbEnable) {
            onEnable(cbEnable.isChecked());
        } else if (v.getId() == R.id.ll_color) {
            onColorChange();
        } else {
            onCloseImageView();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setDetails moves the sliders too; only the user's moves are reported.
        if (!fromUser) {
            return;
        }
        if (seekBar == sbOpacity) {
            onOpacityChange(progress);
        } else {
            onPaddingChange(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
