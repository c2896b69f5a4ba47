package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtavia.quotescreator.classes.Views;

/**
 * Builds a new layer with its own views and every attribute of the given one.
 */
public class DuplicateViews {

    public Views add(Context context, Views views) {
        Views fresh = new AddViews().add(context, views.getType(), views.getImagebitmap());
        Views copy = new Views(views);
        copy.setRl(fresh.getRl());
        copy.setTv(fresh.getTv());
        copy.setIv(fresh.getIv());
        copy.setImgZoom(fresh.getImgZoom());
        copy.setImgRotate(fresh.getImgRotate());
        copy.setImgRemove(fresh.getImgRemove());
        apply(copy);
        return copy;
    }

    /**
     * Shows the model's attributes on its views, as the editor's panels set them one by one. The
     * position goes into the layout margins, where a drag keeps it; a text layer never zoomed has
     * no stored size and wraps its text.
     */
    static void apply(Views views) {
        RelativeLayout rl = views.getRl();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        if (views.getRlwidth() > 0) {
            params.width = views.getRlwidth();
            params.height = views.getRlheight();
        }
        params.leftMargin = (int) views.getRlx();
        params.topMargin = (int) views.getRly();
        rl.setLayoutParams(params);
        rl.setRotation(views.getRlrotation());
        rl.setVisibility(views.isVisible() ? View.VISIBLE : View.GONE);
        rl.getChildAt(0).setAlpha((float) views.getOpacity() / 100);

        if (views.getType() == 0) {
            OutlineTextView tv = views.getTv();
            tv.setText(views.getText());
            tv.setTextSize(views.getTextsize());
            tv.setTextColor(views.getTextcolor());
            tv.setTypeface(views.getTextstyle());
            tv.setGravity(views.getGravity());
            if (views.isTextunderline()) {
                tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            tv.setAllCaps(views.isAllcaps());
            if (views.isHighlight()) {
                tv.setBackgroundColor(views.getTextHighlightColor());
            }
            tv.setStrokeColor(views.getStrokeColor());
            tv.setStrokeWidth(views.getStrokeWidth());
            tv.setStroke(views.isStroke());
            tv.setShadowColor(views.getShadowColor());
            tv.setShadowWidth((int) views.getShadowSize());
            tv.setShadowX(views.getShadowX());
            tv.setShadowY(views.getShadowY());
            tv.setShadow(views.isShadow());
            tv.setLineSpacing(views.getTextlinespace(), 1);
        } else {
            views.getIv().setImageBitmap(views.getImagebitmap());
            // 0 is no filter: the colour picker gives opaque colours only.
            if (views.getColorFilter() != 0) {
                views.getIv().setColorFilter(views.getColorFilter());
            }
        }
    }
}
