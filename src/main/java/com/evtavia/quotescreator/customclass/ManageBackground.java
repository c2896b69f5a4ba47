/*
 * Lists saved background files from external storage followed by the bundled template assets in
 * one thumbnail list, and passes each control on to an abstract callback that a subclass fills in.
 * A tapped position is split at mFiles into a file path or a template index. setDetails maps a
 * stored background back to a list position to mark it, and sets the overlay colour, overlay
 * strength and blur controls from it. The blur checkbox and the blur slider both report the
 * checkbox state together with the slider value.
 */
package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.adapters.ThumbListAdapter;
import com.evtavia.quotescreator.classes.Backgrounds;
import com.evtavia.quotescreator.interfaces.AdapterItemOnClick;
import com.evtavia.quotescreator.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Background panel: templates, image files, colour, gradient, picked image, overlay and blur.
 */
public abstract class ManageBackground extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterItemOnClick {

    /**
     * The image files of directory_saved_backgrounds come first in the list, then the bundled
     * templates; mFiles is the number of files.
     */
    ArrayList<String> alPaths = new ArrayList<>();
    /**
     * Boundary between the two parts: positions below it are files, the rest are templates offset
     * by it; with 3 files, position 5 is template 2.
     */
    int mFiles;
    ThumbListAdapter mAdapter;
    View vOverlayColor;
    SeekBar sbOverlay, sbBlur;
    CheckBox cbBlur;

    public ManageBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.panel_background, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // listFiles gives null when the folder is missing, and no order, so the files are sorted.
        File[] files = new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_backgrounds).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                alPaths.add(file.getAbsolutePath());
            }
        }
        // Read before the templates are appended, so it counts the files only, and it is 0 when
        // the folder is missing.
        mFiles = alPaths.size();
        alPaths.addAll(ThumbListAdapter.assets("templates/", Constants.alBackgrounds));
        mAdapter = new ThumbListAdapter(context, alPaths, this);
        ((RecyclerView) findViewById(R.id.rv_templates)).setAdapter(mAdapter);

        vOverlayColor = findViewById(R.id.v_overlay_color);
        sbOverlay = (SeekBar) findViewById(R.id.sb_overlay);
        sbBlur = (SeekBar) findViewById(R.id.sb_blur);
        cbBlur = (CheckBox) findViewById(R.id.cb_blur);
        // Every button, the overlay colour row and the blur checkbox share one listener; onClick
        // tells them apart by id.
        for (int id : new int[]{R.id.btn_bg_color, R.id.btn_gradient, R.id.btn_bg_image, R.id.btn_close, R.id.ll_overlay_color, R.id.cb_blur}) {
            findViewById(id).setOnClickListener(this);
        }
        sbOverlay.setOnSeekBarChangeListener(this);
        sbBlur.setOnSeekBarChangeListener(this);
    }

    public void setDetails(Backgrounds backgrounds) {
        // Type 1 is a bundled template stored by index, so it is shifted past the files; type 3 is
        // a saved file found by its path, giving -1 when that path is no longer listed; any other
        // type marks nothing.
        if (backgrounds.getTemplatetype() == 1) {
            mAdapter.setSelected(mFiles + backgrounds.getTemplateIndex());
        } else if (backgrounds.getTemplatetype() == 3) {
            mAdapter.setSelected(alPaths.indexOf(backgrounds.getTemplatePath()));
        } else {
            mAdapter.setSelected(-1);
        }
        vOverlayColor.setBackgroundColor(backgrounds.getOverlayColor());
        sbOverlay.setProgress(backgrounds.getOverlayOpacity());
        cbBlur.setChecked(backgrounds.isBlur());
        sbBlur.setProgress(backgrounds.getBlurValue());
    }

    public abstract void onSelectTemplate(int position);

    public abstract void onSelectSdcardTemplate(String imgPath);

    public abstract void onSelectBgColor();

    public abstract void onSelectGradientColor();

    public abstract void onChangeOverlayOpacity(int opacity);

    public abstract void onSelectBgImage();

    public abstract void onOverlayColorChange();

    public abstract void onBlur(boolean enable, int value);

    public abstract void onClose();

    @Override
    public void OnClick(int itemId, int position) {
        // The activity does not push the background back after a pick, so the list marks it here.
        mAdapter.setSelected(position);
        // A file path is handed on as it stands, while a template position becomes an index
        // counted from zero within Constants.alBackgrounds.
        if (position < mFiles) {
            onSelectSdcardTemplate(alPaths.get(position));
        } else {
            onSelectTemplate(position - mFiles);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_bg_color) {
            onSelectBgColor();
        } else if (id == R.id.btn_gradient) {
            onSelectGradientColor();
        } else if (id == R.id.btn_bg_image) {
            onSelectBgImage();
        } else if (id == R.id.ll_overlay_color) {
            onOverlayColorChange();
        } else if (id == R.id.cb_blur) {
            // A tap on the checkbox reports its new state with the slider's current value, so
            // switching blur on or off keeps the chosen strength.
            onBlur(cbBlur.isChecked(), sbBlur.getProgress());
        } else {
            // btn_close is the only registered id left once the others are handled.
            onClose();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setDetails moves the sliders too; only the user's moves are reported.
        if (!fromUser) {
            return;
        }
        if (seekBar == sbOverlay) {
            onChangeOverlayOpacity(progress);
        } else {
            // Any slider other than sbOverlay is sbBlur; dragging it also sends the checkbox
            // state, so moving it while unchecked passes false with the new value.
            onBlur(cbBlur.isChecked(), progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
