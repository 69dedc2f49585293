/*
 * Binds laundry order records into RecyclerView rows and runs the per-row actions on them. Each
 * bind reads the order's status code, fee-payment flag and graded flag. One branch then sets the
 * state label, shows or hides the time, price, score and button rows, and attaches click handlers
 * that capture that order. Pay and review open other screens; cancel and sign-for go through a
 * confirmation dialog to a presenter, and the reminder goes straight to one. The adapter is the
 * view of all four presenters, so their callbacks land here, toggle the activity's progress dialog
 * and, after success, ask for a reload.
 */
package com.pellevex.anjia.washclothes.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.WashClothesOrderDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.vo.WashClothesOrderVo;
import com.pellevex.anjia.washclothes.activities.LaundryPayActivity;
import com.pellevex.anjia.washclothes.activities.LaundryReviewActivity;
import com.pellevex.anjia.washclothes.presenter.CancelWashClothesOrderPresenter;
import com.pellevex.anjia.washclothes.presenter.CancelWashClothesOrderPresenterImpl;
import com.pellevex.anjia.washclothes.presenter.ReceivedOrderPresenter;
import com.pellevex.anjia.washclothes.presenter.ReceivedOrderPresenterImpl;
import com.pellevex.anjia.washclothes.presenter.ReminderWashClothesOrderPresenter;
import com.pellevex.anjia.washclothes.presenter.ReminderWashClothesOrderPresenterImpl;
import com.pellevex.anjia.washclothes.presenter.WashClothesOrderPresenter;
import com.pellevex.anjia.washclothes.presenter.WashClothesOrderPresenterImpl;
import com.pellevex.anjia.washclothes.view.CancelWashClothesOrderView;
import com.pellevex.anjia.washclothes.view.ReceivedOrderView;
import com.pellevex.anjia.washclothes.view.ReminderWashClothesOrderView;
import com.pellevex.anjia.washclothes.view.WashClothesOrderView;
import com.pellevex.anjia.widget.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Implements the view interfaces of the four presenters built in its field initializers, so each
 * presenter reports back to this same object. The host activity it holds supplies inflation,
 * dialogs, toasts, the progress dialog and navigation.
 */
public class WashClothesOrderAdapter extends RecyclerView.Adapter<WashClothesOrderAdapter.ViewHolder> implements WashClothesOrderView,ReminderWashClothesOrderView,CancelWashClothesOrderView,ReceivedOrderView {

    /**
     * Host activity: the context for inflating rows and building dialogs, and the source of
     * showToast, showProgressDialog and dismissProgressDialog used by the callbacks.
     */
    private BaseActivity activity;
    /**
     * Handed to every ViewHolder; a click on a whole row goes here with the adapter position.
     */
    private CustomItemClickListener mCustomItemClickListener;
    /**
     * The same list object the caller passed in, not a copy. getWashOrderSuccess clears and
     * refills it in place, so the caller sees the new contents too.
     */
    private List<WashClothesOrderDto> list;
    /**
     * Told when a reload returns no orders, so the host can show its empty-list background.
     */
    private OnSetNoOrderPagerListener onSetNoOrderPagerListener;
    /**
     * Holds the dialog from the latest showCancel call; each call replaces it with a newly built
     * dialog.
     */
    private Dialog cancelDialog;
    /**
     * orderType, feePayStatus and userGraded are overwritten at the start of every bind and read
     * only within that bind to pick a branch. They carry no per-row state, because the click
     * handlers capture the order object itself.
     */
    private int orderType;
    private int feePayStatus;
    private boolean userGraded = false;
    /**
     * Shared formatter for every displayed timestamp, with a 24-hour clock and the default locale,
     * since no locale is given.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /**
     * Drives the list reload; every success callback calls refreshOrderInfos on it after an
     * action.
     */
    private WashClothesOrderPresenter washClothesOrderPresenter=new WashClothesOrderPresenterImpl(this);
    /**
     * Sends the confirm reminder for status-0 orders; its replies arrive in getSuccess and
     * getFailure.
     */
    private ReminderWashClothesOrderPresenter reminderWashClothesOrderPresenter=new ReminderWashClothesOrderPresenterImpl(this);
    /**
     * Cancels status-0 and status-2 orders after the dialog in showCancel; its replies arrive in
     * cancelSuccess and cancelFailure.
     */
    private CancelWashClothesOrderPresenter cancelWashClothesOrderPresenter= new CancelWashClothesOrderPresenterImpl(this);
    /**
     * Signs for a returned, paid order (status 5, fee flag 1); its replies arrive in
     * receivedOrderSuccess and receivedOrderFailure.
     */
    private ReceivedOrderPresenter receivedOrderPresenter = new ReceivedOrderPresenterImpl(this);

    /**
     * Callback for an empty reload. getWashOrderSuccess calls setNoOrderPager when a reload yields
     * null or no orders, and leaves the current rows untouched in that case.
     */
    public interface OnSetNoOrderPagerListener{
        void setNoOrderPager();
    }

    /**
     * Stores its arguments as given. The list may be null, which getItemCount treats as empty.
     * Only the row-click listener is null-checked before use; the empty-page listener is called
     * directly.
     */
    public WashClothesOrderAdapter(BaseActivity activity, CustomItemClickListener customItemClickListener, List<WashClothesOrderDto>
            list, OnSetNoOrderPagerListener onSetNoOrderPagerListener) {
        this.activity = activity;
        mCustomItemClickListener = customItemClickListener;
        this.list = list;
        this.onSetNoOrderPagerListener=onSetNoOrderPagerListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so the row gets the parent's layout params, but passes false
        // because RecyclerView attaches the row itself. Every row uses the same layout, so
        // viewType is ignored.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_wash_clothes_order_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mCustomItemClickListener);
        return viewHolder;
    }

    /**
     * Runs at most one branch, chosen from the order's status and, for statuses 4, 5 and 6, the
     * fee or graded flag. Each branch sets the serial, the state text and the row visibilities for
     * its case. Holders are reused across orders, so branches set visibility and label text
     * explicitly and reattach click handlers on every bind, so that each handler acts on the
     * current order. A null entry leaves the holder unchanged.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WashClothesOrderDto dto = list.get(position);
        if (dto!=null){
            // The status values handled are 0 to 6. Statuses 4 and 5 are split by feePayStatus 0
            // or 1, and status 6 is split by userGraded.
            orderType=dto.getStatus();
            feePayStatus=dto.getFeePayStatus();
            userGraded=dto.isUserGraded();
            // Status 1, shown as cancelled: only the serial, the pickup window and the cancel time
            // appear. The whole button bar is hidden, so its individual buttons need no setup
            // here.
            if (orderType==1){
                if (dto.getOutTradeNo()!=null){
                    // The displayed serial drops the first four characters of the trade number, so
                    // that value is expected to be at least four characters long. A null trade
                    // number shows the unknown placeholder instead; every branch repeats this
                    // step.
                    holder.tvOrderSerial.setText(dto.getOutTradeNo().toString().substring(4));
                }else {
                    holder.tvOrderSerial.setText("未知");
                }
                holder.tvOrderState.setText("已取消");
                holder.llOrderScore.setVisibility(View.GONE);//评分
                holder.rlPayButton.setVisibility(View.GONE);//按钮
                holder.llOrderPlaceTime.setVisibility(View.GONE);//下单
                holder.llOrderPrice.setVisibility(View.GONE);//金额
                holder.llOrderEndTime.setVisibility(View.GONE);//完成时间

                holder.llOrderStartTime.setVisibility(View.VISIBLE);//预计开始
                holder.llOrderCancelTime.setVisibility(View.VISIBLE);//取消时间
                // The pickup window string holds a start and an end timestamp joined by a comma. A
                // null value, a missing comma, a missing part or a part that is too short all fall
                // back to the unknown placeholder.
                if (dto.getTakingDate()!=null){
                    if (dto.getTakingDate().contains(",")){//起止时间以逗号分隔

                        // Dashes become slashes before the split, so the start matches the sdf
                        // style. For example, a value shaped yyyy-MM-dd HH:mm:ss,yyyy-MM-dd
                        // HH:mm:ss yields yyyy/MM/dd HH:mm from the first 16 characters of the
                        // start and HH:mm from characters 11 to 15 of the end, joined by a dash.
                        String[] date=dto.getTakingDate().replace("-","/").split(",");
                        if (date.length>1){
                            // substring(0,16) needs at least 16 characters in the start part. The
                            // end part needs at least 16 characters so that five time characters
                            // follow index 11.
                            if (date[0].length()>15&&date[1].length()>15){
                                String time=date[0].substring(0,16);
                                String times=date[1].substring(11).substring(0,5);
                                holder.tvOrderStartTime.setText(time+"-"+times);
                            }else {
                                holder.tvOrderStartTime.setText("未知");
                            }
                        }else{
                            holder.tvOrderStartTime.setText("未知");
                        }
                    }else {
                        holder.tvOrderStartTime.setText("未知");
                    }
                }else {
                    holder.tvOrderStartTime.setText("未知");
                }
                // The cancel time comes from the order's cancel date, formatted by sdf; null shows
                // the placeholder.
                if (dto.getCancelDate()!=null){
                    holder.tvOrderCancelTime.setText(sdf.format(dto.getCancelDate()));
                }else {
                    holder.tvOrderCancelTime.setText("未知");
                }
            }else if (orderType==0){
                // Status 0, shown as awaiting confirmation: the serial, the pickup window, and the
                // cancel and remind buttons.
                if (dto.getOutTradeNo()!=null){
                    holder.tvOrderSerial.setText(dto.getOutTradeNo().toString().substring(4));
                }else {
                    holder.tvOrderSerial.setText("未知");
                }
                holder.tvOrderState.setText("待确认");
                holder.llOrderStartTime.setVisibility(View.VISIBLE);
                holder.llOrderCancelTime.setVisibility(View.GONE);
                holder.llOrderPlaceTime.setVisibility(View.GONE);
                holder.llOrderEndTime.setVisibility(View.GONE);
                holder.llOrderPrice.setVisibility(View.GONE);
                holder.llOrderScore.setVisibility(View.GONE);
                // The bar is shown and each of its five buttons is set one by one, because a
                // reused holder may have had any of them visible.
                holder.rlPayButton.setVisibility(View.VISIBLE);
                holder.buttonToPay.setVisibility(View.GONE);
                holder.buttonToEvaluation.setVisibility(View.GONE);
                holder.buttonToClothes.setVisibility(View.GONE);
                holder.buttontoCancelOrder.setVisibility(View.VISIBLE);
                holder.buttonRemindToConfirm.setVisibility(View.VISIBLE);

                if (dto.getTakingDate()!=null){
                    if (dto.getTakingDate().contains(",")){//起止时间以逗号分隔

                        String[] date=dto.getTakingDate().replace("-","/").split(",");
                        if (date.length>1){
                            if (date[0].length()>15&&date[1].length()>15){
                                String time=date[0].substring(0,16);
                                String times=date[1].substring(11).substring(0,5);
                                holder.tvOrderStartTime.setText(time+"-"+times);
                            }else {
                                holder.tvOrderStartTime.setText("未知");
                            }
                        }else{
                            holder.tvOrderStartTime.setText("未知");
                        }
                    }else {
                        holder.tvOrderStartTime.setText("未知");
                    }
                }else {
                    holder.tvOrderStartTime.setText("未知");
                }

                // Both buttons are rebound on every bind. Each listener captures the final dto of
                // this bind, not the shared orderType fields.
                holder.buttontoCancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancel(dto);
                    }
                });
                holder.buttonRemindToConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reminder is sent at once, with no dialog, no progress indicator and
                        // no null check on the trade number.
                        reminderWashClothesOrderPresenter.raminderWashClothesOrder(new WashClothesOrderVo(dto.getOutTradeNo()));
                    }
                });


            }else if (orderType==3){
                // Status 3, shown as refused by the merchant: the same visible rows as status 1,
                // with the whole button bar hidden.
                if (dto.getOutTradeNo()!=null){
                    holder.tvOrderSerial.setText(dto.getOutTradeNo().toString().substring(4));
                }else {
                    holder.tvOrderSerial.setText("未知");
                }
                holder.tvOrderState.setText("商家已拒绝");
                holder.llOrderPlaceTime.setVisibility(View.GONE);
                holder.llOrderEndTime.setVisibility(View.GONE);
                holder.llOrderPrice.setVisibility(View.GONE);
                holder.llOrderScore.setVisibility(View.GONE);
                holder.rlPayButton.setVisibility(View.GONE);

                holder.llOrderStartTime.setVisibility(View.VISIBLE);//预计开始
                holder.llOrderCancelTime.setVisibility(View.VISIBLE);//取消时间
                if (dto.getTakingDate()!=null){
                    if (dto.getTakingDate().contains(",")){//起止时间以逗号分隔

                        String[] date=dto.getTakingDate().replace("-","/").split(",");
                        if (date.length>1){
                            if (date[0].length()>15&&date[1].length()>15){
                                String time=date[0].substring(0,16);
                                String times=date[1].substring(11).substring(0,5);
                                holder.tvOrderStartTime.setText(time+"-"+times);
                            }else {
                                holder.tvOrderStartTime.setText("未知");
                            }
                        }else{
                            holder.tvOrderStartTime.setText("未知");
                        }
                    }else {
                        holder.tvOrderStartTime.setText("未知");
                    }
                }else {
                    holder.tvOrderStartTime.setText("未知");
                }
                // The cancel-time row here shows the merchant confirm date rather than a cancel
                // date.
                if (dto.getBusinessConfirmDate()!=null){
                    holder.tvOrderCancelTime.setText(sdf.format(dto.getBusinessConfirmDate()));
                }else {
                    holder.tvOrderCancelTime.setText("未知");
                }


            }else if (orderType==4&&feePayStatus==1){
                // Status 4 with fee flag 1, shown as in service: the placed time and the price
                // only, with no buttons.
                if (dto.getOutTradeNo()!=null){
                    holder.tvOrderSerial.setText(dto.getOutTradeNo().toString().substring(4));
                }else {
                    holder.tvOrderSerial.setText("未知");
                }
                holder.tvOrderState.setText("服务中");

                holder.llOrderStartTime.setVisibility(View.GONE);
                holder.llOrderCancelTime.setVisibility(View.GONE);
                holder.llOrderPlaceTime.setVisibility(View.VISIBLE);
                holder.llOrderPrice.setVisibility(View.VISIBLE);
                holder.llOrderEndTime.setVisibility(View.GONE);
                holder.llOrderScore.setVisibility(View.GONE);
                holder.rlPayButton.setVisibility(View.GONE);
                if (dto.getCreateDate()!=null){
                    holder.tvOrderPlaceTime.setText(sdf.format(dto.getCreateDate()));
                }else {
                    holder.tvOrderPlaceTime.setText("未知");
                }
                if (dto.getTotalFee()!=null){
                    // The price is the fee's string form with the yuan suffix appended; for
                    // example, a total fee whose string form is 25 shows as 25元.
                    holder.tvOrderPrice.setText(dto.getTotalFee()+"元");
                }else {
                    holder.tvOrderPrice.setText("未知");
                }
            }else if (orderType==6&&userGraded){
                // Status 6 after the user has graded: the placed, price and finish rows plus the
                // star score, with the button bar hidden.
                if (dto.getOutTradeNo()!=null){
                    holder.tvOrderSerial.setText(dto.getOutTradeNo().toString().substring(4));
                }else {
                    holder.tvOrderSerial.setText("未知");
                }
                holder.tvOrderState.setText("已完成");

                holder.llOrderStartTime.setVisibility(View.GONE);
                holder.llOrderCancelTime.setVisibility(View.GONE);
                holder.llOrderPlaceTime.setVisibility(View.VISIBLE);
                holder.llOrderPrice.setVisibility(View.VISIBLE);
                holder.llOrderEndTime.setVisibility(View.VISIBLE);
                holder.llOrderScore.setVisibility(View.VISIBLE);



                //星星

                if (dto.getGradeScore()==1){
                    holder.imageSearchFirst.setImageResource(R.drawable.image_comment);
                    holder.imageSearchTwo.setImageResource(R.drawable.image_commenting);
                    holder.imageSearchThree.setImageResource(R.drawable.image_commenting);
                    holder.imageSearchFour.setImageResource(R.drawable.image_commenting);
                    holder.imageSearchFive.setImageResource(R.drawable.image_commenting);
                }else if (dto.getGradeScore()==2){
                    holder.imageSearchFirst.setImageResource(R.drawable.image_comment);
                    holder.imageSearchTwo.setImageResource(R.drawable.image_comment);
                    holder.imageSearchThree.setImageResource(R.drawable.image_commenting);
                    holder.imageSearchFour.setImageResource(R.drawable.image_commenting);
                    holder.imageSearchFive.setImageResource(R.drawable.image_commenting);
                }else if (dto.getGradeScore()==3){
                    holder.imageSearchFirst.setImageResource(R.drawable.image_comment);
                    holder.imageSearchTwo.setImageResource(R.drawable.image_comment);
                    holder.imageSearchThree.setImageResource(R.drawable.image_comment);
                    holder.imageSearchFour.setImageResource(R.drawable.image_commenting);
                    holder.imageSearchFive.setImageResource(R.drawable.image_commenting);
                }else if(dto.getGradeScore()==4){
                    holder.imageSearchFirst.setImageResource(R.drawable.image_comment);
                    holder.imageSearchTwo.setImageResource(R.drawable.image_comment);
                    holder.imageSearchThree.setImageResource(R.drawable.image_comment);
                    holder.imageSearchFour.setImageResource(R.drawable.image_comment);
                    holder.imageSearchFive.setImageResource(R.drawable.image_commenting);

                }else if (dto.getGradeScore()==5){
                    holder.imageSearchFirst.setImageResource(R.drawable.image_comment);
                    holder.imageSearchTwo.setImageResource(R.drawable.image_comment);
                    holder.imageSearchThree.setImageResource(R.drawable.image_comment);
                    holder.imageSearchFour.setImageResource(R.drawable.image_comment);
                    holder.imageSearchFive.setImageResource(R.drawable.image_comment);
                }

                holder.rlPayButton.setVisibility(View.GONE);
                if (dto.getCreateDate()!=null){
                    holder.tvOrderPlaceTime.setText(sdf.format(dto.getCreateDate()));
                }else {
                    holder.tvOrderPlaceTime.setText("未知");
                }
                holder.llOrderPrice.setVisibility(View.VISIBLE);
                if (dto.getTotalFee()!=null){
                    holder.tvOrderPrice.setText(dto.getTotalFee()+"元");
                }else {
                    holder.tvOrderPrice.setText("未知");
                }
                if (dto.getFinishedDate()!=null){
                    // The label is set in both cases because status 2 reuses this row with a
                    // different label, and a recycled holder would otherwise keep that label.
                    holder.tvOrderEndTimeText.setText("完成时间：");
                    holder.tvOrderEndTime.setText(sdf.format(dto.getFinishedDate()));
                }else {
                    holder.tvOrderEndTimeText.setText("完成时间：");
                    holder.tvOrderEndTime.setText("未知");
                }

            }else if (orderType==6&&!userGraded){
                // Status 6 before grading: the same completion rows, without the score, and a
                // button bar holding only the review button.
                if (dto.getOutTradeNo()!=null){
                    holder.tvOrderSerial.setText(dto.getOutTradeNo().toString().substring(4));
                }else {
                    holder.tvOrderSerial.setText("未知");
                }
                holder.tvOrderState.setText("已完成");

                holder.llOrderStartTime.setVisibility(View.GONE);
                holder.llOrderCancelTime.setVisibility(View.GONE);
                holder.llOrderPlaceTime.setVisibility(View.VISIBLE);
                holder.llOrderPrice.setVisibility(View.VISIBLE);
                holder.llOrderEndTime.setVisibility(View.VISIBLE);
                holder.llOrderScore.setVisibility(View.GONE);
                // Only the review button in the bar is shown; the four other buttons are hidden
                // further down.
                holder.rlPayButton.setVisibility(View.VISIBLE);
                if (dto.getCreateDate()!=null){
                    holder.tvOrderPlaceTime.setText(sdf.format(dto.getCreateDate()));
                }else {
                    holder.tvOrderPlaceTime.setText("未知");
                }
                holder.llOrderPrice.setVisibility(View.VISIBLE);
                if (dto.getTotalFee()!=null){
                    holder.tvOrderPrice.setText(dto.getTotalFee()+"元");
                }else {
                    holder.tvOrderPrice.setText("未知");
                }
                if (dto.getFinishedDate()!=null){
                    holder.tvOrderEndTimeText.setText("完成时间：");
                    holder.tvOrderEndTime.setText(sdf.format(dto.getFinishedDate()));
                }else {
                    holder.tvOrderEndTimeText.setText("完成时间：");
                    holder.tvOrderEndTime.setText("未知");
                }

                holder.buttonToPay.setVisibility(View.GONE);
                holder.buttonToEvaluation.setVisibility(View.VISIBLE);
                holder.buttonToClothes.setVisibility(View.GONE);
                holder.buttontoCancelOrder.setVisibility(View.GONE);
                holder.buttonRemindToConfirm.setVisibility(View.GONE);
                // Opens the review screen for this order, passing the trade number under the key
                // outTradeno. With no trade number it shows a toast and stays on this screen.
                holder.buttonToEvaluation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(activity,LaundryReviewActivity.class);
                        if (dto.getOutTradeNo()!=null){
                            intent.putExtra("outTradeno",dto.getOutTradeNo());
                            activity.startActivity(intent);
                        }else {
                            Toast.makeText(activity,"未获取到订单信息，请稍后再试",Toast.LENGTH_LONG).show();
                        }
                    }
                });


            }else if (orderType==2){
                // Status 2, shown as confirmed by the merchant: the pickup window, the end-time
                // row relabelled for the merchant confirm date, and only the cancel button.
                if (dto.getOutTradeNo()!=null){
                    holder.tvOrderSerial.setText(dto.getOutTradeNo().toString().substring(4));
                }else {
                    holder.tvOrderSerial.setText("未知");
                }
                holder.tvOrderState.setText("商户已确认");
                holder.llOrderScore.setVisibility(View.GONE);
                holder.rlPayButton.setVisibility(View.VISIBLE);
                holder.buttonToPay.setVisibility(View.GONE);
                holder.buttonToEvaluation.setVisibility(View.GONE);
                holder.buttonToClothes.setVisibility(View.GONE);
                holder.buttontoCancelOrder.setVisibility(View.VISIBLE);
                holder.buttonRemindToConfirm.setVisibility(View.GONE);
                holder.llOrderStartTime.setVisibility(View.VISIBLE);//预计开始
                holder.llOrderCancelTime.setVisibility(View.GONE);//取消时间
                holder.llOrderPlaceTime.setVisibility(View.GONE);//下单
                holder.llOrderPrice.setVisibility(View.GONE);//金额
                // The end-time row is shown with the merchant confirm label set below, which is
                // why the status-6 branches rewrite their own label.
                holder.llOrderEndTime.setVisibility(View.VISIBLE);

                if (dto.getTakingDate()!=null){
                    if (dto.getTakingDate().contains(",")){//起止时间以逗号分隔

                        String[] date=dto.getTakingDate().replace("-","/").split(",");
                        if (date.length>1){
                            if (date[0].length()>15&&date[1].length()>15){
                                String time=date[0].substring(0,16);
                                String times=date[1].substring(11).substring(0,5);
                                holder.tvOrderStartTime.setText(time+"-"+times);
                            }else {
                                holder.tvOrderStartTime.setText("未知");
                            }
                        }else{
                            holder.tvOrderStartTime.setText("未知");
                        }
                    }else {
                        holder.tvOrderStartTime.setText("未知");
                    }
                }else {
                    holder.tvOrderStartTime.setText("未知");
                }

                if (dto.getBusinessConfirmDate()!=null){
                    holder.tvOrderEndTimeText.setText("商户确定时间：");
                    holder.tvOrderEndTime.setText(sdf.format(dto.getBusinessConfirmDate()));
                }else {
                    holder.tvOrderEndTimeText.setText("商户确定时间：");
                    holder.tvOrderEndTime.setText("未知");
                }

                holder.buttontoCancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancel(dto);
                    }
                });

            }else if (orderType==5&&feePayStatus==1){
                // Status 5 with fee flag 1, shown as returned by the merchant: the placed time,
                // the price and only the sign-for button.
                if (dto.getOutTradeNo()!=null){
                    holder.tvOrderSerial.setText(dto.getOutTradeNo().toString().substring(4));
                }else {
                    holder.tvOrderSerial.setText("未知");
                }
                holder.tvOrderState.setText("商户已送回");
                holder.llOrderStartTime.setVisibility(View.GONE);
                holder.llOrderCancelTime.setVisibility(View.GONE);
                holder.llOrderPlaceTime.setVisibility(View.VISIBLE);
                holder.llOrderPrice.setVisibility(View.VISIBLE);
                holder.llOrderEndTime.setVisibility(View.GONE);
                holder.llOrderScore.setVisibility(View.GONE);
                holder.rlPayButton.setVisibility(View.VISIBLE);
                holder.buttonToPay.setVisibility(View.GONE);
                holder.buttonToEvaluation.setVisibility(View.GONE);
                holder.buttonToClothes.setVisibility(View.VISIBLE);
                holder.buttontoCancelOrder.setVisibility(View.GONE);
                holder.buttonRemindToConfirm.setVisibility(View.GONE);
                if (dto.getCreateDate()!=null){
                    holder.tvOrderPlaceTime.setText(sdf.format(dto.getCreateDate()));
                }else {
                    holder.tvOrderPlaceTime.setText("未知");
                }
                if (dto.getTotalFee()!=null){
                    holder.tvOrderPrice.setText(dto.getTotalFee()+"元");
                }else {
                    holder.tvOrderPrice.setText("未知");
                }


                // Sign-for goes through a confirm dialog built fresh on each click; the showing
                // callback is left empty.
                holder.buttonToClothes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog dialog = new AlertDialog(activity);
                        dialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
                            @Override
                            public void isShowing(boolean isShowing) {

                            }
                        });
                        // builder() is called first, then the title, message and both buttons are
                        // set, and show() comes last.
                        dialog.builder();
                        dialog.setTitle("提示");
                        dialog.setMsg("确定签收吗？");
                        dialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismissDialog();
                            }
                        });

                        dialog.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes before the request. The progress dialog opened
                                // here is closed by receivedOrderSuccess or receivedOrderFailure.
                                dialog.dismissDialog();
                                if (dto.getOutTradeNo()!=null){
                                    showProgress();
                                    receivedOrderPresenter.getReceivedOrder(new WashClothesOrderVo(dto.getOutTradeNo()));
                                }else {
                                    Toast.makeText(activity,"未获取到订单信息，请稍后再试",Toast.LENGTH_LONG).show();
                                }

                            }
                        });

                        dialog.show();

                    }
                });


            }else if((orderType==4&&feePayStatus==0)||(orderType==5&&feePayStatus==0)){
                // Status 4 or 5 with fee flag 0, shown as awaiting payment: the placed time, the
                // price and only the pay button.
                if (dto.getOutTradeNo()!=null){
                    holder.tvOrderSerial.setText(dto.getOutTradeNo().toString().substring(4));
                }else {
                    holder.tvOrderSerial.setText("未知");
                }
                holder.tvOrderState.setText("待支付");
                holder.llOrderStartTime.setVisibility(View.GONE);
                holder.llOrderCancelTime.setVisibility(View.GONE);
                holder.llOrderEndTime.setVisibility(View.GONE);

                holder.llOrderPlaceTime.setVisibility(View.VISIBLE);
                if (dto.getCreateDate()!=null){
                    holder.tvOrderPlaceTime.setText(sdf.format(dto.getCreateDate()));
                }else {
                    holder.tvOrderPlaceTime.setText("未知");
                }

                holder.llOrderPrice.setVisibility(View.VISIBLE);
                if (dto.getTotalFee()!=null){
                    holder.tvOrderPrice.setText(dto.getTotalFee()+"元");
                }else {
                    holder.tvOrderPrice.setText("未知");
                }
                holder.llOrderScore.setVisibility(View.GONE);
                holder.rlPayButton.setVisibility(View.VISIBLE);
                holder.buttonToPay.setVisibility(View.VISIBLE);
                holder.buttonToEvaluation.setVisibility(View.GONE);
                holder.buttonToClothes.setVisibility(View.GONE);
                holder.buttontoCancelOrder.setVisibility(View.GONE);
                holder.buttonRemindToConfirm.setVisibility(View.GONE);

                // Opens the payment screen with the whole order object under the key orderDto.
                // With no trade number the click does nothing.
                holder.buttonToPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dto.getOutTradeNo()!=null){
                            Intent intent=new Intent(activity, LaundryPayActivity.class);
                            intent.putExtra("orderDto",dto);
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a new cancel dialog from dialog_cancel_order on every call and keeps it in
     * cancelDialog, so the button handlers can dismiss it. Confirming closes the dialog, opens the
     * progress dialog and sends the cancel for this order; the reply comes back through
     * cancelSuccess or cancelFailure. A null trade number gives a toast and no request.
     */
    private void showCancel(final WashClothesOrderDto dto) {
        cancelDialog= AxdDialogUtils.getDialog(activity,R.layout.dialog_cancel_order);
        Button cancel= (Button) cancelDialog.findViewById(R.id.button_authorization_false);
        Button confirm= (Button) cancelDialog.findViewById(R.id.button_authorization_true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the dialog; nothing is sent.
                cancelDialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                if (dto.getOutTradeNo()!=null){
                    showProgress();
                    cancelWashClothesOrderPresenter.cancelWashClothesOrder(new WashClothesOrderVo(dto.getOutTradeNo()));
                }else {
                    activity.showToast("未获取到订单信息，请稍后再试");
                }
            }
        });
        cancelDialog.show();
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list != null ? list.size() : 0;
    }

    /**
     * Result of a list reload. It first closes the progress dialog that the action callback opened
     * before starting the reload. A non-empty result replaces the list contents in place and
     * redraws all rows. A null or empty result keeps the old rows and asks the host to show its
     * empty page.
     */
    @Override
    public void getWashOrderSuccess(List<WashClothesOrderDto> washClothesOrderDtos) {
        hideProgress();
        if (washClothesOrderDtos!=null&&washClothesOrderDtos.size()>0){
            list.clear();
            list.addAll(washClothesOrderDtos);
            notifyDataSetChanged();
        }else {//设置list无数据背景图
            onSetNoOrderPagerListener.setNoOrderPager();
        }
    }

    @Override
    public void getWashOrderFailure(String msg) {
        // The reload failed: closes the progress dialog and shows the presenter's message as
        // given.
        hideProgress();
        activity.showToast(msg);
    }

    /**
     * Opens the activity's progress dialog with an empty message. The cancel, sign-for and reload
     * paths each pair it with a hideProgress in their callbacks.
     */
    @Override
    public void showProgress() {
        activity.showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        activity.dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        // Shows a presenter's message as a toast without touching the progress dialog.
        activity.showToast(msg);
    }

    /**
     * The reminder succeeded: closes any progress dialog and shows a fixed toast saying the
     * merchant was reminded, not the server message. It then reopens progress and reloads the
     * list; the reload callbacks close the dialog again.
     */
    @Override
    public void getSuccess(String msg) {
        hideProgress();
        activity.showToast("已提醒商家接单");
        showProgress();
        washClothesOrderPresenter.refreshOrderInfos();
    }

    @Override
    public void getFailure(String msg) {
        // The reminder failed: closes progress and shows the message given.
        hideProgress();
        activity.showToast(msg);
    }

    /**
     * The cancel succeeded: the same hide, toast, show and reload sequence as getSuccess, with a
     * fixed cancelled toast.
     */
    @Override
    public void cancelSuccess(String msg) {
        hideProgress();
        activity.showToast("取消成功");
        showProgress();
        washClothesOrderPresenter.refreshOrderInfos();
    }

    @Override
    public void cancelFailure(String msg) {
        // The cancel failed: closes progress and shows the message given; the list is not
        // reloaded.
        hideProgress();
        activity.showToast(msg);
    }

    /**
     * The sign-for succeeded: the same hide, toast, show and reload sequence, with a fixed signed
     * toast.
     */
    @Override
    public void receivedOrderSuccess(String msg) {
        hideProgress();
        activity.showToast("签收成功");
        showProgress();
        washClothesOrderPresenter.refreshOrderInfos();
    }

    @Override
    public void receivedOrderFailure(String msg) {
        // The sign-for failed: closes progress and shows the message given; the list is not
        // reloaded.
        hideProgress();
        activity.showToast(msg);
    }

    /**
     * Looks up every child view of one order row once, at creation, so a bind only sets text,
     * images, visibility and listeners. A click on the whole row goes to the shared item listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvOrderSerial;
        private TextView tvOrderState;
        private TextView tvOrderStartTime;
        private TextView tvOrderCancelTime;
        private TextView tvOrderPlaceTime;
        private TextView tvOrderPrice;
        private TextView tvOrderEndTime;
        private TextView tvOrderEndTimeText;

        private RelativeLayout rlPayButton;
        private Button buttonToPay;
        private Button buttonToEvaluation;
        private Button buttonToClothes;
        private Button buttontoCancelOrder;
        private Button buttonRemindToConfirm;

        private LinearLayout llOrderScore;

        private ImageView imageSearchFirst;
        private ImageView imageSearchTwo;
        private ImageView imageSearchThree;
        private ImageView imageSearchFour;
        private ImageView imageSearchFive;

        private LinearLayout llOrderStartTime;
        private LinearLayout llOrderCancelTime;
        private LinearLayout llOrderPlaceTime;
        private LinearLayout llOrderPrice;
        private LinearLayout llOrderEndTime;
        /**
         * May be null; onClick checks it before use.
         */
        private CustomItemClickListener mCustomItemClickListener;

        public ViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
            super(itemView);
            mCustomItemClickListener = customItemClickListener;
            // The holder listens for clicks on the row itself. The buttons inside get their own
            // listeners in onBindViewHolder.
            itemView.setOnClickListener(this);
            tvOrderSerial = (TextView) itemView.findViewById(R.id.tv_wash_order_serial);
            tvOrderState = (TextView) itemView.findViewById(R.id.tv_wash_order_state);
            tvOrderStartTime = (TextView) itemView.findViewById(R.id.tv_wash_order_start_time);
            tvOrderCancelTime = (TextView) itemView.findViewById(R.id.tv_wash_order_cancel_time);
            tvOrderPlaceTime = (TextView) itemView.findViewById(R.id.tv_wash_order_place_time);
            tvOrderPrice = (TextView) itemView.findViewById(R.id.tv_wash_order_price);
            tvOrderEndTime = (TextView) itemView.findViewById(R.id.tv_wash_order_end_time);
            tvOrderEndTimeText = (TextView) itemView.findViewById(R.id.tv_wash_order_end_time_text);


            rlPayButton = (RelativeLayout) itemView.findViewById(R.id.rl_pay_button);
            buttonToPay = (Button) itemView.findViewById(R.id.button_to_pay);
            buttonToEvaluation = (Button) itemView.findViewById(R.id.button_to_evaluation);
            buttonToClothes = (Button) itemView.findViewById(R.id.button_to_clothes);
            buttontoCancelOrder = (Button) itemView.findViewById(R.id.button_wash_clothes_cancel_order);
            buttonRemindToConfirm= (Button) itemView.findViewById(R.id.button_remind_to_confirm);

            llOrderScore = (LinearLayout) itemView.findViewById(R.id.ll_wash_order_score);
            imageSearchFirst = (ImageView) itemView.findViewById(R.id.image_search_first);
            imageSearchTwo = (ImageView) itemView.findViewById(R.id.image_search_two);
            imageSearchThree = (ImageView) itemView.findViewById(R.id.image_search_three);
            imageSearchFour = (ImageView) itemView.findViewById(R.id.image_search_four);
            imageSearchFive = (ImageView) itemView.findViewById(R.id.image_search_five);

            llOrderStartTime = (LinearLayout) itemView.findViewById(R.id.ll_wash_order_start_time);
            llOrderCancelTime = (LinearLayout) itemView.findViewById(R.id.ll_wash_order_cancel_time);
            llOrderPlaceTime = (LinearLayout) itemView.findViewById(R.id.ll_wash_order_place_time);
            llOrderPrice = (LinearLayout) itemView.findViewById(R.id.ll_wash_order_price);
            llOrderEndTime = (LinearLayout) itemView.findViewById(R.id.ll_wash_order_end_time);
        }

        /**
         * Forwards the clicked view and the holder's current adapter position. RecyclerView
         * reports that position as NO_POSITION (-1) when it is not currently known, for example
         * while the item is being removed.
         */
        @Override
        public void onClick(View v) {
            if (mCustomItemClickListener != null) {
                mCustomItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }


}
