package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.classes.Views;

/**
 * What the text and image panels share. Each inflates its own layout, which includes
 * panel_position (nudges, centring, rotation and opacity), and every control calls one of the
 * panel's methods. setDetails moves the controls to a layer's values; a slider moved by code
 * rather than by the user does not call back.
 */
public abstract class LayerPanel extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The layer the controls show. The image panel turns, flips and crops its bitmap.
     */
    Views mViews;

    LayerPanel(Context context, AttributeSet attrs, Integer defStyleAttr, int layout) {
        super(context, attrs, defStyleAttr == null ? 0 : defStyleAttr);
        inflate(context, layout, this);
        listen(R.id.tv_move_left, R.id.tv_move_top, R.id.tv_move_right, R.id.tv_move_bottom,
                R.id.tv_center_horizontal, R.id.tv_center_vertical, R.id.sb_rotation, R.id.sb_opacity);
    }

    /**
     * Makes each control call this panel: a slider when it moves, anything else when tapped.
     */
    void listen(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view instanceof SeekBar) {
                ((SeekBar) view).setOnSeekBarChangeListener(this);
            } else {
                view.setOnClickListener(this);
            }
        }
    }

    public void setDetails(Views views) {
        mViews = views;
        show(R.id.sb_rotation, views.getRlrotation());
        show(R.id.sb_opacity, views.getOpacity());
    }

    void show(int slider, int progress) {
        ((SeekBar) findViewById(slider)).setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_move_left:
                onMoveLeft();
                break;
            case R.id.tv_move_top:
                onMoveTop();
                break;
            case R.id.tv_move_right:
                onMoveRight();
                break;
            case R.id.tv_move_bottom:
                onMoveBottom();
                break;
            case R.id.tv_center_horizontal:
                onAlignCenterHorizontal();
                break;
            case R.id.tv_center_vertical:
                onAlignCenterVertical();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            onSlide(seekBar.getId(), progress);
        }
    }

    void onSlide(int slider, int progress) {
        if (slider == R.id.sb_rotation) {
            onRotate(progress);
        } else if (slider == R.id.sb_opacity) {
            onOpacityChange(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public abstract void onMoveLeft();

    public abstract void onMoveTop();

    public abstract void onMoveRight();

    public abstract void onMoveBottom();

    public abstract void onAlignCenterHorizontal();

    public abstract void onAlignCenterVertical();

    public abstract void onRotate(int angle);

    public abstract void onOpacityChange(int opacity);
}
