// Replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves:
// told when a picker closes.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
