/*
 * Gson, as MainActivity uses it, matches JSON keys to these field names, so renaming a field
 * leaves it null after parsing.
 */
package com.evtavia.quotescreator.classes;

import java.util.ArrayList;

/**
 * A named category and its quotes.
 */
public class Category {
    String name;
    ArrayList<Quotes> alQuotes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Quotes> getAlQuotes() {
        return alQuotes;
    }

    public void setAlQuotes(ArrayList<Quotes> alQuotes) {
        this.alQuotes = alQuotes;
    }
}
