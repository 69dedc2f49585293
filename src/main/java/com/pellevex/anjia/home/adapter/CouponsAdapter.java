/*
 * Binds a list of CouponsMapper entries to coupon rows inside CouponsActivity. Each row handles
 * three actions: showing the receive-condition dialog, opening a map chooser to navigate to the
 * shop, and claiming the coupon. A claim goes through the activity's receiveImmediately. The
 * adapter remembers the tapped button in curBtn, so the activity can later call
 * receiveVouchersSuccess to mark that button as claimed. Navigation starts from the activity's
 * getLat/getLng and ends at the shop coordinates in the mapper.
 */
package com.pellevex.anjia.home.adapter;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.navigation.view.SelectMapPoppupWindow;
import com.pellevex.anjia.home.activities.coupons.CouponsActivity;
import com.pellevex.anjia.home.mapper.CouponsMapper;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.widget.Util;

import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.ViewHolder> {

    /**
     * The activity serves as the inflater context and as the target for claiming, toasts and the
     * current location, so this adapter only works inside CouponsActivity.
     */
    private CouponsActivity mActivity;

    /**
     * The constructor stores the caller's list itself, not a copy, so binding and item count read
     * whatever the activity has put in it.
     */
    private List<CouponsMapper> mMapperList;

    /**
     * Button of the row whose claim was tapped last. The click handler sets it and
     * receiveVouchersSuccess reads it, so only one pending claim is tracked at a time.
     */
    private Button curBtn;

    public CouponsAdapter(CouponsActivity mActivity, List<CouponsMapper> mMapperList) {
        this.mActivity = mActivity;
        this.mMapperList = mMapperList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_coupons, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null or empty list binds nothing; getItemCount already returns 0 in that case.
        if (mMapperList != null && mMapperList.size() > 0) {
            final CouponsMapper mapper = mMapperList.get(position);
            // Names longer than 11 characters show view_ref. For example, a 12-character name
            // shows it and an 11-character name hides it. Both branches set visibility because
            // rows are recycled.
            if (mapper.getShopName().length() > 11) {
                holder.view_ref.setVisibility(View.VISIBLE);
            } else {
                holder.view_ref.setVisibility(View.GONE);
            }
            holder.tv_shop_name.setText(mapper.getShopName());
            holder.tv_price.setText(mapper.getPrice());
            holder.tv_msg.setText(mapper.getMsg());
            // Listeners are set again on every bind, so a recycled row acts on the mapper it
            // currently shows.
            holder.tv_get_conditions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCondition(mapper.getReceiveDescription());
                }
            });

            holder.ll_navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    to_go(mMapperList.get(position));
                }
            });

            // Enabled state, background and label all come from the mapper on each bind, so a
            // recycled row never keeps the previous entry's button state.
            holder.btn_get.setEnabled(mapper.isBtnEnable());
            holder.btn_get.setBackgroundResource(mapper.getBtnBg());
            holder.btn_get.setText(mapper.getBtnText());
            holder.btn_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is recorded before the request, so the activity's later call to
                    // receiveVouchersSuccess updates this row.
                    curBtn = holder.btn_get;
                    // Only status 0 sends a claim request; any other status just shows a toast.
                    if (mapper.getVouchersStatus() == 0) {
                        mActivity.receiveImmediately(mapper.getId());
                    } else {
                        mActivity.showToast("已经领取过了");
                    }
                }
            });

        }
    }

    /**
     * 展示领取条件dialog
     */
    private void showCondition(String receiveDescription) {
        // The only dismiss action wired here is the btn_know button.
        final Dialog conDialog = AxdDialogUtils.getDialogNotTouchOutside(mActivity, R.layout.dialog_receive_condition);
        TextView tv_content = (TextView) conDialog.findViewById(R.id.tv_content);
        // A null or empty description falls back to a fixed placeholder text.
        if(TextUtils.isEmpty(receiveDescription)) {
            tv_content.setText("暂无领取条件");
        } else {
            tv_content.setText(receiveDescription);
        }
        Button btn_know = (Button) conDialog.findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conDialog.dismiss();
            }
        });
        conDialog.show();
    }

    /**
     * 优惠券领取成功
     */
    public void receiveVouchersSuccess() {
        // Requires a claim tap first, since curBtn is null until then. Only the view is changed,
        // not the mapper, so a later rebind shows what the mapper holds.
        curBtn.setEnabled(false);
        curBtn.setBackgroundResource(R.drawable.register_button_mid_shape);
        curBtn.setText("已领取");
    }

    private void to_go(CouponsMapper dto) {
        if (dto != null) {
            boolean isBaidu = false;
            boolean isGaode = false;
            String address = dto.getShopName();
            // Checks two map app packages. If both are installed, both flags are set. If only one
            // is installed, only its flag is set. If neither is installed, a toast is shown and no
            // popup opens.
            if (Util.isAvilible(mActivity, "com.baidu.BaiduMap")
                    && Util.isAvilible(mActivity, "com.autonavi.minimap")) {
                isBaidu = true;
                isGaode = true;
            } else if (Util.isAvilible(mActivity, "com.baidu.BaiduMap")
                    && !Util.isAvilible(mActivity, "com.autonavi.minimap")) {
                isBaidu = true;
            } else if (!Util.isAvilible(mActivity, "com.baidu.BaiduMap")
                    && Util.isAvilible(mActivity, "com.autonavi.minimap")) {
                isGaode = true;
            } else {
                ToastUtils.showToast("请安装地图");
                return;
            }
            // The route runs from the activity's current coordinates to the shop's coordinates,
            // and the shop name serves as the address label.
            SelectMapPoppupWindow selectMapPoppupWindow = new SelectMapPoppupWindow(mActivity,
                    mActivity.getLat(), mActivity.getLng(),
                    dto.getLatitude(), dto.getLongitude(), address, isBaidu, isGaode);
            // Anchored to the activity's decor view at the bottom, with no offset.
            selectMapPoppupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return mMapperList == null ? 0 : mMapperList.size();
    }

    /**
     * Looks up each child view once at creation, so binds do no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_shop_name;
        private TextView tv_get_conditions;
        private LinearLayout ll_navigation;
        private TextView tv_price;
        private TextView tv_msg;
        private Button btn_get;
        private View view_ref;
        public ViewHolder(View itemView) {
            super(itemView);
           tv_shop_name = (TextView)itemView.findViewById(R.id.tv_shop_name);
            tv_get_conditions = (TextView)itemView.findViewById(R.id.tv_get_conditions);
            ll_navigation = (LinearLayout)itemView.findViewById(R.id.ll_navigation);
            tv_price = (TextView)itemView.findViewById(R.id.tv_price);
            tv_msg = (TextView)itemView.findViewById(R.id.tv_msg);
            btn_get = (Button)itemView.findViewById(R.id.btn_get);
            view_ref = itemView.findViewById(R.id.view_ref);
        }
    }

}
