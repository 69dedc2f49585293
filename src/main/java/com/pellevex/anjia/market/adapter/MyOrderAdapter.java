/*
 * Turns a list of OrderList records into order rows. Each row shows a status label and decides
 * whether to show the delete, review and pay buttons and the navigation icon, based on the order
 * type, a status code and whether userType is null. Every clickable view in a row stores its row
 * index as a tag. A single listener class reads that tag, saves it in the position field, and then
 * opens navigation, the fragment's delete dialog, a pay or pricing screen, the review screen or
 * the detail screen. updateItem later uses the saved position to patch both the record and the row
 * on screen, so setListView and a row click must both happen before it is called.
 */
package com.pellevex.anjia.market.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.activitise.MyListView;
import com.pellevex.anjia.market.activity.GoodReviewsActivity;
import com.pellevex.anjia.market.activity.MyOrderActivity;
import com.pellevex.anjia.market.activity.MyOrderDetailActivity;
import com.pellevex.anjia.market.activity.MyOrderPayAgainActivity;
import com.pellevex.anjia.market.dto.OrderItem;
import com.pellevex.anjia.market.dto.OrderList;
import com.pellevex.anjia.market.fragment.MyOrderFragment;
import com.pellevex.anjia.market.util.BaiDuMapUtil;
import com.pellevex.anjia.market.util.LocationManager;
import com.pellevex.anjia.market.widget.T;
import com.pellevex.anjia.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyOrderAdapter extends BaseAdapter {
    /**
     * Set only through setListView; updateItem uses it to find the row view that is currently on
     * screen.
     */
    private ListView mListView;
    private MyOrderActivity activity;
    private List<OrderList> list;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
    private MyOrderFragment fragment;
    /**
     * Index of the row whose view was last clicked; onClick writes it and updateItem reads it.
     */
    private int position;

    /**
     * Null selects the branches that can show the review button and the "预付款"/"付款" pay labels; any
     * non-null value selects the "定价" pay label instead.
     */
    private String userType;

    public MyOrderAdapter(MyOrderActivity activity, MyOrderFragment fragment, ArrayList<OrderList> list,String userType) {
        this.activity = activity;
        this.list = list;
        this.fragment = fragment;
        this.userType = userType;
    }

    @Override
    public int getCount() {
        // The list is null after clearData, which gives zero rows.
        return list != null ? list.size() : 0;
    }

    /**
     * The first call keeps the caller's list object itself as the backing store; later calls
     * append to it.
     */
    public void initOrAdd(List<OrderList> list) {
        if (this.list == null) {
            this.list = list;
        } else {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Nulling the list after clearing it makes the next initOrAdd adopt the new list instead of
     * appending. Clearing also empties the caller's list when it is the same object.
     */
    public void clearData() {
        if (list != null) {
            list.clear();
        }
        list = null;
        notifyDataSetChanged();
    }

    public List<OrderList> getData() {
        return list;
    }

    @Override
    public OrderList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An out-of-range index is ignored, but the adapter still notifies the view.
     */
    public void removePostion(int position) {
        if (list != null && list.size() > position) {
            list.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates a row only when there is nothing to recycle, and caches the view lookups in the
        // row's tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_adapter_my_order, null);
            holder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            holder.goodName = (TextView) convertView.findViewById(R.id.goodName);
            holder.tv_consignee = (TextView) convertView.findViewById(R.id.tv_consignee);
            holder.goodImage = (ImageView) convertView.findViewById(R.id.goodImage);
            holder.navigationImage = (ImageView) convertView.findViewById(R.id.navigationImage);
            holder.orderBt = (Button) convertView.findViewById(R.id.orderBt);
            holder.reviewBt = (Button) convertView.findViewById(R.id.reviewBt);
            holder.payBt = (Button) convertView.findViewById(R.id.payBt);
            holder.orderItemLayout = (LinearLayout) convertView.findViewById(R.id.orderItemLayout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderList bean = getItem(position);
        // The first order item supplies the review flag and the thumbnail, so getOrderItems must
        // hold at least one item.
        OrderItem orderItems = bean.getOrderItems()[0];
        holder.tv_order_no.setText("编号: " + bean.getSn());
        // "noPricing" and "insurance" orders read their code from otherstatus and their label from
        // otherstatus1; every other type uses status1 for the code and status for the label.
        if (bean.getType().equals("noPricing") || bean.getType().equals("insurance")) {
            holder.tv_state.setText(bean.getOtherstatus1());
            String orderStatus = bean.getOtherstatus();
            // The delete button appears only for the finished codes canceled, completed and
            // failed.
            if (orderStatus.equals("canceled") || orderStatus.equals("completed") || orderStatus.equals("failed")) {
                holder.orderBt.setVisibility(View.VISIBLE);
            } else {
                holder.orderBt.setVisibility(View.GONE);
            }

            // The review button needs all three conditions: the order is completed, its first item
            // has no review, and userType is null.
            if (orderStatus.equals("completed") && !orderItems.isHasreview() && userType == null) {
                holder.reviewBt.setVisibility(View.VISIBLE);
            } else {
                holder.reviewBt.setVisibility(View.GONE);
            }

            // With userType null, "submit" shows "预付款" and "bizprice" shows "付款", except that
            // insurance orders hide the button. With userType set, only insurance plus submit
            // shows "定价". For example, a noPricing order at submit with a null userType gets a
            // visible "预付款" button.
            if (orderStatus.equals("bizprice") || orderStatus.equals("submit")) {
                if (userType == null) {
                    holder.payBt.setVisibility(View.VISIBLE);
                    if (orderStatus.equals("submit") && !bean.getType().equals("insurance")) {
                        holder.payBt.setText("预付款");
                    } else if (orderStatus.equals("bizprice") && !bean.getType().equals("insurance")) {
                        holder.payBt.setText("付款");
                    } else {
                        holder.payBt.setVisibility(View.GONE);
                    }
                } else if (bean.getType().equals("insurance") && orderStatus.equals("submit")) {
                    holder.payBt.setVisibility(View.VISIBLE);
                    holder.payBt.setText("定价");
                } else {
                    holder.payBt.setVisibility(View.GONE);
                }
            } else if ((bean.getType().equals("insurance") && orderStatus.equals("submit")) || orderStatus.equals("payment")) {
                if (userType == null) {
                    holder.payBt.setVisibility(View.GONE);
                } else {
                    holder.payBt.setVisibility(View.VISIBLE);
                    holder.payBt.setText("定价");
                }
            } else {
                holder.payBt.setVisibility(View.GONE);
            }
        } else {
            // Here the pay button appears only for pendingPayment with a null userType, and its
            // text is left as the layout sets it or as a recycled row last set it.
            String orderStatus = bean.getStatus1();
            if (orderStatus.equals("canceled") || orderStatus.equals("completed") || orderStatus.equals("failed")) {
                holder.orderBt.setVisibility(View.VISIBLE);
            } else {
                holder.orderBt.setVisibility(View.GONE);
            }
            holder.tv_state.setText(bean.getStatus());

            if (orderStatus.equals("completed") && !orderItems.isHasreview() && userType == null) {
                holder.reviewBt.setVisibility(View.VISIBLE);
            } else {
                holder.reviewBt.setVisibility(View.GONE);
            }
            if (orderStatus.equals("pendingPayment") && userType == null) {
                holder.payBt.setVisibility(View.VISIBLE);
            } else {
                holder.payBt.setVisibility(View.GONE);
            }
        }

        // Every type other than "general" gets the navigation icon.
        if (!bean.getType().equals("general")) {
            holder.navigationImage.setVisibility(View.VISIBLE);
        } else {
            holder.navigationImage.setVisibility(View.GONE);
        }

        holder.tv_consignee.setText("收货人："+bean.getConsignee());
        holder.tv_total.setText("￥" + bean.getAmount());
        holder.tv_date.setText(bean.getCreateDate());

        // One item shows its own name. Several items are joined with "/", so items A, B and C give
        // "A/B/C".
        String goodNameStr = "";
        OrderItem []orderItems2 = bean.getOrderItems();
        if(orderItems2.length==1){
            goodNameStr = orderItems2[0].getName();
            holder.goodName.setText(goodNameStr);
        }else if(orderItems2.length > 1){
            for(int i=0;i<orderItems2.length;i++){
                if(i==(orderItems2.length-1)){
                    goodNameStr = goodNameStr + orderItems2[i].getName();
                }else{
                    goodNameStr = goodNameStr + orderItems2[i].getName()+"/";
                }
            }
            holder.goodName.setText(goodNameStr);
        }

        // Loads the first item's thumbnail, using the same default drawable while loading and on
        // error.
        ImageUtils.loadImage(activity, orderItems.getThumbnail(), holder.goodImage, R.drawable.img_load_defaut, R.drawable.img_load_defaut);

        // Each bind stores this row's index on the clickable views and attaches fresh listeners,
        // so a recycled view always reports its current row.
        holder.orderItemLayout.setTag(position);
        holder.orderBt.setTag(position);
        holder.navigationImage.setTag(position);
        holder.reviewBt.setTag(position);
        holder.payBt.setTag(position);
        holder.orderItemLayout.setOnClickListener(new ButtonOnclickListener());
        holder.orderBt.setOnClickListener(new ButtonOnclickListener());
        holder.navigationImage.setOnClickListener(new ButtonOnclickListener());
        holder.reviewBt.setOnClickListener(new ButtonOnclickListener());
        holder.payBt.setOnClickListener(new ButtonOnclickListener());
        return convertView;
    }

    /**
     * One listener serves all five views; it tells them apart by view id and finds the row through
     * the view's tag.
     */
    private class ButtonOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The tag set in getView gives the row index, which is saved so updateItem can patch
            // the same row after the next screen returns.
            int position = Integer.valueOf(v.getTag().toString());
            MyOrderAdapter.this.position = position;
            Intent intent = null;
            switch (v.getId()) {
                case R.id.navigationImage://导航
                    // The start point comes from LocationManager. The end point is the first
                    // item's coordinate when userType is null, and the order's member point
                    // otherwise. If either end is null or empty, a navigation_fail toast shows and
                    // nothing else happens.
                    String startLongLatStr = LocationManager.getObject().getLatLng();
                    String endLongLatStr;
                    if (userType == null) {
                        endLongLatStr = getItem(position).getOrderItems()[0].getCoordinate();
                        if (endLongLatStr == null || "".equals(endLongLatStr)) {
                            T.showLong(activity, R.string.navigation_fail);
                            return;
                        }
                    } else {
                        endLongLatStr = getItem(position).getMemberPoint();
                        if (endLongLatStr == null || "".equals(endLongLatStr)) {
                            T.showLong(activity, R.string.navigation_fail);
                            return;
                        }
                    }
                    if (startLongLatStr == null || "".equals(startLongLatStr)) {
                        T.showLong(activity, R.string.navigation_fail);
                        return;
                    }

                    BaiDuMapUtil.showDialog2Navi(activity, startLongLatStr, endLongLatStr, activity.getSupportFragmentManager());

                    break;
                case R.id.orderBt://删除订单
                    // The fragment's dialog receives the type, sn and row index it needs to delete
                    // this order.
                    fragment.showUserDialog(getItem(position).getType(), "确定要删除该订单吗?", getItem(position).getSn(), position);
                    break;
                case R.id.payBt://付款
                    // With a null userType this opens the repayment screen with the order's sn,
                    // type, both status codes and labels, and the first item's name. It is started
                    // without a result code.
                    if (userType == null) {
                        intent = new Intent(activity, MyOrderPayAgainActivity.class);
                        intent.putExtra("sn", getItem(position).getSn());
                        intent.putExtra("type", getItem(position).getType());
                        intent.putExtra("status", getItem(position).getOtherstatus1());
                        intent.putExtra("statusEN", getItem(position).getOtherstatus());
                        intent.putExtra("statusCH", getItem(position).getStatus());
                        intent.putExtra("productName", getItem(position).getOrderItems()[0].getName());
                        fragment.startActivity(intent);
                    } else if (userType != null && userType.equals("merchants")) {
                        intent.putExtra("sn", getItem(position).getSn());
                        intent.putExtra("type", getItem(position).getType());
                        intent.putExtra("price", getItem(position).getAmount());
                        intent.putExtra("status", getItem(position).getOtherstatus1());
                        intent.putExtra("amount", getItem(position).getAmount());
                        intent.putExtra("productName", getItem(position).getOrderItems()[0].getName());
                        fragment.startActivityForResult(intent, 405);
                    }
                    break;
                case R.id.reviewBt://评论
                    // The shared good bean is cleared before the review screen opens for the first
                    // item; result code 405 lets the fragment handle its return.
                    AxdApplication.getInstance().setGoodBean(null);
                    intent = new Intent(activity, GoodReviewsActivity.class);
                    OrderItem items = getItem(position).getOrderItems()[0];
                    intent.putExtra("productType", getItem(position).getType());
                    intent.putExtra("OrderItems", items);
                    intent.putExtra("sn", getItem(position).getSn());
                    fragment.startActivityForResult(intent, 405);
                    break;
                // Clicks on the item area land here. This branch reads the user type from the
                // application instead of the adapter's field, and opens the detail screen for
                // result code 404 with a "from" marker.
                default://订单详情
                    String userType = AxdApplication.getInstance().getUserType();
                    if (userType == null) {
                        intent = new Intent(activity, MyOrderDetailActivity.class);
                    } else if (userType != null && userType.equals("merchants")) {
                    }
                    String sn = getItem(position).getSn();
                    intent.putExtra("sn", sn);
                    intent.putExtra("from", "MyOrderActivity");
                    intent.putExtra("orderType", getItem(position).getType());
                    fragment.startActivityForResult(intent, 404);
                    break;
            }

        }
    }

    /**
     * Holds the views looked up once per inflated row; getView fills only the fields it binds.
     */
    class ViewHolder {
        TextView tv_order_no;
        TextView tv_date;
        TextView tv_state;
        TextView tv_source;
        TextView tv_total;
        TextView goodName;
        TextView tv_consignee;
        TextView tv_total_lable;
        Button orderBt;
        Button reviewBt;
        //订单项
        MyListView my_listview;
        View view_big_line;
        View view_shadow;
        TextView tv_pay;
        //商品图片
        private ImageView goodImage;
        //导航图片
        private ImageView navigationImage;
        //订单项点击区域
        private LinearLayout orderItemLayout;
        //付款按钮
        Button payBt;
    }


    public void setListView(ListView lisv) {
        this.mListView = lisv;
    }

    /**
     * Overwrites the four status fields on the last clicked order and changes the amount only when
     * it is non-zero. It then redraws the state text, amount, delete button and pay button on the
     * visible row, following the same rules as getView. Neither the review button nor the
     * navigation icon is touched.
     */
    public void updateItem(String status, String status1, String othersStatus, String othersStatus1, double amount) {
        OrderList bean = getItem(position);
        bean.setStatus(status);
        bean.setStatus1(status1);
        bean.setOtherstatus(othersStatus);
        bean.setOtherstatus1(othersStatus1);
        if (amount != 0) {
            bean.setAmount(amount);
        }
        // Writes the record back into the same index it was read from.
        list.set(position, bean);
        // The ListView child index is relative to the first visible row. For example, with row 5
        // first on screen, position 7 is child 2, so the clicked row has to still be on screen.
        int visiblePosition = mListView.getFirstVisiblePosition();
        View view = mListView.getChildAt(position - visiblePosition);
        TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
        TextView tv_amount = (TextView) view.findViewById(R.id.tv_total);
        Button orderBt = (Button) view.findViewById(R.id.orderBt);
        Button payBt = (Button) view.findViewById(R.id.payBt);
        if (bean.getType().equals("noPricing") || bean.getType().equals("insurance")) {
            tv_state.setText(bean.getOtherstatus1());
            if (amount != 0) {
                // A zero amount leaves the displayed total as it was.
                tv_amount.setText("￥" + amount);
            }
            String orderStatus = bean.getOtherstatus();
            if (orderStatus.equals("canceled") || orderStatus.equals("completed") || orderStatus.equals("failed")) {
                orderBt.setVisibility(View.VISIBLE);
            } else {
                orderBt.setVisibility(View.GONE);
            }

            // Same pay-button outcome as getView, but the check is nested by userType first.
            if (userType == null) {
                if (orderStatus.equals("bizprice") || orderStatus.equals("submit")) {
                    payBt.setVisibility(View.VISIBLE);
                    if (orderStatus.equals("submit") && !bean.getType().equals("insurance")) {
                        payBt.setText("预付款");
                    } else if (orderStatus.equals("bizprice") && !bean.getType().equals("insurance")) {
                        payBt.setText("付款");
                    } else {
                        payBt.setVisibility(View.GONE);
                    }
                } else {
                    payBt.setVisibility(View.GONE);
                }
            } else {
                if ((bean.getType().equals("insurance") && orderStatus.equals("submit")) || orderStatus.equals("payment")) {
                    if (userType == null) {
                        payBt.setVisibility(View.GONE);
                    } else {
                        payBt.setVisibility(View.VISIBLE);
                        payBt.setText("定价");
                    }
                } else {
                    payBt.setVisibility(View.GONE);
                }
            }
        } else {
            // Orders of other types use status1 and status, and the pay button follows only
            // pendingPayment.
            String orderStatus = bean.getStatus1();
            tv_state.setText(bean.getStatus());

            if (orderStatus.equals("canceled") || orderStatus.equals("completed") || orderStatus.equals("failed")) {
                orderBt.setVisibility(View.VISIBLE);
            } else {
                orderBt.setVisibility(View.GONE);
            }

            if (orderStatus.equals("pendingPayment") && userType == null) {
                payBt.setVisibility(View.VISIBLE);
            } else {
                payBt.setVisibility(View.GONE);
            }
        }
    }
}
