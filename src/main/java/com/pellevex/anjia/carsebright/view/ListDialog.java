/*
 * Shows a RecyclerView adapter's items in a dialog with a title and one button that closes it.
 * Each constructor applies the my_dialog_style theme and inflates a layout, either the default
 * dialog_list or one the caller gives. It then gives the list a vertical LinearLayoutManager and a
 * DefaultItemAnimator and sets the layout as the content. A custom layout must hold the same ids,
 * recycler_view, right_btn and dialog_title_tv, because both init paths look them up by id.
 */
package com.pellevex.anjia.carsebright.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;

public class ListDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private RecyclerView recyclerView;
    private TextView titleTv;

    public ListDialog(Context context, RecyclerView.Adapter adapter) {
        super(context, R.style.my_dialog_style);
        mContext = context;
        init(adapter);
    }
    public ListDialog(Context context, RecyclerView.Adapter adapter, @LayoutRes int resLayoutId) {
        super(context, R.style.my_dialog_style);
        mContext = context;
        init(adapter,resLayoutId);
    }
    /**
     * findViewById returns null for an id absent from the layout, so a custom layout without
     * recycler_view or right_btn fails here with a NullPointerException.
     */
    private void init(RecyclerView.Adapter adapter,int resLayoutId) {
        View view = View.inflate(mContext, resLayoutId, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.right_btn).setOnClickListener(this);

        titleTv = (TextView) view.findViewById(R.id.dialog_title_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        setContentView(view);
    }
    private void init(RecyclerView.Adapter adapter) {
        View view = View.inflate(mContext, R.layout.dialog_list, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.right_btn).setOnClickListener(this);
        titleTv = (TextView) view.findViewById(R.id.dialog_title_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        setContentView(view);
    }
    /**
     * Overloads Dialog.setTitle(CharSequence) rather than overriding it, so a String argument
     * picks this version, which writes into the layout's title view. It does nothing when the
     * layout has no dialog_title_tv.
     */
    public void setTitle(String title){
        if (titleTv!=null){
            titleTv.setText(title);
        }
    }
    /**
     * Only right_btn is given this listener, so a click on it always dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
