/*
 * A popup window that holds a ListView and dims its owning activity while it is open. Each show
 * method calls the superclass and then sets the activity window alpha to 0.6. Closing sets the
 * alpha back to 1, either through the dismiss override or through the dismiss listener. The
 * constructor builds the content right away, so mListView exists before setAdatper is called.
 * refreshData does nothing until an adapter has been set.
 */
package com.pellevex.anjia.carsebright.activitise.selectvillagespiner;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pellevex.anjia.R;

import java.util.List;

public class SpinerPopWindow extends PopupWindow {
    private Context mContext;
    public ListView mListView;
    private SpinerAdapter mAdapter;
    /**
     * A plain string the caller stores and reads back; nothing in this class uses it.
     */
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    private Activity activity;

    View view = null;


    public SpinerPopWindow(Context context, Activity activity) {
        super(context);
        mContext = context;
        this.activity = activity;
        // init must run before setAdatper, because setAdatper uses mListView.
        init();
    }

    public void setAdatper(SpinerAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Dims only after the window is shown; the other two show methods repeat the same step.
        setBackground(0.6f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setBackground(0.6f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBackground(0.6f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full opacity; the dismiss listener set in init does the same for dismissals
        // that do not go through this override.
        setBackground(1f);
    }

    /**
     * Changes the alpha of the whole activity window: 0.6 dims everything behind the popup and 1
     * restores it.
     */
    void setBackground(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spiner_village_layout, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key and touch input, which lets the list be used and the back
        // key close it.
        setFocusable(true);
        // A transparent background drawable, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        mListView = (ListView) view.findViewById(R.id.listview);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackground(1f);
            }
        });
    }

    /**
     * update Data
     * @param list
     */
    public void refreshData(List<SelectDto> list) {
        // Forwards only a non-null list, and only once an adapter is set; otherwise the call is
        // ignored.
        if (list != null&&mAdapter != null) {
            mAdapter.refreshData(list);
        }
    }
}
