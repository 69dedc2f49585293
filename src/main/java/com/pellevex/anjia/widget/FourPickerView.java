/*
 * Shows up to five linked wheels in a pop-up picker, where the list on each wheel depends on the
 * indices chosen on the wheels before it. Callers build the view, call setPicker to bind the
 * nested lists, then may set positions, labels or cyclic mode before showing it; setPicker also
 * looks up the wheels and wires the listeners. Moving a wheel runs its listener, which clamps or
 * resets the next wheel, swaps in the sub-list for the new path and calls the next listener, so
 * one change ripples down to the last level. The opt*Select fields hold that shared path. Submit
 * reports all five wheel positions and cancel just dismisses.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.util.EmptyUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

/**
 * T is the element type of every level's lists, so all five levels must share it.
 */
public class FourPickerView<T> extends BasePickerView implements View.OnClickListener {
    /**
     * These tags are set on the two buttons, and onClick tells the buttons apart by tag alone, so
     * any tag other than cancel counts as submit.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private View btnSubmit, btnCancel;
    private TextView tvTitle;
    /**
     * This is the container found by id timepicker; setPicker looks up the five wheels inside it.
     */
    private View view;

    /**
     * The wheels stay null until setPicker runs, so every method that touches them needs setPicker
     * called first.
     */
    private WheelView wv_one;
    private WheelView wv_two;
    private WheelView wv_three;
    private WheelView wv_four;
    private WheelView wv_five;

    /**
     * These are built in setPicker, and each one calls the next directly, so a change on one level
     * cascades to all levels below it.
     */
    private OnItemSelectedListener oneListener;
    private OnItemSelectedListener twoListener;
    private OnItemSelectedListener threeListener;
    private OnItemSelectedListener fourListener;

    /**
     * Level n holds, for every index path of length n-1, the list shown on wheel n; for example
     * options3Items.get(1).get(2) is wheel three's list when wheels one and two sit at 1 and 2. A
     * null level hides its wheel.
     */
    private ArrayList<T> options1Items;// 第一级
    private ArrayList<ArrayList<T>> options2Items;// 第二级
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;// 第三级
    private ArrayList<ArrayList<ArrayList<ArrayList<T>>>> options4Items;// 第四级
    private ArrayList<ArrayList<ArrayList<ArrayList<ArrayList<T>>>>> options5Items;// 第五级

    /**
     * This is the current index path the listeners use to pick sub-lists. The level-5 choice is
     * not cached here; onClick reads it from the wheel.
     */
    private int opt1Select;
    private int opt2Select;
    private int opt3Select;
    private int opt4Select;
    private OnFourSelectListener fourSelectListener;//选择完成的回调
    private SelectRoomListener selectRoomListener;//第四级选项变化时的回调

    /**
     * Receives the wheel positions in level order when submit is pressed.
     */
    public interface OnFourSelectListener {
        void onFourSelect(int options1, int option2, int options3,int options4,int options5);
    }
    //选择房间回调接口
    public interface SelectRoomListener{
        /**
         * The level-4 listener calls this with the three cached indices, the new level-4 index and
         * always 0 for level 5.
         */
        void onSelectRoomIndex(int options1, int option2, int options3, int options4, int options5);
    }
    public FourPickerView(Context context) {
        super(context);
        // contentContainer comes from BasePickerView. The layout must contain btnSubmit and
        // btnCancel, because setTag is called on the lookup results directly.
        LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // ----转轮
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        view = findViewById(R.id.timepicker);
    }
    public FourPickerView(Context context,SelectRoomListener selectRoomListener) {
        super(context);
        // A BindRoomActivity context gets its own layout, which still needs the same ids the rest
        // of the class looks up.
        if(context instanceof BindRoomActivity){
            LayoutInflater.from(context).inflate(R.layout.layout_select_room, contentContainer);
        }else {
            LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
        }
        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // ----转轮
        this.selectRoomListener = selectRoomListener;
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        view = findViewById(R.id.timepicker);
    }

    public View getBtnSubmit() {
        return btnSubmit;
    }

    public void setBtnSubmit(View btnSubmit) {
        this.btnSubmit = btnSubmit;
    }

    public View getBtnCancel() {
        return btnCancel;
    }

    public void setBtnCancel(View btnCancel) {
        this.btnCancel = btnCancel;
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to String and compared, so both buttons must keep the tags set in the
        // constructor.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        } else {
            // This reads the live positions of all five wheels, hidden ones included, so setPicker
            // must have run.
            if (this.fourSelectListener != null) {
                this.fourSelectListener.onFourSelect(wv_one.getCurrentItem(), wv_two.getCurrentItem(), wv_three.getCurrentItem(), wv_four.getCurrentItem(), wv_five.getCurrentItem());
            }
            dismiss();
        }
    }

    public void setOnFourSelectListener(OnFourSelectListener listener) {
        this.fourSelectListener = listener;
    }

    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }

    /**
     * The shorter overloads fill the omitted trailing levels with 0.
     */
    public void setCurrentItems(int option1) {
        setCurrentItems(option1, 0);
    }

    public void setCurrentItems(int option1, int option2) {
        setCurrentItems(option1, option2, 0);
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        setCurrentItems(option1, option2, option3, 0);
    }

    /**
     * 设置选择的四级选项
     *
     * @param option1  第一级
     * @param option2  第二级
     * @param option3  第三级
     * @param option4  第四级
     */
    public void setCurrentItems(int option1, int option2, int option3, int option4) {
        setCurrentItems(option1,option2,option3,option4,0);
    }
    /**
     * 设置选择的五级选项
     *
     * @param option1  第一级
     * @param option2  第二级
     * @param option3  第三级
     * @param option4  第四级
     * @param option5  第五级
     */
    public void setCurrentItems(int option1, int option2, int option3, int option4, int option5) {
        // The path is cached first, then the adapters for levels 2 to 5 are rebuilt before the
        // wheels move, so each position indexes the list for the new path rather than the old one.
        // The indices must be in range, because itemSelected indexes with ArrayList.get without
        // checking. option5 only moves wheel five and is not cached.
        opt1Select = option1;
        opt2Select = option2;
        opt3Select = option3;
        opt4Select = option4;
        itemSelected(option1, option2, option3, option4);
        wv_one.setCurrentItem(option1);
        wv_two.setCurrentItem(option2);
        wv_three.setCurrentItem(option3);
        wv_four.setCurrentItem(option4);
        wv_five.setCurrentItem(option5);
    }

    /**
     * For each non-null level, this swaps in the sub-list reached by the given path; for example
     * the path (1, 2) puts options3Items.get(1).get(2) on wheel three.
     */
    private void itemSelected(int opt1Select, int opt2Select, int opt3Select, int opt4Select) {
        if (options2Items != null) {
            wv_two.setAdapter(new ArrayWheelAdapter(options2Items.get(opt1Select)));
        }
        if (options3Items != null) {
            wv_three.setAdapter(new ArrayWheelAdapter(options3Items.get(opt1Select).get(opt2Select)));
        }
        if (options4Items != null) {
            wv_four.setAdapter(new ArrayWheelAdapter(options4Items.get(opt1Select).get(opt2Select).get(opt3Select)));
        }
        if (options5Items != null) {
            wv_five.setAdapter(new ArrayWheelAdapter(options5Items.get(opt1Select).get(opt2Select).get(opt3Select).get(opt4Select)));
        }
    }

    /**
     * Only wheels one to three get labels, and a null argument leaves that wheel's label
     * unchanged.
     */
    public void setLabels(String label1, String label2, String label3) {
        if (label1 != null)
            wv_one.setLabel(label1);
        if (label2 != null)
            wv_two.setLabel(label2);
        if (label3 != null)
            wv_three.setLabel(label3);
    }

    /**
     * This applies to all five wheels, hidden ones included.
     */
    public void setCyclic(boolean cyclic) {
        wv_one.setCyclic(cyclic);
        wv_two.setCyclic(cyclic);
        wv_three.setCyclic(cyclic);
        wv_four.setCyclic(cyclic);
        wv_five.setCyclic(cyclic);
    }

    /**
     * 设置四级联动数据
     *
     * @param options1Items    第一级数据
     * @param options2Items    第二级数据
     * @param options3Items    第三级数据
     * @param options4Items    第四级数据
     * @param isLinkage        是否联动
     */
    public void setPicker(ArrayList<T> options1Items,
                          ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items,
                          ArrayList<ArrayList<ArrayList<ArrayList<T>>>> options4Items,
                          boolean isLinkage) {
        // Passing null for level 5 hides the fifth wheel and leaves it without an adapter.
        setPicker(options1Items, options2Items, options3Items, options4Items, null, isLinkage);
    }

    /**
     * 设置五级联动数据
     *
     * @param options1Items    第一级数据
     * @param options2Items    第二级数据
     * @param options3Items    第三级数据
     * @param options4Items    第四级数据
     * @param options5Items    第五级数据
     * @param isLinkage        是否联动
     */
    public void setPicker(ArrayList<T> options1Items,
                          ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items,
                          ArrayList<ArrayList<ArrayList<ArrayList<T>>>> options4Items,
                          ArrayList<ArrayList<ArrayList<ArrayList<ArrayList<T>>>>> options5Items,
                          boolean isLinkage) {
        // The fields keep references to the caller's lists, so later changes to those lists show
        // up the next time a listener reads them.
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.options4Items = options4Items;
        this.options5Items = options5Items;
        // 选项1
        wv_one = (WheelView) view.findViewById(R.id.year);
        // Each wheel starts on the path of first elements, so every non-null level needs a
        // non-empty list at index 0 along that path, or get(0) throws.
        wv_one.setAdapter(new ArrayWheelAdapter(options1Items));// 设置显示数据
        wv_one.setCurrentItem(0);// 初始化时显示的数据
        // 选项2
        wv_two = (WheelView) view.findViewById(R.id.month);
        if (this.options2Items != null) {
            wv_two.setAdapter(new ArrayWheelAdapter(options2Items.get(0)));
        }
        wv_two.setCurrentItem(0);
        // 选项3
        wv_three = (WheelView) view.findViewById(R.id.day);
        if (this.options3Items != null) {
            wv_three.setAdapter(new ArrayWheelAdapter(options3Items.get(0).get(0)));
        }
        wv_three.setCurrentItem(0);
        // 选项4
        wv_four = (WheelView) view.findViewById(R.id.hour);
        if (this.options4Items != null) {
            wv_four.setAdapter(new ArrayWheelAdapter(options4Items.get(0).get(0).get(0)));
        }
        wv_four.setCurrentItem(0);
        // 选项5
        wv_five = (WheelView) view.findViewById(R.id.min);
        if (this.options5Items != null) {
            wv_five.setAdapter(new ArrayWheelAdapter(options5Items.get(0).get(0).get(0).get(0)));
        }
        wv_five.setCurrentItem(0);
        // Levels with null data are only hidden; their wheels still exist, so onClick still reads
        // them.
        if (options2Items == null) {
            wv_two.setVisibility(View.GONE);
        }
        if (options3Items == null) {
            wv_three.setVisibility(View.GONE);
        }
        if (options2Items == null) {
            wv_two.setVisibility(View.GONE);
        }
        if (options3Items == null) {
            wv_three.setVisibility(View.GONE);
        }
        if (options4Items == null) {
            wv_four.setVisibility(View.GONE);
        }
        if (options5Items == null) {
            wv_five.setVisibility(View.GONE);
        }
        // 设置文字大小
        int textSize = 16;
        wv_one.setTextSize(textSize);
        wv_two.setTextSize(textSize);
        wv_three.setTextSize(textSize);
        wv_four.setTextSize(textSize);
        wv_five.setTextSize(textSize);
        // 添加联动监听
        oneListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // This runs when wheel one settles on index; it caches that index and refits wheel
                // two to the matching list.
                opt1Select = index;
                if (FourPickerView.this.options2Items != null) {
                    opt2Select = wv_two.getCurrentItem();
                    // The check returns true when the index is in range. When it is out of range,
                    // the code only logs and wheel two keeps its old list.
                    if (checkIndexOutOf(opt1Select)) {
                        // This keeps wheel two's position but clamps it to the new list's last
                        // index; for example, if wheel two sat at 5 and the new level-2 list has 3
                        // items, it moves to 2.
                        opt2Select = opt2Select >= FourPickerView.this.options2Items.get(index).size() - 1 ? FourPickerView.this.options2Items.get(index).size() - 1 : opt2Select;
                        wv_two.setCurrentItem(opt2Select);
                        wv_two.setAdapter(new ArrayWheelAdapter(FourPickerView.this.options2Items.get(index)));
                    } else {
                        LogUtil.e("index=" + index + "--->数据越界");
                    }
                }

                // This passes the clamped level-2 index down, so level 3 is refitted against the
                // new path even though wheel two never reported a change itself.
                if (twoListener != null) {
                    twoListener.onItemSelected(opt2Select); //下一级按当前位置刷新
                }

            }
        };
        twoListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                opt2Select = index;
                if (FourPickerView.this.options3Items != null) {
                    opt3Select = wv_three.getCurrentItem();
                    if (checkIndexOutOf(opt1Select, opt2Select)) {
                        // This is the same clamp one level down, using the list at the path
                        // (opt1Select, index).
                        opt3Select = opt3Select >= FourPickerView.this.options3Items.get(opt1Select).get(index).size() - 1 ? FourPickerView.this.options3Items.get(opt1Select).get(index).size() - 1 : opt3Select;
                        wv_three.setCurrentItem(opt3Select);
                        wv_three.setAdapter(new ArrayWheelAdapter(FourPickerView.this.options3Items.get(opt1Select).get(index)));
                    } else {
                        LogUtil.e("index=" + index + "--->数据越界");
                    }

                }

                if (threeListener != null) {
                    threeListener.onItemSelected(opt3Select);
                }
            }
        };
        threeListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Unlike the upper levels, wheel four always goes back to its first item instead
                // of keeping its place.
                opt3Select = index;
                if (FourPickerView.this.options4Items != null) {
                    wv_four.setCurrentItem(0);
                    if (checkIndexOutOf(opt1Select, opt2Select, opt3Select)) {
                        LogUtil.d(wv_one.getCurrentItem()+"-->"+wv_two.getCurrentItem()+"-->"+opt4Select);
                        wv_four.setAdapter(new ArrayWheelAdapter(FourPickerView.this.options4Items.get(opt1Select).get(opt2Select).get(index)));
                    } else {
                        LogUtil.e("index=" + index + "--->数据越界");
                    }

                }

                if (fourListener != null) {
                    // The 0 matches the reset of wheel four above, so the level-4 callback and
                    // wheel five both see the first level-4 item.
                    fourListener.onItemSelected(0);
                }
            }
        };
        fourListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // This fires on every level-4 change, including the cascaded call with 0 from
                // level 3, and it runs before wheel five is refitted.
                if(EmptyUtils.isNotEmpty(selectRoomListener)){
                    selectRoomListener.onSelectRoomIndex(opt1Select,opt2Select,opt3Select,index,0);
                }
                if (FourPickerView.this.options5Items != null) {
                    // Wheel five likewise goes back to its first item on every level-4 change.
                    wv_five.setCurrentItem(0);
                    if (checkIndexOutOf(opt1Select, opt2Select, opt3Select, opt4Select)) {
                        wv_five.setAdapter(new ArrayWheelAdapter(FourPickerView.this.options5Items.get(opt1Select).get(opt2Select).get(opt3Select).get(index)));
                    } else {
                        LogUtil.e("index=" + index + "--->数据越界");
                    }
                }

            }
        };
        // Listeners are attached only where data exists. Wheel five gets no listener, so its moves
        // reach nobody until submit.
        if (options1Items != null) {
            wv_one.setOnItemSelectedListener(oneListener);

        }
        if (options2Items != null) {
            wv_two.setOnItemSelectedListener(twoListener);


        }
        if (options3Items != null) {
            wv_three.setOnItemSelectedListener(threeListener);
        }

        if (options4Items != null) {
            wv_four.setOnItemSelectedListener(fourListener);


        }


    }

    /**
     * The overloads return true when each index lies inside its list along the path. Each one
     * checks the shorter path first, so the nested get calls cannot throw on an earlier level.
     */
    private boolean checkIndexOutOf(int oneIndex) {
        return oneIndex > -1 && oneIndex < options1Items.size();
    }

    private boolean checkIndexOutOf(int oneIndex, int twoIndex) {
        return checkIndexOutOf(oneIndex) && twoIndex > -1 && twoIndex < options2Items.get(oneIndex).size();
    }

    private boolean checkIndexOutOf(int oneIndex, int twoIndex, int threeIndex) {
        return checkIndexOutOf(oneIndex, twoIndex) && threeIndex > -1 && threeIndex < options3Items.get(oneIndex).get(twoIndex).size();
    }

    private boolean checkIndexOutOf(int oneIndex, int twoIndex, int threeIndex, int fourIndex) {
        return checkIndexOutOf(oneIndex, twoIndex, threeIndex) && fourIndex < options4Items.get(oneIndex).get(twoIndex).get(threeIndex).size();
    }
}
