/*
 * Renders one row per illegal order and picks the state text and up to two buttons from the
 * order's status, fee-pay, addition-service, review and complaint fields. Some buttons start other
 * activities and pass the order number or the order itself as extras. Others open one of two
 * confirmation dialogs, which call IllegalOrderPresenter. That presenter reports back through the
 * IllegalOrderDetailView methods this adapter implements, and on success they ask a second
 * presenter, built on the host activity, to reload the list. The dialogs are built once and
 * reused, so the order each one acts on is passed through fields set just before it is shown.
 */
package com.pellevex.anjia.illegal.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.illegal.activity.AppealActivity;
import com.pellevex.anjia.illegal.activity.ContinueToPayActivity;
import com.pellevex.anjia.illegal.activity.IllegalCommentActivity;
import com.pellevex.anjia.illegal.activity.SubmitOrderActivity;
import com.pellevex.anjia.illegal.dto.MyOrderIllegalDto;
import com.pellevex.anjia.illegal.presenter.IllegalOrderPresenter;
import com.pellevex.anjia.illegal.presenter.IllegalOrderPresenterImpl;
import com.pellevex.anjia.illegal.presenter.MyOrderIllegalPresenterImpl;
import com.pellevex.anjia.illegal.view.MyOrderIllegalView;
import com.pellevex.anjia.illegal.view.IllegalOrderDetailView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.activities.OrderActivity;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.widget.AlertDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IllegalOrderDetailView so that the cancel and additional-service requests report to
 * this adapter. Implements OnShowingListener because it registers itself on both dialogs.
 */
public class MyOrderIllegalAdapter extends RecyclerView.Adapter<MyOrderIllegalAdapter.ViewHolder> implements IllegalOrderDetailView , AlertDialog.OnShowingListener{
    private CustomItemClickListener mCustomItemClickListener;

    /**
     * Replaced in the constructor by the caller's list reference; a null list shows zero rows.
     */
    private List<MyOrderIllegalDto> mList=new ArrayList<>();
    private BaseActivity mActivity;
    /**
     * Built on the host activity, which must implement MyOrderIllegalView, so a refresh started
     * here delivers its results to the activity and not to this adapter.
     */
    private MyOrderIllegalPresenterImpl mPresenter;
    /**
     * Formats creation dates as year/month/day followed by a 24-hour hour:minute, with slashes
     * between the date parts.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH:mm");
    private  AlertDialog cancelDialog;    //取消的dialog
    private  AlertDialog serviceDialog;      //附加服务dialog
    /**
     * serviceOrderNo and serviceButton hold the target of the most recently opened service dialog;
     * the dialog's confirm listener is created only once and reads them when tapped.
     */
    private String serviceOrderNo;
    private Button serviceButton;
    /**
     * Order number for the cancel dialog, set on every showCancelDialog call and read by its
     * confirm listener.
     */
    private String cancelOrderNo;
    /**
     * Created in a field initializer with this adapter as its view, so cancelOrderSuccess,
     * confirmAdditionServiceSuccess, showMsg and the progress callbacks receive its results.
     */
    private IllegalOrderPresenter presenter = new IllegalOrderPresenterImpl(this);

    /**
     * The intersection bound needs one object that is both a BaseActivity, which starts activities
     * and shows progress, and a MyOrderIllegalView, which receives the refreshed list.
     */
    public <A extends BaseActivity & MyOrderIllegalView> MyOrderIllegalAdapter(A activity, List<MyOrderIllegalDto> list, CustomItemClickListener customItemClickListener) {
        this.mList = list;
        this.mActivity = activity;
        this.mCustomItemClickListener = customItemClickListener;
        mPresenter = new MyOrderIllegalPresenterImpl(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_illegal_order, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mCustomItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MyOrderIllegalDto dto = mList.get(position);
        if (dto != null) {
            // Only statuses 0 to 4 are bound; a row with any other status, or a null entry, is
            // left exactly as a recycled view last showed it.
            if (dto.getStatus() >= 0 && dto.getStatus() <= 4) {
                if (!TextUtils.isEmpty(dto.getOrderNo())) {
                    holder.tv_illegal_order_number.setText(dto.getOrderNo());
                } else {
                    holder.tv_illegal_order_number.setText("未知");
                }
                if (dto.getCreateDate() != null) {
                    holder.tv_illegal_order_start_time.setText(sdf.format(dto.getCreateDate()));
                } else {
                    holder.tv_illegal_order_start_time.setText("未知");
                }
                double  fineAmount = dto.getFineAmount();
                double serviceAmount = dto.getServiceAmount();
                double invoiceFreight = dto.getInvoiceFreight();
                // BigDecimal.valueOf goes through Double.toString, so adding 0.1 and 0.2 gives 0.3
                // instead of the 0.30000000000000004 that plain double addition gives.
                BigDecimal money= BigDecimal.valueOf(fineAmount).add(BigDecimal.valueOf(serviceAmount)).add(BigDecimal.valueOf(invoiceFreight));
                // The sum keeps the decimal part of its amounts, so a whole amount shows as
                // 240.0, not 240.
                holder.tv_illegal_order_money.setText(money + "");
                // Rows are recycled, so every view that a branch below may show, hide, disable or
                // restyle is first put back to its default. btn_right in particular is re-enabled
                // and given its normal drawable, because several branches disable it.
                holder.btn_left.setVisibility(View.GONE);
                holder.btn_right.setVisibility(View.GONE);
                holder.btn_right.setEnabled(true);
                holder.btn_right.setBackgroundResource(R.drawable.wash_clothes_order_button_shape);
                holder.rl_button_illegal_order.setVisibility(View.VISIBLE);
                holder.ll_illegal_score.setVisibility(View.GONE);
                holder.tv_illegal_order_continue_pay.setVisibility(View.GONE);
                holder.tv_illegal_pay_one.setVisibility(View.GONE);
                holder.tv_illegal_pay_two.setVisibility(View.GONE);
                // Each status sets the state text. Later branches then show only the buttons that
                // state needs, on top of the reset defaults.
                switch (dto.getStatus()) {
                    case 0:
                        // Fee not yet paid: the right button starts SubmitOrderActivity with the
                        // whole dto as an extra, so the dto must be Serializable or Parcelable for
                        // putExtra to accept it.
                        if (dto.getFeePayStatus() == 0) {
                            holder.tv_illegal_order_state.setText("未支付");
                            holder.btn_right.setVisibility(View.VISIBLE);
                            holder.btn_right.setText("去支付");
                            holder.btn_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent it = new Intent(mActivity,SubmitOrderActivity.class);
                                    it.putExtra("dto", dto);
                                    mActivity.startActivity(it);
                                }
                            });
                        } else if (dto.getFeePayStatus() == 1) {
                            holder.tv_illegal_order_state.setText("待确认");
                            // With fineMarks at zero only cancel is offered, on the right. With
                            // any other value the right button offers the additional service and
                            // the left button cancels.
                            if(dto.getFineMarks()==0){
                                holder.btn_right.setVisibility(View.VISIBLE);
                                holder.btn_right.setText("取消订单");
                                holder.btn_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCancelDialog(dto.getOrderNo());
                                    }
                                });
                            } else {
                                holder.btn_right.setVisibility(View.VISIBLE);
                                holder.btn_right.setText("附加服务");
                                holder.btn_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showServiceDialog(dto.getOrderNo(),holder.btn_right);
                                    }
                                });
                                holder.btn_left.setVisibility(View.VISIBLE);
                                holder.btn_left.setText("取消订单");
                                holder.btn_left.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCancelDialog(dto.getOrderNo());
                                    }
                                });
                            }
                            // An additional service already requested overrides the buttons set
                            // just above. The right button stays visible but disabled with the
                            // greyed drawable, and the left button is made visible and cancels the
                            // order.
                            if(dto.getAdditionService()==1){
                                holder.btn_right.setVisibility(View.VISIBLE);
                                holder.btn_right.setText("附加服务");
                                holder.btn_right.setEnabled(false);
                                holder.btn_right.setBackgroundResource(R.drawable.wash_clothes_order_button_unshape);
                                holder.btn_left.setVisibility(View.VISIBLE);
                                holder.btn_left.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCancelDialog(dto.getOrderNo());
                                    }
                                });
                            }

                        }
                        break;
                    case 1:
                        holder.tv_illegal_order_state.setText("已取消");
                        holder.rl_button_illegal_order.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.tv_illegal_order_state.setText("服务中");
                        // Inside the in-service status, the buttons depend on the
                        // additional-service state. A value outside 0 to 3 keeps the reset
                        // defaults, both buttons hidden.
                        switch (dto.getAdditionService()) {
                            case 0:
                                // The additional service is offered only when fineMarks is
                                // non-zero; otherwise the button area stays visible but both
                                // buttons remain hidden.
                                if(dto.getFineMarks()!=0){
                                    holder.btn_right.setVisibility(View.VISIBLE);
                                    holder.btn_right.setText("附加服务");
                                    holder.btn_right.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showServiceDialog(dto.getOrderNo(), holder.btn_right);
                                        }
                                    });
                                }
                                break;
                            case 1:
                                holder.btn_right.setVisibility(View.VISIBLE);
                                holder.btn_right.setText("附加服务");
                                holder.btn_right.setEnabled(false);
                                holder.btn_right.setBackgroundResource(R.drawable.wash_clothes_order_button_unshape);
                                break;
                            case 2:                //待支付
                                // The extra amount and its two labels appear only when the fee is
                                // above zero, but the continue-pay button shows in either case.
                                if (dto.getAdditionServiceFee() > 0) {
                                    holder.tv_illegal_pay_one.setVisibility(View.VISIBLE);
                                    holder.tv_illegal_pay_two.setVisibility(View.VISIBLE);
                                    holder.tv_illegal_order_continue_pay.setVisibility(View.VISIBLE);
                                    holder.tv_illegal_order_continue_pay.setText(dto.getAdditionServiceFee() + "");
                                }
                                holder.btn_right.setVisibility(View.VISIBLE);
                                holder.btn_right.setText("继续支付");
                                holder.btn_right.setEnabled(true);
                                holder.btn_right.setBackgroundResource(R.drawable.wash_clothes_order_button_shape);
                                // Continuing payment goes to ContinueToPayActivity with the
                                // additional-service order number and fee, not the main order's
                                // number and total.
                                holder.btn_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent it = new Intent(mActivity, ContinueToPayActivity.class);
                                        it.putExtra("orderNo", dto.getAdditionServiceNo());        //附加服务订单号
                                        it.putExtra("totalFee", dto.getAdditionServiceFee());  //附加服务金额
                                        mActivity.startActivity(it);
                                    }
                                });
                                break;
                            case 3:
                                // State 3 of the additional service hides the whole button area,
                                // so the reset above leaves nothing showing.
                                holder.rl_button_illegal_order.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        holder.tv_illegal_order_state.setText("商家已拒绝");
                        holder.rl_button_illegal_order.setVisibility(View.GONE);
                        break;
                    case 4:
                        holder.tv_illegal_order_state.setText("已完成");
                        // With no review yet: no complaint gives appeal on the right and review on
                        // the left, and complaint status 1 or 2 gives review only. With a review
                        // done: no complaint gives appeal only, and any other complaint status
                        // gives no button. Reviewed values other than 0 and 1 show no buttons and
                        // no score.
                        if (dto.getReviewed() == 0) {  //未评价
                            if (dto.getComplaintStatus() == 0) { //未申诉
                                holder.btn_right.setVisibility(View.VISIBLE);
                                holder.btn_right.setText("申诉");
                                holder.btn_right.setEnabled(true);
                                holder.btn_right.setBackgroundResource(R.drawable.wash_clothes_order_button_shape);
                                holder.btn_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent it = new Intent(mActivity, AppealActivity.class);
                                        it.putExtra("orderNo", dto.getOrderNo());
                                        mActivity.startActivity(it);
                                    }
                                });
                                holder.btn_left.setVisibility(View.VISIBLE);
                                holder.btn_left.setText("评价");
                                holder.btn_left.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent it = new Intent(mActivity,IllegalCommentActivity.class);
                                        it.putExtra("orderNo",dto.getOrderNo());
                                        mActivity.startActivity(it);
                                    }
                                });
                            } else if(dto.getComplaintStatus()==1||dto.getComplaintStatus()==2) {
                                holder.btn_right.setVisibility(View.VISIBLE);
                                holder.btn_right.setText("评价");
                                holder.btn_right.setEnabled(true);
                                holder.btn_right.setBackgroundResource(R.drawable.wash_clothes_order_button_shape);
                                holder.btn_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent it = new Intent(mActivity,IllegalCommentActivity.class);
                                        it.putExtra("orderNo",dto.getOrderNo());
                                        mActivity.startActivity(it);
                                    }
                                });
                            }
                        } else if (dto.getReviewed() == 1) {
                            if (dto.getComplaintStatus() == 0) {
                                holder.btn_right.setVisibility(View.VISIBLE);
                                holder.btn_right.setText("申诉");
                                holder.btn_right.setEnabled(true);
                                holder.btn_right.setBackgroundResource(R.drawable.wash_clothes_order_button_shape);
                                holder.btn_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent it = new Intent(mActivity, AppealActivity.class);
                                        it.putExtra("orderNo", dto.getOrderNo());
                                        mActivity.startActivity(it);
                                    }
                                });
                            } else if(dto.getComplaintStatus()==1){
                            }else if(dto.getComplaintStatus()==2){
                            }
                            // The score row is shown only for reviewed orders; the reset above
                            // hides it for every other row.
                            holder.ll_illegal_score.setVisibility(View.VISIBLE);
                            // List order matters: index x is star x + 1, which the loop compares
                            // against the score.
                            List<ImageView> imgs = new ArrayList<>();
                            imgs.add(holder.illegal_start_one);
                            imgs.add(holder.illegal_start_two);
                            imgs.add(holder.illegal_start_three);
                            imgs.add(holder.illegal_start_four);
                            imgs.add(holder.illegal_start_five);
                            // The range check keeps the score within the five stars. A score of 3
                            // fills indexes 0 to 2 and empties the rest, which a reused row may
                            // have filled; a score outside 0 to 5 sets none.
                            if (dto.getReviewedScore() >= 0 && dto.getReviewedScore() <= 5) {
                                for (int x = 0; x < imgs.size(); x++) {
                                    imgs.get(x).setImageResource(x < dto.getReviewedScore() ? R.drawable.image_comment : R.drawable.image_commenting);
                                }
                            }
                        }
                        break;
                }
            }
        }

    }
    /**
     * The dialog is built on the first call and reused afterwards; later calls only update the
     * target order and show it.
     */
    private void showServiceDialog(final String orderNO, final Button btn_additional_service) {
        // Stored in fields on every call because the confirm listener is created only on the first
        // call; capturing the parameters there would keep acting on the first order ever shown.
        serviceOrderNo = orderNO;
        serviceButton = btn_additional_service;
        if(serviceDialog == null){
            serviceDialog = new AlertDialog(mActivity).builder();
            // The adapter's isShowing callback has an empty body, so registering it changes
            // nothing visible.
            serviceDialog.setOnShowingListener(this);
            serviceDialog .setTitle("提示:")
                    .setMsg("确定要继续处理您的违章扣分吗")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Progress is shown before the request. showMsg hides it when the
                            // presenter reports a message.
                            mActivity.showProgressDialog("");
                            presenter.confirmAdditionService(serviceOrderNo);
                            // The button is disabled as soon as the user confirms, before any
                            // result arrives, so it cannot start a second request. The next bind
                            // of that row sets its state again from the order fields.
                            serviceButton.setEnabled(false);
                            serviceButton.setBackgroundResource(R.drawable.wash_clothes_order_button_unshape);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }
        serviceDialog.show();
    }
    /**
     * Uses the same lazy build as the service dialog: cancelOrderNo is updated on every call
     * because the confirm listener is built once and reads the field.
     */
    private void showCancelDialog(final String orderNO) {
        cancelOrderNo = orderNO;
        if(cancelDialog==null){
            cancelDialog = new AlertDialog(mActivity).builder();
            cancelDialog.setOnShowingListener(this);
            cancelDialog .setTitle("提示:")
                    .setMsg("确定要取消您的订单吗")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Goes through showProgress, so the cancel spinner carries the wait
                            // text instead of the empty text the service dialog uses.
                            showProgress();
                            presenter.cancelOrder(cancelOrderNo);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
        cancelDialog.show();

    }
    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it.
        return mList==null?0:mList.size();
    }

    @Override
    public void confirmAdditionServiceSuccess() {
        // The adapter does not change mList itself; the reload runs through mPresenter, whose
        // results go to the host activity.
        mPresenter.getMyOrderIllegalRefresh();
        ToastUtils.showToast("您的违章扣分订单已提交，工作人员会及时与您电话联系确认订单");
    }

    @Override
    public void cancelOrderSuccess() {
        // Same as above: a successful cancel triggers a reload through mPresenter, followed by a
        // toast.
        mPresenter.getMyOrderIllegalRefresh();
        ToastUtils.showToast("订单取消成功");
    }

    @Override
    public void showProgress() {
        mActivity.showProgressDialog("请稍后...");
    }

    @Override
    public void hideProgress() {
        mActivity.dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        // Hides the progress dialog first, so a failure message also ends the spinner that a
        // dialog's confirm button started.
        hideProgress();
        ToastUtils.showToast(msg);
    }

    @Override
    public void isShowing(boolean isShowing) {

    }

    /**
     * Looks up every row view once when the holder is created. onBindViewHolder then sets these
     * views directly instead of searching the layout on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CustomItemClickListener mCustomItemClickListener;
        private TextView tv_illegal_order_state;  //违章订单状态
        private TextView tv_illegal_order_number;  //违章订单编号
        private TextView tv_illegal_order_start_time;  //创建时间
        private TextView tv_illegal_order_money;   //总金额
        private TextView tv_illegal_order_continue_pay; //继续支付金额
        private TextView tv_illegal_pay_one, tv_illegal_pay_two;

        private RelativeLayout rl_button_illegal_order; //按钮展示
        private Button btn_left;   //左边按钮
        private Button btn_right;  //右边按钮
        private LinearLayout ll_illegal_score;  //评分的linerlayout的
        private ImageView illegal_start_one; //iamgeveiw显示星星的一
        private ImageView illegal_start_two; //iamgeveiw显示星星的二
        private ImageView illegal_start_three; //iamgeveiw显示星星的三
        private ImageView illegal_start_four; //iamgeveiw显示星星的四
        private ImageView illegal_start_five; //iamgeveiw显示星星的五

        public ViewHolder(View itemView, CustomItemClickListener mCustomItemClickListener) {
            super(itemView);
            this.mCustomItemClickListener = mCustomItemClickListener;
            // The whole row is clickable; the buttons set their own listeners during each bind.
            itemView.setOnClickListener(this);
            this.tv_illegal_order_state = (TextView) itemView.findViewById(R.id.tv_illegal_order_state);
            this.tv_illegal_order_number = (TextView) itemView.findViewById(R.id.tv_illegal_order_number);
            this.tv_illegal_order_start_time = (TextView) itemView.findViewById(R.id.tv_illegal_order_start_time);
            this.tv_illegal_order_money = (TextView) itemView.findViewById(R.id.tv_illegal_order_money);
            this.tv_illegal_order_continue_pay = (TextView) itemView.findViewById(R.id.tv_illegal_order_continue_pay);
            this.tv_illegal_pay_one = (TextView) itemView.findViewById(R.id.tv_illegal_pay_one);
            this.tv_illegal_pay_two = (TextView) itemView.findViewById(R.id.tv_illegal_pay_two);
            this.rl_button_illegal_order = (RelativeLayout) itemView.findViewById(R.id.rl_button_illegal_order);
            this.btn_left = (Button) itemView.findViewById(R.id.btn_left);
            this.btn_right = (Button) itemView.findViewById(R.id.btn_right);
            this.ll_illegal_score=(LinearLayout) itemView.findViewById(R.id.ll_illegal_score);
            this.illegal_start_one= (ImageView) itemView.findViewById(R.id.illegal_start_one);
            this.illegal_start_two= (ImageView) itemView.findViewById(R.id.illegal_start_two);
            this.illegal_start_three= (ImageView) itemView.findViewById(R.id.illegal_start_three);
            this.illegal_start_four= (ImageView) itemView.findViewById(R.id.illegal_start_four);
            this.illegal_start_five= (ImageView) itemView.findViewById(R.id.illegal_start_five);
        }


        @Override
        public void onClick(View v) {
            if (mCustomItemClickListener != null) {
                // getAdapterPosition gives the item's current adapter position, which can differ
                // from the position it was last bound at while changes are not yet laid out.
                mCustomItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }


    }
}
