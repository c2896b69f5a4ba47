package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Grid of the bundled stickers; a tap hands the sticker's bitmap on.
 */
public abstract class EmojiList extends RelativeLayout {

    public EmojiList(Context context, AttributeSet attrs, Integer defStyleAttr) {
        super(context, attrs, defStyleAttr == null ? 0 : defStyleAttr);
        // TODO #6
    }

    public abstract void onSelectEmoji(Bitmap bmEmoji);

    public abstract void onCloseEmoji();
}
