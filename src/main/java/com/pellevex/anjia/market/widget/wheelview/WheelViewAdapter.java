package com.pellevex.anjia.market.widget.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for View for wheel
 */
public interface WheelViewAdapter {
    /**
     * Register an observer that is called when changes happen 
     * to the data used by this adapter.
     * @param observer the object that gets notified when the 
     * data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered
     * with this adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
    
    /**
     * Get a View that displays an empty wheel view
     * @param parent the parent that the view will eventually be attached to
     * @return the wheel item View.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Get a View that displays the data at the specified position 
     * in the data set
     * @param index the item index
     * @param convertView a View that can be used for performance purpose
     * @param parent the parent that the view will eventually be attached to
     * @return the wheel item View.
     */
    View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Get count of items.
     * @return the count of wheel items.
     */
    int getItemsCount();
}
