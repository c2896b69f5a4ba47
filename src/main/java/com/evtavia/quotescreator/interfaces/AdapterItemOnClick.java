package com.evtavia.quotescreator.interfaces;

/**
 * Click callback from the list adapters to their screen. The meaning of the two ints is up to the
 * adapter (a flag or item id, and a position).
 */
public interface AdapterItemOnClick {
    void OnClick(int i, int j);
}
