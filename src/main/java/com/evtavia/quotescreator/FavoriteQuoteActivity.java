/*
 * Shows a list of quotes taken from a sticky QuotesData event on the default EventBus. onCreate
 * sets up the header and a vertical RecyclerView, then init copies the event's quote list into a
 * fresh ArrayList and binds it through QuotesListAdapter. The sticky event has to be posted before
 * this screen starts, and onDestroy removes it again.
 */
package com.evtavia.quotescreator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavia.quotescreator.adapters.QuotesListAdapter;
import com.evtavia.quotescreator.classes.Quotes;
import com.evtavia.quotescreator.classes.QuotesData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FavoriteQuoteActivity  extends AppCompatActivity implements View.OnClickListener{

    Context mContext;
    RelativeLayout rlBack;
    TextView tvHeaderTitle;
    RecyclerView rvQuotes;
    QuotesListAdapter adapter;
    /**
     * Filled only by init; it stays empty when no sticky event exists or when reading the event
     * throws.
     */
    ArrayList<Quotes> alQuotes = null;


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.favoritequoteactivity);
        mContext = FavoriteQuoteActivity.this;

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        tvHeaderTitle.setText("Favorite Quotes");
        rvQuotes = (RecyclerView) findViewById(R.id.rv_category);
        // Tells RecyclerView that item changes never change its own size, so it can skip
        // re-measuring itself on adapter updates.
        rvQuotes.setHasFixedSize(true);
        rvQuotes.setLayoutManager(new LinearLayoutManager(FavoriteQuoteActivity.this));
        rvQuotes.setItemAnimator(new DefaultItemAnimator());

        rlBack.setOnClickListener(this);

        // Must run after the RecyclerView is configured above, because init attaches the adapter
        // to it.
        init();

    }

    public void init(){

        alQuotes = new ArrayList<>();
        if (EventBus.getDefault().getStickyEvent(QuotesData.class) != null) {
            try {
                alQuotes.addAll(EventBus.getDefault().getStickyEvent(QuotesData.class).getAlQuotes());} catch (Exception e) {
                e.printStackTrace();

            }

        }
        // The adapter is attached even when the list is empty, so the screen then shows no rows
        // rather than failing.
        adapter = new QuotesListAdapter(mContext,alQuotes);
        rvQuotes.setAdapter(adapter);

    }

   @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.rl_back:
                finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the sticky event means a later instance of this screen finds no list unless the
        // event is posted again.
        EventBus.getDefault().removeStickyEvent(QuotesData.class);
    }
}
