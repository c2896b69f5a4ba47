package com.evtavia.quotescreator.classes;

/**
 * One quote with its author. Favourites are stored with Gson, so the field names are the JSON
 * keys and must not change. favorite is 1 for a favourite and 0 otherwise.
 */
public class Quotes {
    String quotes;
    String author;
    int favorite;

    public String getQuotes() {
        return quotes;
    }

    public void setQuotes(String quotes) {
        this.quotes = quotes;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
