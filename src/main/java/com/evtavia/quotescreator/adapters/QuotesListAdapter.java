package com.evtavia.quotescreator.adapters;

import android.content.Context;

import com.evtavia.quotescreator.classes.Quotes;

import java.util.ArrayList;

/**
 * AuthorQuotesListAdapter's rows and actions for a list of quotes by several authors: copy and
 * share carry each quote's own author.
 */
public class QuotesListAdapter extends AuthorQuotesListAdapter {

    private ArrayList<Quotes> alQuotes;

    public QuotesListAdapter(Context context, ArrayList<Quotes> data) {
        super(context, data, "");
        alQuotes = data;
    }

    @Override
    protected String getAuthor(int position) {
        return alQuotes.get(position).getAuthor();
    }
}
