/*
 * Picker of up to three wheels reusing the date picker layout: the year, month and day wheels are
 * used and the hour and minute wheels hidden. setPicker must be called first; it stores the nested
 * lists and, with linkage on, rebinds the lower wheels whenever an upper one settles.
 * setSelectOptions does that rebinding and clamps lower indexes. Submit reports the three wheel
 * positions, and either button dismisses.
 */
package com.pellevex.anjia.widget.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.pellevex.anjia.R;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;

/**
 * 三级联动选择器（省、市、区）：上一级变化时下一级换成对应的列表，确定后回调选中的三个下标。
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
    private WheelView wv_option1;
    private WheelView wv_option2;
    private WheelView wv_option3;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        // The layout is inflated into the base class's contentContainer, and the ids read below
        // must exist in it.
        LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
        View btnSubmit = findViewById(R.id.btnSubmit);
        View btnCancel = findViewById(R.id.btnCancel);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        wv_option1 = (WheelView) findViewById(R.id.year);
        wv_option2 = (WheelView) findViewById(R.id.month);
        wv_option3 = (WheelView) findViewById(R.id.day);
        findViewById(R.id.hour).setVisibility(View.GONE);
        findViewById(R.id.min).setVisibility(View.GONE);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        wv_option1.setAdapter(new ArrayWheelAdapter(options1Items));
        wv_option1.setCurrentItem(0);
        // A null second or third list hides its wheel.
        wv_option2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv_option3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        setSelectOptions(0, 0, 0);
        if (linkage) {
            wv_option1.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Changing the first wheel resets the lower two to their first item.
                    setSelectOptions(index, 0, 0);
                }
            });
            wv_option2.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Changing the second wheel keeps the first and resets the third.
                    setSelectOptions(wv_option1.getCurrentItem(), index, 0);
                }
            });
        }
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    /** 选中第 option1/option2/option3 项，联动时下一级列表随上一级换 */
    public void setSelectOptions(int option1, int option2, int option3) {
        // Indexes must be non-negative; only upper bounds are checked, and an out-of-range first
        // index leaves every wheel unchanged.
        if (options1Items == null || option1 >= options1Items.size()) {
            return;
        }
        wv_option1.setCurrentItem(option1);
        // Without linkage the lower wheels always show the first sublists, options2Items.get(0)
        // and options3Items.get(0).get(0), whatever is selected above.
        if (options2Items != null && (linkage ? option1 : 0) < options2Items.size()) {
            ArrayList<T> list2 = options2Items.get(linkage ? option1 : 0);
            wv_option2.setAdapter(new ArrayWheelAdapter(list2));
            // An index past the new list falls back to 0; option2 5 on a 3-item list selects item
            // 0.
            wv_option2.setCurrentItem(option2 < list2.size() ? option2 : 0);
            // The third wheel is rebound only when its parent sublist exists; otherwise it keeps
            // its previous adapter.
            if (options3Items != null && (linkage ? option1 : 0) < options3Items.size()
                    && (linkage ? option2 : 0) < options3Items.get(linkage ? option1 : 0).size()) {
                ArrayList<T> list3 = linkage ? options3Items.get(option1).get(option2) : options3Items.get(0).get(0);
                wv_option3.setAdapter(new ArrayWheelAdapter(list3));
                wv_option3.setCurrentItem(option3 < list3.size() ? option3 : 0);
            }
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wv_option1.getCurrentItem(), wv_option2.getCurrentItem(),
                    wv_option3.getCurrentItem());
        }
        // Both buttons dismiss, but only submit reports, and only when a listener is set.
        dismiss();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
