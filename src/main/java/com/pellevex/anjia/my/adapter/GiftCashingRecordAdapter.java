/*
 * Binds gift-voucher exchange records into RecyclerView rows and handles each row's actions:
 * confirming receipt, reminding the seller to ship, opening logistics details and calling customer
 * service. It serves as the view for three presenters, created with this adapter as their view, so
 * their results come back through the callback methods here. Each row's status label and buttons
 * are chosen from its pickup way and express-logistics status. Button clicks hand work to a
 * presenter, and the success and failure callbacks show a toast and ask the gift-convert presenter
 * to refresh. getGiftSuccess then refills the shared list and redraws every row.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.activitise.MyListView;
import com.pellevex.anjia.monthlyrent.activity.LogisticalInfoActivity;
import com.pellevex.anjia.monthlyrent.dto.GiftConvertDto;
import com.pellevex.anjia.monthlyrent.dto.GiftItem;
import com.pellevex.anjia.monthlyrent.presenter.ConfirmReceiptPresenter;
import com.pellevex.anjia.monthlyrent.presenter.ConfirmReceiptPresenterImpl;
import com.pellevex.anjia.monthlyrent.presenter.GiftConvertPresenter;
import com.pellevex.anjia.monthlyrent.presenter.GiftConvertPresenterImpl;
import com.pellevex.anjia.monthlyrent.view.ConfirmReceiptView;
import com.pellevex.anjia.monthlyrent.view.GiftConvertView;
import com.pellevex.anjia.my.activities.GiftCashingRecordActivity;
import com.pellevex.anjia.my.presenter.OpinionPresenter;
import com.pellevex.anjia.my.presenter.OpinionPresenterImpl;
import com.pellevex.anjia.my.view.OpinionView;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.MyBaseDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GiftCashingRecordAdapter extends RecyclerView.Adapter<GiftCashingRecordAdapter.MyViewHolder> implements GiftConvertView, ConfirmReceiptView, OpinionView {

    /**
     * The activity serves as the Context for inflating views, toasts and dialogs, and also
     * supplies the progress-dialog and phone-call methods used below.
     */
    private GiftCashingRecordActivity mContext;
    /**
     * The list instance passed in is kept, not copied, and getGiftSuccess clears and refills this
     * same instance.
     */
    private List<GiftConvertDto> list;
    /**
     * Holds the parsed goods of the most recently bound row. It is reassigned on every bind that
     * has gift-item JSON, so it only reflects the last row drawn.
     */
    private List<GiftItem> giftItems = new ArrayList<>();
    /**
     * Running goods total of the last bound row. The loop in onBindViewHolder overwrites it at
     * index 0 before summing, so earlier rows do not add into it.
     */
    private BigDecimal money = new BigDecimal("0");
    /**
     * Called when a fetch returns null or fails, so the host can show its empty page.
     */
    private OnSetNoOrderPagerListener orderPagerListener;
    /**
     * Status filter given by the host and returned from status().
     */
    private String stats;
    /**
     * Number shown in the customer-service call prompt. The actual dial is done by the activity's
     * callPhone().
     */
    private String callPhone = "4000-000000";
    /**
     * Id of the record whose receipt is being confirmed. It stays 0 until a confirm button is
     * pressed, and giftRecordId() returns it.
     */
    private int giftRecordId=0;
    private GiftConvertPresenter giftConvertPresenter = new GiftConvertPresenterImpl(this);
    private ConfirmReceiptPresenter confirmReceiptPresenter = new ConfirmReceiptPresenterImpl(this);
    private OpinionPresenter opinionPresenter = new OpinionPresenterImpl(this);
    public interface OnSetNoOrderPagerListener {
        void setNoOrderPager();
    }

    /**
     * Only stores references. Nothing is loaded here; rows appear once the list has content and
     * the adapter is notified.
     */
    public GiftCashingRecordAdapter(GiftCashingRecordActivity mContext,List<GiftConvertDto> list,
                                       OnSetNoOrderPagerListener orderPagerListener,String stats) {
        this.mContext = mContext;
        this.list = list;
        this.orderPagerListener = orderPagerListener;
        this.stats = stats;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_gift_cashing_record_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void getGiftSuccess(List<GiftConvertDto> giftConvertDto) {
        // A null result shows the empty page. A non-null empty list just clears the rows and does
        // not call the listener.
        if (giftConvertDto != null) {
            list.clear();
            list.addAll(giftConvertDto);
            notifyDataSetChanged();
        } else {
            orderPagerListener.setNoOrderPager();
        }
    }

    @Override
    public void getGiftFail(String errorMsg) {
        orderPagerListener.setNoOrderPager();
    }

    @Override
    public String status() {
        return stats;
    }

    @Override
    public void showProgress() {
        mContext.showDialogs();
    }

    @Override
    public void hideProgress() {
        mContext.dissMissDialogs();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void success(String msg) {
        // Shows a fixed "操作成功" ("operation successful") text instead of msg, then reloads the
        // records so the changed row picks up its new status.
        Toast.makeText(mContext, "操作成功", Toast.LENGTH_LONG).show();
        giftConvertPresenter.getGiftConverRefresh();
    }

    @Override
    public void failure(String msg) {
        // Reloads even on failure, so the rows are redrawn from freshly fetched data either way.
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        giftConvertPresenter.getGiftConverRefresh();
    }

    @Override
    public int giftRecordId() {
        return giftRecordId;
    }

    /**
     * Returns a fixed message asking that gifts exchanged with a voucher be shipped soon.
     */
    @Override
    public String getMsg() {
        return "礼券兑换的礼品请尽快发货";
    }

    @Override
    public String getPhone() {
        // Reads "userId" from the "AXD" preferences, falling back to an empty string when it is
        // absent, and returns it as the phone value.
        return SharedPreferencesUtil.read("AXD", "userId", String.class, "");
    }

    @Override
    public void onSuccess(String msg) {
        // Unlike success(), this also hides the progress dialog itself. The remind-shipment click
        // shows that dialog directly before calling submit().
        mContext.dissMissDialogs();
        Toast.makeText(mContext,"操作成功",Toast.LENGTH_LONG).show();
        giftConvertPresenter.getGiftConverRefresh();
    }

    @Override
    public void onFailure(String msg) {
        mContext.dissMissDialogs();
        Toast.makeText(mContext,msg,Toast.LENGTH_LONG).show();
        giftConvertPresenter.getGiftConverRefresh();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Fills one row in three stages: text fields, then the goods total, then the status label
        // and buttons. Listeners are attached anew on every bind and capture this row's dto, so a
        // recycled holder always acts on its current record.
        final GiftConvertDto dto=list.get(position);
        if (dto!=null){
            // A missing name or date falls back to "未知" ("unknown").
            if (StringUtils.hasLength(dto.getVoucherName())){
                holder.tvCardName.setText(dto.getVoucherName());
            }else {
                holder.tvCardName.setText("未知");
            }

            if (dto.getCreateDate()!=null){
                holder.tvDrawTime.setText("领取时间："+DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",dto.getCreateDate()));
            }else {
                holder.tvDrawTime.setText("未知");
            }
            if (dto.getUsedDate()!=null){
                holder.tvExchangeTime.setText("兑换时间："+DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",dto.getUsedDate()));
            }else {
                holder.tvExchangeTime.setText("未知");
            }
            // intValue() truncates, so a remaining amount below 1, such as 0.5, counts as zero and
            // hides the points line.
            if (dto.getRemainAmount().intValue()==0){
                holder.tvIntegral.setVisibility(View.GONE);
            }else {
                holder.tvIntegral.setVisibility(View.VISIBLE);
                holder.tvIntegral.setText("(剩余金额已兑换"+dto.getRemainExchangePoint()+"积分)");
            }


            // Goods are stored as a JSON array string. An absent or empty string, or an empty
            // parsed array, shows no goods list, "¥0" and a 0-point line, overriding the points
            // visibility set just above.
            if (StringUtils.hasLength(dto.getGiftItem())){
                giftItems = JSON.parseArray(dto.getGiftItem(),GiftItem.class);
                if (giftItems!=null&&giftItems.size()>0){
                    holder.goodsInfoLv.setVisibility(View.VISIBLE);
                    holder.tvCardNum.setText("共"+giftItems.size()+"件商品,合计");
                    // The total is the sum of discountPrice × exchangeCount. For example, items at
                    // 12.5×2 and 3×1 give 25 at i=0 and 28 at i=1, shown as "¥28.0" through
                    // doubleValue().
                    for (int i=0;i<giftItems.size();i++){
                        if ( i == 0){
                            money = giftItems.get(0).getDiscountPrice().multiply(new BigDecimal(giftItems.get(0).getExchangeCount()));
                        }else {
                            money = money.add(new BigDecimal(giftItems.get(i).getExchangeCount()).multiply(giftItems.get(i).getDiscountPrice()));
                        }
                    }
                    holder.tvMoney.setText("¥"+money.doubleValue());
                    // The nested list gets a fresh adapter over this row's parsed goods on every
                    // bind.
                    holder.goodsInfoLv.setAdapter(new GiftInfoAdapter(mContext,giftItems));
                }else {
                    holder.goodsInfoLv.setVisibility(View.GONE);
                    holder.tvCardNum.setText("共0件商品,合计");
                    holder.tvMoney.setText("¥0");
                    holder.tvIntegral.setVisibility(View.VISIBLE);
                    holder.tvIntegral.setText("(剩余金额已兑换0积分)");
                }
            }else {
                holder.goodsInfoLv.setVisibility(View.GONE);
                holder.tvCardNum.setText("共0件商品,合计");
                holder.tvMoney.setText("¥0");
                holder.tvIntegral.setVisibility(View.VISIBLE);
                holder.tvIntegral.setText("(剩余金额已兑换0积分)");
            }

            // All three buttons are hidden first, so a recycled holder never keeps the buttons of
            // its previous record. The branches below reveal only the ones that apply.
            holder.btnGoods.setVisibility(View.GONE);
            holder.btnLeft.setVisibility(View.GONE);
            holder.btnRight.setVisibility(View.GONE);
            // getWay 0 and a null getWay both follow the logistics status. getWay 1 is labelled
            // signed and offers only the customer-service button. Any other getWay value leaves
            // every button hidden.
            if (dto.getGetWay()!=null){
                if (dto.getGetWay().intValue()==0){
                    if (dto.getExpressLogisticsStatus()!=null){
                        // Logistics status 0 to 3 map to not shipped, shipped, signed and
                        // returned. The confirm-receipt button appears only for 1 and 3. The right
                        // button reminds shipment for 0 and views logistics otherwise.
                        if (dto.getExpressLogisticsStatus().intValue()==0){
                            holder.tvType.setText("未发货");
                            holder.btnGoods.setVisibility(View.GONE);
                            holder.btnLeft.setVisibility(View.VISIBLE);
                            holder.btnRight.setVisibility(View.VISIBLE);
                            holder.btnRight.setText("提醒发货");
                        }else if (dto.getExpressLogisticsStatus().intValue()==1){
                            holder.tvType.setText("已发货");
                            holder.btnGoods.setVisibility(View.VISIBLE);
                            holder.btnLeft.setVisibility(View.VISIBLE);
                            holder.btnRight.setVisibility(View.VISIBLE);
                            holder.btnRight.setText("查看物流");
                        }else if (dto.getExpressLogisticsStatus().intValue()==2){
                            holder.tvType.setText("已签收");
                            holder.btnGoods.setVisibility(View.GONE);
                            holder.btnLeft.setVisibility(View.VISIBLE);
                            holder.btnRight.setVisibility(View.VISIBLE);
                            holder.btnRight.setText("查看物流");
                        }else if (dto.getExpressLogisticsStatus().intValue()==3){
                            holder.tvType.setText("已退签");
                            holder.btnGoods.setVisibility(View.VISIBLE);
                            holder.btnLeft.setVisibility(View.VISIBLE);
                            holder.btnRight.setVisibility(View.VISIBLE);
                            holder.btnRight.setText("查看物流");
                        }
                    }else {
                        // With a null logistics status, the label reads "未知" and every button
                        // stays hidden.
                        holder.tvType.setText("未知");
                    }
                }else if (dto.getGetWay().intValue()==1){
                    holder.tvType.setText("已签收");
                    holder.btnGoods.setVisibility(View.GONE);
                    holder.btnLeft.setVisibility(View.GONE);
                    holder.btnRight.setVisibility(View.VISIBLE);
                    holder.btnRight.setText("客服电话");
                }
            }else {
                // Same logistics-status mapping as the getWay 0 branch above.
                if (dto.getExpressLogisticsStatus()!=null){
                    if (dto.getExpressLogisticsStatus().intValue()==0){
                        holder.tvType.setText("未发货");
                        holder.btnGoods.setVisibility(View.GONE);
                        holder.btnLeft.setVisibility(View.VISIBLE);
                        holder.btnRight.setVisibility(View.VISIBLE);
                        holder.btnRight.setText("提醒发货");
                    }else if (dto.getExpressLogisticsStatus().intValue()==1){
                        holder.tvType.setText("已发货");
                        holder.btnGoods.setVisibility(View.VISIBLE);
                        holder.btnLeft.setVisibility(View.VISIBLE);
                        holder.btnRight.setVisibility(View.VISIBLE);
                        holder.btnRight.setText("查看物流");
                    }else if (dto.getExpressLogisticsStatus().intValue()==2){
                        holder.tvType.setText("已签收");
                        holder.btnGoods.setVisibility(View.GONE);
                        holder.btnLeft.setVisibility(View.VISIBLE);
                        holder.btnRight.setVisibility(View.VISIBLE);
                        holder.btnRight.setText("查看物流");
                    }else if (dto.getExpressLogisticsStatus().intValue()==3){
                        holder.tvType.setText("已退签");
                        holder.btnGoods.setVisibility(View.VISIBLE);
                        holder.btnLeft.setVisibility(View.VISIBLE);
                        holder.btnRight.setVisibility(View.VISIBLE);
                        holder.btnRight.setText("查看物流");
                    }
                }else {
                    holder.tvType.setText("未知");
                }
            }


            // Opens a confirmation dialog. Only its confirm button triggers the receipt call;
            // cancel just closes it.
            holder.btnGoods.setOnClickListener(new View.OnClickListener() {//已收货
                @Override
                public void onClick(View v) {
                    //对话框
                    final View myDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm_the_goods, new LinearLayout(mContext));
                    final MyBaseDialog dialog = MyBaseDialog.getDialog(mContext, myDialogView);
                    dialog.show();
                    Button btnCancel = (Button) myDialogView.findViewById(R.id.btn_cancel);
                    Button btnConfirm = (Button) myDialogView.findViewById(R.id.btn_confirm);
                    //取消
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    //确认
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id must be stored before getConfirm(), because giftRecordId()
                            // returns this field. The dialog is dismissed after the call is
                            // started.
                            giftRecordId=dto.getId();
                            confirmReceiptPresenter.getConfirm();
                            dialog.dismiss();
                        }
                    });
                }
            });

            // The left button only ever offers to call customer service. Confirming runs the
            // activity's callPhone().
            holder.btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog alertDialog = new AlertDialog(mContext).builder();
                    alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
                        @Override
                        public void isShowing(boolean flag) {
                        }
                    });
                    alertDialog.setTitle("提示:").setMsg("您将拨打客服电话:"+callPhone)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.callPhone();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            });

            holder.btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen by the label set during bind, so any change to those
                    // labels there must be matched here.
                    if ("提醒发货".equals(holder.btnRight.getText().toString().trim())){
                        // This progress dialog is hidden again in onSuccess or onFailure.
                        mContext.showDialogs();
                        opinionPresenter.submit();
                    }else if ("查看物流".equals(holder.btnRight.getText().toString().trim())){
                        Intent intent=new Intent(mContext,LogisticalInfoActivity.class);
                        // Passes the record's logistics info unchanged to the logistics screen
                        // under the "expressLogisticsInfo" extra.
                        intent.putExtra("expressLogisticsInfo",dto.getExpressLogisticsInfo());
                        mContext.startActivity(intent);
                    }else if ("客服电话".equals(holder.btnRight.getText().toString().trim())){
                        // Same call prompt as the left button, reached when the right button is
                        // labelled for customer service.
                        AlertDialog alertDialog = new AlertDialog(mContext).builder();
                        alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
                            @Override
                            public void isShowing(boolean flag) {
                            }
                        });
                        alertDialog.setTitle("提示:").setMsg("您将拨打客服电话:"+callPhone)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mContext.callPhone();
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns the list size; both branches of the conditional yield the same value.
        return list.size() != 0 ? list.size() : 0;
    }

    /**
     * Keeps the row's views, looked up once when the row is created, so binding does no further
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private  MyListView goodsInfoLv;
        private  TextView tvCardName;
        private  TextView tvDrawTime;
        private  TextView tvExchangeTime;
        private TextView tvCardNum;
        private TextView tvMoney;
        private TextView tvIntegral;
        private TextView tvType;
        private Button btnGoods;
        private Button btnLeft;
        private Button btnRight;
        public MyViewHolder(View itemView) {
            super(itemView);
            goodsInfoLv = (MyListView) itemView.findViewById(R.id.goods_info_lv);
            tvCardName = (TextView) itemView.findViewById(R.id.tv_card_name);
            tvDrawTime = (TextView) itemView.findViewById(R.id.tv_draw_time);
            tvExchangeTime = (TextView) itemView.findViewById(R.id.tv_exchange_time);
            tvCardNum = (TextView) itemView.findViewById(R.id.goods_num_count_tv);
            tvMoney = (TextView) itemView.findViewById(R.id.goods_count_money_tv);
            tvIntegral = (TextView) itemView.findViewById(R.id.surplus_money_hint);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            btnGoods = (Button) itemView.findViewById(R.id.btn_the_goods);
            btnLeft = (Button) itemView.findViewById(R.id.btn_left);
            btnRight = (Button) itemView.findViewById(R.id.btn_right);
        }
    }


}
