// Replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves:
// the items of a wheel.
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}
