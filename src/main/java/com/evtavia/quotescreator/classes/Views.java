/*
 * A mutable model of one layer that holds both the style the drawing code reads and references to
 * the live views on screen. CanvasView reads the type, visibility, position, rotation, opacity and
 * text fields, and reaches into rl for the content's laid-out offsets, so a layer must be laid out
 * before a save draws it. AddViews fills in the defaults for a new layer; the copy constructor
 * duplicates one field by field.
 */
package com.evtavia.quotescreator.classes;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtavia.quotescreator.customclass.OutlineTextView;

/**
 * One layer of the design. type 0 is text, 1 is an image or emoji. textstyletype 0 means a bundled
 * font chosen by textstyleindex, 1 a font file at textstylepath. rlx, rly, rlwidth and rlheight
 * are the layer's position and size on screen. The last fields are the layer's own views: rl is
 * its root (child 0 holds the content), tv or iv the content, and the three handles.
 */
public class Views {
    /**
     * CanvasView draws anything other than 1 as text, so an unknown type falls through to the text
     * path.
     */
    int type;
    String text;
    /**
     * In sp: CanvasView converts it with the display metrics, so 20 on a screen with scaled
     * density 2 becomes 40 px before scale enlarges it.
     */
    int textsize;
    int textcolor;
    /**
     * CanvasView draws with this Typeface directly; the next three fields only record where it
     * came from.
     */
    Typeface textstyle;
    int textstyletype;
    int textstyleindex;
    String textstylepath;
    /**
     * Gravity flags; CanvasView maps the horizontal part to a text alignment and the vertical part
     * to an offset, so the Gravity.CENTER default from AddViews centres the text both ways.
     */
    int gravity;
    boolean textunderline;
    boolean allcaps;
    boolean highlight;
    int textHighlightColor;
    boolean stroke;
    int strokeColor;
    int strokeWidth;
    boolean shadow;
    int shadowColor;
    /**
     * CanvasView raises 0 to 0.01, because setShadowLayer with a radius of 0 removes the shadow
     * instead of drawing a sharp one.
     */
    float shadowSize;
    int shadowX;
    int shadowY;
    /**
     * Extra pixels between lines, passed to StaticLayout as spacingAdd with a multiplier of 1.
     */
    int textlinespace;
    /**
     * A percentage turned into alpha as opacity * 255 / 100; 50 gives 127 after integer division.
     */
    int opacity = 100;
    /**
     * On-screen pixels; CanvasView scales the canvas first, so rlx 100 with scale 2.5 lands at 250
     * in the saved image.
     */
    float rlx;
    float rly;
    /**
     * For image layers AddViews includes both handle margins in these sizes.
     */
    int rlwidth;
    int rlheight;
    /**
     * Degrees, turned about the centre of the root's laid-out size, not about rlwidth and
     * rlheight.
     */
    int rlrotation;
    /**
     * Hidden layers are skipped when CanvasView draws the design.
     */
    boolean visible = true;
    Bitmap imagebitmap;
    /**
     * 0 means no tint; any other value is applied with SRC_ATOP over the image.
     */
    int colorFilter;
    /**
     * CanvasView reads child 0 of rl as the content, so nothing may be inserted before it.
     */
    RelativeLayout rl;
    /**
     * AddViews sets only one of tv and iv, chosen by type.
     */
    OutlineTextView tv;
    ImageView iv;
    ImageView imgZoom;
    /**
     * AddViews stores the handle coloured handle_edit, at the top left, here.
     */
    ImageView imgRotate;
    ImageView imgRemove;

    /**
     * A new layer is visible and fully opaque.
     */
    public Views() {
    }

    /**
     * Copies every field of the given layer, keeping the same view objects.
     */
    public Views(Views v) {
        // A shallow copy: the Typeface, bitmap and all views are shared, so moving the copy's rl
        // moves the original's on screen. A new field needs its own line here, or copies drop it.
        type = v.type;
        text = v.text;
        textsize = v.textsize;
        textcolor = v.textcolor;
        textstyle = v.textstyle;
        textstyletype = v.textstyletype;
        textstyleindex = v.textstyleindex;
        textstylepath = v.textstylepath;
        gravity = v.gravity;
        textunderline = v.textunderline;
        allcaps = v.allcaps;
        highlight = v.highlight;
        textHighlightColor = v.textHighlightColor;
        stroke = v.stroke;
        strokeColor = v.strokeColor;
        strokeWidth = v.strokeWidth;
        shadow = v.shadow;
        shadowColor = v.shadowColor;
        shadowSize = v.shadowSize;
        shadowX = v.shadowX;
        shadowY = v.shadowY;
        textlinespace = v.textlinespace;
        opacity = v.opacity;
        rlx = v.rlx;
        rly = v.rly;
        rlwidth = v.rlwidth;
        rlheight = v.rlheight;
        rlrotation = v.rlrotation;
        visible = v.visible;
        imagebitmap = v.imagebitmap;
        colorFilter = v.colorFilter;
        rl = v.rl;
        tv = v.tv;
        iv = v.iv;
        imgZoom = v.imgZoom;
        imgRotate = v.imgRotate;
        imgRemove = v.imgRemove;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextsize() {
        return textsize;
    }

    public void setTextsize(int textsize) {
        this.textsize = textsize;
    }

    public int getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(int textcolor) {
        this.textcolor = textcolor;
    }

    public Typeface getTextstyle() {
        return textstyle;
    }

    public void setTextstyle(Typeface textstyle) {
        this.textstyle = textstyle;
    }

    public int getTextstyletype() {
        return textstyletype;
    }

    public void setTextstyletype(int textstyletype) {
        this.textstyletype = textstyletype;
    }

    public int getTextstyleindex() {
        return textstyleindex;
    }

    public void setTextstyleindex(int textstyleindex) {
        this.textstyleindex = textstyleindex;
    }

    public String getTextstylepath() {
        return textstylepath;
    }

    public void setTextstylepath(String textstylepath) {
        this.textstylepath = textstylepath;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public boolean isTextunderline() {
        return textunderline;
    }

    public void setTextunderline(boolean textunderline) {
        this.textunderline = textunderline;
    }

    public boolean isAllcaps() {
        return allcaps;
    }

    public void setAllcaps(boolean allcaps) {
        this.allcaps = allcaps;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public int getTextHighlightColor() {
        return textHighlightColor;
    }

    public void setTextHighlightColor(int textHighlightColor) {
        this.textHighlightColor = textHighlightColor;
    }

    public boolean isStroke() {
        return stroke;
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
    }

    public int getShadowX() {
        return shadowX;
    }

    public void setShadowX(int shadowX) {
        this.shadowX = shadowX;
    }

    public int getShadowY() {
        return shadowY;
    }

    public void setShadowY(int shadowY) {
        this.shadowY = shadowY;
    }

    public int getTextlinespace() {
        return textlinespace;
    }

    public void setTextlinespace(int textlinespace) {
        this.textlinespace = textlinespace;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public float getRlx() {
        return rlx;
    }

    public void setRlx(float rlx) {
        this.rlx = rlx;
    }

    public float getRly() {
        return rly;
    }

    public void setRly(float rly) {
        this.rly = rly;
    }

    public int getRlwidth() {
        return rlwidth;
    }

    public void setRlwidth(int rlwidth) {
        this.rlwidth = rlwidth;
    }

    public int getRlheight() {
        return rlheight;
    }

    public void setRlheight(int rlheight) {
        this.rlheight = rlheight;
    }

    public int getRlrotation() {
        return rlrotation;
    }

    public void setRlrotation(int rlrotation) {
        this.rlrotation = rlrotation;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Bitmap getImagebitmap() {
        return imagebitmap;
    }

    public void setImagebitmap(Bitmap imagebitmap) {
        this.imagebitmap = imagebitmap;
    }

    public int getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(int colorFilter) {
        this.colorFilter = colorFilter;
    }

    public RelativeLayout getRl() {
        return rl;
    }

    public void setRl(RelativeLayout rl) {
        this.rl = rl;
    }

    public OutlineTextView getTv() {
        return tv;
    }

    public void setTv(OutlineTextView tv) {
        this.tv = tv;
    }

    public ImageView getIv() {
        return iv;
    }

    public void setIv(ImageView iv) {
        this.iv = iv;
    }

    public ImageView getImgZoom() {
        return imgZoom;
    }

    public void setImgZoom(ImageView imgZoom) {
        this.imgZoom = imgZoom;
    }

    public ImageView getImgRotate() {
        return imgRotate;
    }

    public void setImgRotate(ImageView imgRotate) {
        this.imgRotate = imgRotate;
    }

    public ImageView getImgRemove() {
        return imgRemove;
    }

    public void setImgRemove(ImageView imgRemove) {
        this.imgRemove = imgRemove;
    }
}
