package com.evtavia.quotescreator.classes;

import java.util.ArrayList;

/**
 * A list of quotes handed to FavoriteQuoteActivity as a sticky event.
 */
public class QuotesData {
    ArrayList<Quotes> alQuotes;

    public ArrayList<Quotes> getAlQuotes() {
        return alQuotes;
    }

    public void setAlQuotes(ArrayList<Quotes> alQuotes) {
        this.alQuotes = alQuotes;
    }
}
