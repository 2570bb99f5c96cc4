/*
 * Abstract data source for KeyWordLayout, built on java.util.Observable: subclasses supply the
 * count, items, ids, selection callback and child views, and notifyDataSetChange tells observers
 * to rebuild from them.
 */
package com.mivaza.cmhongbao.UI.View.KeyWordLayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.Observable;

public abstract class KeyWordAdapter extends Observable {

    abstract public int getCount();

    abstract public Object getItem(int index);

    abstract public int getItemId(int index);

    abstract public void setCheckItem(int id);

    abstract public View getView(ViewGroup parent, int childIndex);

    public void notifyDataSetChange() {
        // Observable.notifyObservers does nothing unless the changed flag is set, so without this
        // call the layout would never rebuild.
        setChanged();
        super.notifyObservers();
    }
}
