// Replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves:
// told which item a wheel settled on.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
