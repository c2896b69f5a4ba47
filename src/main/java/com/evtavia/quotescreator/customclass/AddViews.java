package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.classes.Views;
import com.evtavia.quotescreator.utils.Constants;

/**
 * Builds a new layer: a text layer (type 0) or an image layer (type 1) with its handles.
 */
public class AddViews {

    /**
     * The content, child 0 of the layer's root, is inset by the _20sdp handle margin on each side;
     * the handles sit in the corners of that margin: edit text top left, remove top right and
     * zoom bottom right. An image is fitted into a 380 px box as CreateQuotesActivity.setCropImage
     * does, and its layer size includes the margins. The views show the model's defaults.
     */
    public Views add(Context context, int type, Bitmap bitmap) {
        int margin = (int) context.getResources().getDimension(R.dimen._20sdp);
        Views views = new Views();
        views.setType(type);

        // A layer given a size, by the zoom handle or a saved design, has its content fill it
        // within the margins; a text layer never sized wraps its text.
        RelativeLayout rl = new RelativeLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                ViewGroup.LayoutParams content = getChildAt(0).getLayoutParams();
                content.width = getLayoutParams().width >= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                content.height = getLayoutParams().height >= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        rl.setId(R.id.mainview);
        views.setRl(rl);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(margin, margin, margin, margin);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (type == 0) {
            OutlineTextView tv = new OutlineTextView(context);
            views.setText(context.getString(R.string.str_default_text));
            views.setTextsize(20);
            views.setTextcolor(Color.BLACK);
            views.setTextstyle(Typeface.DEFAULT);
            views.setGravity(Gravity.CENTER);
            // Colours a highlight, outline or shadow shows in until the user picks another.
            views.setTextHighlightColor(Color.YELLOW);
            views.setStrokeColor(Color.WHITE);
            views.setStrokeWidth(2);
            views.setShadowColor(Color.GRAY);
            views.setShadowSize(4);
            tv.setBackgroundResource(R.drawable.viewbg_normal);
            // A long quote wraps within the screen's width instead of running off the canvas.
            tv.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels - 2 * margin);
            rl.addView(tv, contentParams);
            views.setTv(tv);
        } else {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            rl.addView(iv, contentParams);
            views.setIv(iv);
            views.setImagebitmap(bitmap);
            int max = 380;
            int w = bitmap.getWidth() >= bitmap.getHeight() ? max : bitmap.getWidth() * max / bitmap.getHeight();
            int h = bitmap.getHeight() >= bitmap.getWidth() ? max : bitmap.getHeight() * max / bitmap.getWidth();
            views.setRlwidth(w + 2 * margin);
            views.setRlheight(h + 2 * margin);
        }

        rl.getChildAt(0).setId(View.generateViewId());
        views.setImgRotate(addHandle(context, rl, margin, R.color.handle_edit));
        views.setImgRemove(addHandle(context, rl, margin, R.color.handle_remove, RelativeLayout.ALIGN_RIGHT));
        views.setImgZoom(addHandle(context, rl, margin, R.color.handle_zoom, RelativeLayout.ALIGN_RIGHT, RelativeLayout.ALIGN_BOTTOM));
        views.getImgZoom().setId(R.id.zoom);
        // Only text layers are edited as text; refreshViews never shows this handle otherwise.
        if (type != 0) {
            views.getImgRotate().setVisibility(View.INVISIBLE);
        }

        // The negative right and bottom margins let a layer reach past the canvas edges without
        // being squeezed by it.
        params.rightMargin = Constants.outfitMargin;
        params.bottomMargin = Constants.outfitMargin;
        rl.setLayoutParams(params);
        DuplicateViews.apply(views);
        return views;
    }

    /**
     * A handle of the margin's size, at the top left unless aligned to the content's right or
     * bottom; its negative margins take it into the content's margin. Aligning to the parent's
     * right or bottom instead would stretch a wrap-content layer over the whole canvas.
     */
    private ImageView addHandle(Context context, RelativeLayout rl, int margin, int color, int... rules) {
        ImageView handle = new ImageView(context);
        handle.setBackgroundResource(color);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(margin, margin);
        for (int rule : rules) {
            params.addRule(rule, rl.getChildAt(0).getId());
        }
        params.rightMargin = -margin;
        params.bottomMargin = -margin;
        rl.addView(handle, params);
        return handle;
    }
}
