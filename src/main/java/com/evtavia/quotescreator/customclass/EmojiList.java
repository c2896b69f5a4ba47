/*
 * Inflates a panel with a grid of the sticker assets named in Constants.alEmoji and a close
 * button, and leaves the outcome of a pick or a close to a subclass. The adapter reports a tapped
 * item through OnClick with its position, which picks the same array entry to load that asset as a
 * bitmap. The close button alone comes in through onClick.
 */
package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.adapters.ThumbListAdapter;
import com.evtavia.quotescreator.interfaces.AdapterItemOnClick;
import com.evtavia.quotescreator.utils.Constants;
import com.evtavia.quotescreator.utils.Functions;

/**
 * Grid of the bundled stickers; a tap hands the sticker's bitmap on.
 */
public abstract class EmojiList extends RelativeLayout implements View.OnClickListener, AdapterItemOnClick {

    public EmojiList(Context context, AttributeSet attrs, Integer defStyleAttr) {
        super(context, attrs, defStyleAttr == null ? 0 : defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.panel_emoji, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((RecyclerView) findViewById(R.id.rv_emoji)).setAdapter(new ThumbListAdapter(context, ThumbListAdapter.assets("emoji/", Constants.alEmoji), this));
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    public abstract void onSelectEmoji(Bitmap bmEmoji);

    public abstract void onCloseEmoji();

    @Override
    public void OnClick(int itemId, int position) {
        // The path is rebuilt from the same "emoji/" prefix and array the adapter list was made
        // from, so a position only names the right sticker while the list keeps the array's order.
        onSelectEmoji(Functions.getBitmapFromAsset(getContext(), "emoji/" + Constants.alEmoji[position]));
    }

    @Override
    public void onClick(View v) {
        onCloseEmoji();
    }
}
