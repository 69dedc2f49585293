/*
 * Feeds a RecyclerView with one row per exchange record, filling each row's code and date text
 * views from the record at that position. The constructor takes the list and a click listener.
 * onCreateViewHolder inflates item_exchange_record and hands the listener to each new ViewHolder,
 * which reports taps on the whole row. The row count is zero when the list is null.
 */
package com.pellevex.anjia.goldcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.goldcard.dto.ExchangeRecordDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录适配器
 */
public class ExchangeRecordAdapter extends RecyclerView.Adapter<ExchangeRecordAdapter.ViewHolder> {

    private Context context;
    private CustomItemClickListener mCustomItemClickListener;
    /**
     * The initial empty list is replaced by the constructor argument, which may be null.
     * getItemCount returns zero in that case, so onBindViewHolder is never asked for a row.
     */
    private List<ExchangeRecordDto> mExchangeRecordDtos = new ArrayList<>();
    //定义Date格式
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

    public ExchangeRecordAdapter(Context context, List<ExchangeRecordDto> exchangeRecordDtos,
                                 CustomItemClickListener customItemClickListener) {

        this.mCustomItemClickListener = customItemClickListener;
        this.context = context;
        // The caller's list object itself is stored, not a copy, and getItemCount and
        // onBindViewHolder read it directly on every call.
        mExchangeRecordDtos = exchangeRecordDtos;
    }

    /**
     * 创建ViewHolder，并返回该ViewHolder对象
     *
     * @param parent
     * @param viewType
     * @return ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建View
        View view = LayoutInflater.from(context).inflate(R.layout.item_exchange_record, parent, false);
        // Each holder keeps its own reference to the shared listener, so its onClick can report
        // taps without reaching back into the adapter.
        ViewHolder viewHolder = new ViewHolder(view, mCustomItemClickListener);
        return viewHolder;
    }

    /**
     * 绑定ViewHolder  用viewHolder属性，有需要可以直接更改View的属性
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExchangeRecordDto exchangeRecordDto = mExchangeRecordDtos.get(position);
        // A null record skips every setText call, so the recycled row keeps the text of whatever
        // record was last bound to it.
        if (exchangeRecordDto != null) {
            //兑换码
            if (exchangeRecordDto.getExchangeCode() != null) {
                // The code is wrapped in fixed text, e.g. code AB12 shows as 使用兑换码AB12兑换; a
                // missing code shows 未知 instead.
                holder.tv_cdkey.setText("使用兑换码" + exchangeRecordDto.getExchangeCode() + "兑换");// 设置兑换码
            } else {
                holder.tv_cdkey.setText("未知");
            }

            //兑换时间
            if (exchangeRecordDto.getExchangeDate() != null) {
                // Formats with the yyyy/MM/dd pattern, so the time of day is dropped from the
                // shown date.
                String exchangeDate = sdf.format(exchangeRecordDto.getExchangeDate());
                holder.tv_exchange_date.setText(exchangeDate);
            } else {
                holder.tv_exchange_date.setText("未知");
            }
        }

    }

    //获得大小
    @Override
    public int getItemCount() {
        // Guards against a null list, which the constructor accepts without checking.
        return mExchangeRecordDtos == null ? 0 : mExchangeRecordDtos.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final CustomItemClickListener mCustomItemClickListener;
        //定义变量
        private TextView tv_cdkey;//兑换码
        private TextView tv_exchange_date;//兑换时间


        public ViewHolder(View view, CustomItemClickListener customItemClickListener) {
            super(view);
            mCustomItemClickListener = customItemClickListener;

            tv_cdkey = (TextView) view.findViewById(R.id.tv_cdkey);
            tv_exchange_date = (TextView) view.findViewById(R.id.tv_exchange_date);


            view.setOnClickListener(this);
        }

        /**
         * getAdapterPosition gives the row's current position at tap time, not the one it was
         * bound at. The listener can receive RecyclerView.NO_POSITION (-1) if the row has just
         * been removed.
         */
        @Override
        public void onClick(View v) {
            if (mCustomItemClickListener != null) {
                mCustomItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
