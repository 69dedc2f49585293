/*
 * Loads one order by its sn and shows its details, then lets the user pay, cancel, request a
 * refund, confirm receipt or complain, depending on the order's type and status. onCreate reads
 * the stored credentials and intent extras, shows a blocking progress dialog and calls
 * getOrderDetail. That request's response parses the order into the bean field and passes it to
 * showMyOrderDetail, which fills the views and decides which bottom buttons appear. Button taps go
 * through onClick to a confirmation dialog whose caseFlag picks the server call.
 * cancelAndEnsureOrder then refetches the detail on success, and the four image-loading callbacks
 * drive the two progress pies for the insurance pictures.
 */
package com.pellevex.anjia.market.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.market.dto.OrderDetail;
import com.pellevex.anjia.market.dto.OrderDetailItems;
import com.pellevex.anjia.market.util.ActivityUtil;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.AlertDialog;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.ProgressPieView;
import com.pellevex.anjia.market.widget.T;
import com.pellevex.anjia.market.widget.UniversalImageLoadUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class MyOrderDetailActivity extends BaseActivity implements ImageLoadingListener, ImageLoadingProgressListener, DialogInterface.OnKeyListener, View.OnClickListener {
    /**
     * View references are looked up once in onCreate and reused, so each refresh from
     * getOrderDetail rewrites the same views rather than new ones.
     */
    private TextView descText, title0_super, tv_status, tv_status2, tv_createDate, tv_merchantName, tv_merchantPhone, tv_merchantAddress, tv_merchantCompanyName, tv_lastInsurance, tv_newInsurance, tv_servicePrice, tv_merchantPrice;
    private TextView tv_paymentMethodName, tv_shippingMethodName, tv_financeName,
            tv_amount, tv_amountPayable, tv_amountPaid, tv_rewardPoint, tv_promotionNames, title1, tv_memo;
    private TextView tv_voucher, tv_balance;
    private TextView tv_consignee, tv_address, tv_serviceAddress, tv_zipCode, tv_phone, tv_pay, tv_cancel;
    private LinearLayout financeOrderLayout;
    private TextView tv_sn;
    private ImageView navigationImage;
    /**
     * Holds the "orderType" intent extra; only the value "general" changes the detail request, by
     * adding openId and sending flag 1.
     */
    private String orderTypeFlag;//标识是那个接口需要访问
    private LinearLayout orderItemLayout, layout_bottom, nopringLayout, InsuranceImageLayout;
    private LinearLayout leftLayout;
    private ImageView lastInsuranceImage, newInsuranceImage;
    private RelativeLayout lastInsuranceLayout, newInsuranceLayout;
    /**
     * One pie per insurance picture: the first follows lastInsuranceImage and the second follows
     * every other image view passed to the loading callbacks.
     */
    protected ProgressPieView mProgressPieView, mProgressPieView2;
    private ImageView right_icon;
    /**
     * Same object as this; anonymous listeners use it as their Context and as the dialog owner.
     */
    private MyOrderDetailActivity instance;
    private LinearLayout head_title_panel;

    /**
     * Stays null until the first successful detail response; onClick checks it and closes the
     * screen while it is still null.
     */
    private OrderDetail bean;

    /**
     * sn comes from the intent and is sent with every request; url is used only by getOrderDetail.
     */
    private String sn, from, url;
    private String documentCode, userName;
    /**
     * Progress dialog shared by every request; callers show it before a request and the response
     * handlers close it.
     */
    private DialogAsyncTask dialog;
    /**
     * Set to true before a refetch that follows a successful action, and to false whenever the
     * detail request fails.
     */
    private boolean successFlag = false;//记录是否刷新
    /**
     * Overwritten by each order item in turn, so after rendering it holds the last item's value.
     */
    private String coordinate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or those calls would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        instance = this;
        descText = (TextView) findViewById(R.id.descText);
        title1 = (TextView) findViewById(R.id.title1);
        leftLayout = (LinearLayout) findViewById(R.id.leftLayout);
        // Reuses the shared header: the left text acts as the back label, and the right icon is
        // hidden.
        descText.setVisibility(View.VISIBLE);
        descText.setText("返回");
        title0_super = (TextView) findViewById(R.id.title0_super);
        title0_super.setText("订单详情");
        head_title_panel = (LinearLayout) findViewById(R.id.back_super);
        // Only the header panel gets its click listener here; leftLayout gets one later, and only
        // when the complaint link is shown.
        head_title_panel.setOnClickListener(this);
        right_icon = (ImageView) findViewById(R.id.right_icon);
        right_icon.setVisibility(View.GONE);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status2 = (TextView) findViewById(R.id.tv_status2);
        tv_createDate = (TextView) findViewById(R.id.tv_createDate);
        tv_paymentMethodName = (TextView) findViewById(R.id.tv_paymentMethodName);
        tv_shippingMethodName = (TextView) findViewById(R.id.tv_shippingMethodName);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_amountPayable = (TextView) findViewById(R.id.tv_amountPayable);
        tv_amountPaid = (TextView) findViewById(R.id.tv_amountPaid);
        tv_rewardPoint = (TextView) findViewById(R.id.tv_rewardPoint);
        tv_promotionNames = (TextView) findViewById(R.id.tv_promotionNames);

        tv_memo = (TextView) findViewById(R.id.tv_memo);
        tv_consignee = (TextView) findViewById(R.id.tv_consignee);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_serviceAddress = (TextView) findViewById(R.id.tv_serviceAddress);
        tv_zipCode = (TextView) findViewById(R.id.tv_zipCode);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sn = (TextView) findViewById(R.id.tv_sn);
        tv_voucher = (TextView) findViewById(R.id.tv_voucher);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        orderItemLayout = (LinearLayout) findViewById(R.id.orderItemLayout);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);

        nopringLayout = (LinearLayout) findViewById(R.id.nopringLayout);
        tv_servicePrice = (TextView) findViewById(R.id.tv_servicePrice);
        tv_merchantPrice = (TextView) findViewById(R.id.tv_merchantPrice);
        lastInsuranceImage = (ImageView) findViewById(R.id.lastInsuranceImage);
        newInsuranceImage = (ImageView) findViewById(R.id.newInsuranceImage);
        InsuranceImageLayout = (LinearLayout) findViewById(R.id.InsuranceImageLayout);
        tv_lastInsurance = (TextView) findViewById(R.id.tv_lastInsurance);
        tv_newInsurance = (TextView) findViewById(R.id.tv_newInsurance);
        tv_merchantName = (TextView) findViewById(R.id.tv_merchantName);
        tv_merchantPhone = (TextView) findViewById(R.id.tv_merchantPhone);
        tv_merchantAddress = (TextView) findViewById(R.id.tv_merchantAddress);
        tv_merchantCompanyName = (TextView) findViewById(R.id.tv_merchantCompanyName);
        navigationImage = (ImageView) findViewById(R.id.navigationImage);

        lastInsuranceLayout = (RelativeLayout) findViewById(R.id.lastInsuranceLayout);
        newInsuranceLayout = (RelativeLayout) findViewById(R.id.newInsuranceLayout);
        //主要用于显示图片的百分比
        mProgressPieView = (ProgressPieView) findViewById(R.id.progressPieView);

        //理财
        financeOrderLayout = (LinearLayout) findViewById(R.id.financeOrderLayout);
        tv_financeName = (TextView) findViewById(R.id.tv_financeName);//理财名称


        // Both pies show a percentage as text, not an image; onProgressUpdate later fills that
        // text.
        mProgressPieView.setShowText(true);
        mProgressPieView.setShowImage(false);

        mProgressPieView2 = (ProgressPieView) findViewById(R.id.progressPieView2);
        mProgressPieView2.setShowText(true);
        mProgressPieView2.setShowImage(false);
        // The pay and cancel buttons share onClick, which does nothing but finish the screen until
        // bean has loaded.
        tv_pay.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        navigationImage.setOnClickListener(this);
        // Credentials are read once and passed to every request on this screen.
        documentCode = UserData.getObject().documentCode;
        userName = UserData.getObject().account;
        sn = getIntent().getStringExtra("sn");
        from = getIntent().getStringExtra("from");
        orderTypeFlag = getIntent().getStringExtra("orderType");
        // url has to be set before getOrderDetail runs, because that method reads the field;
        // cancelAndEnsureOrder takes its URL as a parameter instead.
        if (!"general".equals(orderTypeFlag)) {
            url = "https://admin.market.example/ws/order/general/orderDetails.jhtml";
        } else {
            url = "https://admin.market.example/ws/order/general/orderDetails.jhtml";
        }
        // The dialog is shown before the first fetch so the screen is blocked while loading; the
        // success and failure handlers in getOrderDetail close it.
        dialog = new DialogAsyncTask(instance);
        dialog.showMyDialog(instance);
        // Registers onKey so that pressing back while loading closes both the dialog and the
        // activity.
        dialog.getAd().setOnKeyListener(instance);
        getOrderDetail(documentCode, userName);
    }

    @Override
    protected void init() {
    }

    /**
     * Renders a parsed order into the cached views and is called again on every refresh. The order
     * type picks the labels and sections. The status picks the bottom buttons: status1 for
     * "general" and "pricing" orders, otherstatus for "noPricing" and "insurance". getType, and
     * for the button logic getStatus1 or getOtherstatus, must be non-null, because each one is
     * compared with equals.
     */
    private void showMyOrderDetail(OrderDetail bean) {
        tv_sn.setText(bean.getSn());
        // "noPricing" and "insurance" orders show otherstatus1 as their status text; every other
        // type shows status.
        if (bean.getType().equals("noPricing") || bean.getType().equals("insurance")) {
            tv_status.setText(bean.getOtherstatus1());
        } else {
            tv_status.setText(bean.getStatus());
        }
        // tv_status2 is only made visible here, never hidden, so once shown it stays shown for the
        // rest of the screen's life.
        if (bean.isHasExpired()) {
            tv_status2.setVisibility(View.VISIBLE);
            tv_status2.setText("(已过期)");
        }
        tv_createDate.setText(bean.getCreateDate());
        tv_paymentMethodName.setText(bean.getPaymentMethodName());
        // Any type except "general" hides the shipping, user, memo, payment, promotion and points
        // sections and shows the merchant section; "general" does the reverse for the merchant
        // section.
        if (!bean.getType().equals("general")) {
            //非普通订单隐藏配送方式等信息
            findViewById(R.id.shippingMethodLayout).setVisibility(View.GONE);
            findViewById(R.id.userInfoLayout).setVisibility(View.GONE);
            findViewById(R.id.memoLayout).setVisibility(View.GONE);
            findViewById(R.id.payMethodLayout).setVisibility(View.GONE);
            findViewById(R.id.promotionLayout).setVisibility(View.GONE);
            findViewById(R.id.rewardPointLayout).setVisibility(View.GONE);

            findViewById(R.id.merchantLayout).setVisibility(View.VISIBLE);
        } else {
            tv_shippingMethodName.setText(bean.getShippingMethodName());
            //展示时没有优惠活动 积分信息都没有赋值
            findViewById(R.id.memoLayout).setVisibility(View.GONE);
            findViewById(R.id.promotionLayout).setVisibility(View.GONE);
            findViewById(R.id.rewardPointLayout).setVisibility(View.GONE);

            findViewById(R.id.merchantLayout).setVisibility(View.GONE);
        }
        //套餐  分为不需要议价
        if (bean.getType().equals("noPricing")) {
            // Only "noPricing" orders show the separate service price and merchant price.
            nopringLayout.setVisibility(View.VISIBLE);
            tv_servicePrice.setText("￥" + bean.getPrice());
            tv_merchantPrice.setText("￥" + bean.getBizprice());
        }

        // Amounts are concatenated after the currency sign as they are, with no formatting, so an
        // amount of 12.5 shows as ￥12.5.
        tv_amount.setText("￥" + bean.getAmount());
        tv_amountPayable.setText("￥" + bean.getAmountPayable());
        tv_amountPaid.setText("￥" + bean.getAmountPaid());
        tv_rewardPoint.setText(bean.getRewardPoint() + "");
        //这个地方由于没有参加的活动 这个地方的显示取消了
        tv_promotionNames.setText(bean.getPromotionNames());
        tv_memo.setText(bean.getMemo());
        tv_voucher.setText("￥" + bean.getVouchers() + "");
        tv_balance.setText("￥" + bean.getBalance() + "");
        tv_consignee.setText(bean.getConsignee());
        // Types other than "general" relabel the address as a service address and show the member
        // address instead of the shipping address.
        if (!bean.getType().equals("general")) {
            tv_serviceAddress.setText("服务地址：");
            tv_address.setText(bean.getMemberAddress());
        } else {
            tv_address.setText(bean.getAddress());
        }

        tv_zipCode.setText(bean.getZipCode());
        tv_phone.setText(bean.getPhone());
        // getOrderItems must not return null, because the for-each below would throw on a null
        // array; an empty array just leaves the item list blank.
        OrderDetailItems[] items = bean.getOrderItems();
        // Clearing first keeps a refresh from appending a second copy of every item row.
        orderItemLayout.removeAllViews();
        for (OrderDetailItems item : items) {
            // Each item gets its own inflated row; with a null parent the row's root layout
            // parameters are not applied until addView.
            View convertView = LayoutInflater.from(instance).inflate(R.layout.activity_my_order_detail_item, null);
            TextView tv_sn = (TextView) convertView.findViewById(R.id.tv_sn);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            TextView tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            TextView tv_subtotal = (TextView) convertView.findViewById(R.id.tv_subtotal);
            if (!bean.getType().equals("general")) {
                ((TextView) convertView.findViewById(R.id.tv_snTag)).setText("服务编号：");
                ((TextView) convertView.findViewById(R.id.tv_nameTag)).setText("服务名称：");
                ((TextView) convertView.findViewById(R.id.tv_priceTag)).setText("服务价格：");
                ((LinearLayout) convertView.findViewById(R.id.quantityLayout)).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.tv_subtotalTag)).setText("服务小计：");
            }

            // Merchant fields are written on each pass, so with several items the header shows the
            // last item's merchant.
            tv_merchantCompanyName.setText(item.getBizcompanyname());
            tv_merchantName.setText(item.getBizname());
            tv_merchantPhone.setText(item.getBizphone());
            tv_merchantAddress.setText(item.getBizaddress());
            coordinate = item.getCoordinate();
            tv_sn.setText(item.getSn());
            tv_name.setText(item.getName());
            tv_price.setText("￥" + item.getPrice());
            tv_quantity.setText(item.getQuantity() + "");
            // Every row's subtotal shows the whole order amount, not price times quantity: an
            // order of 30 with two items shows ￥30 on both rows.
            tv_subtotal.setText("￥" + bean.getAmount());//小计显示订单总额
            orderItemLayout.addView(convertView);

        }
        /* == 订单状态处理
         */
        String statusStr = bean.getStatus1();
        //typeStr不是正常的或固定价格的订单
        String statusStr2 = bean.getOtherstatus();
        // status1 drives the general and pricing buttons, and otherstatus drives the noPricing and
        // insurance buttons.
        String type = bean.getType();


        // An expired order never shows the bottom buttons, whatever its status.
        if (!bean.isHasExpired()) {
            //没有过期
            if (!type.equals("general") && !type.equals("pricing")) {
                // Only "noPricing" and "insurance" are handled in this branch; for any other type
                // here, the bottom bar and buttons keep whatever state they already had.
                if (type.equals("noPricing")) {
                    // A zero or negative amount hides the bar completely. With amount 5 and
                    // otherstatus "payment", the bar shows, pay is hidden and cancel reads as a
                    // refund.
                    if (bean.getAmount() > 0) {
                        layout_bottom.setVisibility(View.VISIBLE);
                        // "bizprice" is the only noPricing status that shows both buttons with
                        // their current text.
                        if (statusStr2.equals("bizprice")) {
                            //工作员已报价 客户未支付
                            tv_cancel.setVisibility(View.VISIBLE);
                            tv_pay.setVisibility(View.VISIBLE);
                        } else if (statusStr2.equals("payment") || statusStr2.equals("submit")) {
                            //已下定金  订单未完成
                            tv_cancel.setVisibility(View.VISIBLE);
                            if (statusStr2.equals("payment")) {
                                tv_pay.setVisibility(View.GONE);
                                tv_cancel.setText("退款");
                            } else {
                                tv_pay.setText("预付款");
                                tv_pay.setVisibility(View.VISIBLE);
                            }
                        } else if (statusStr2.equals("cancel") || statusStr2.equals("reciver")) {
                            layout_bottom.setVisibility(View.GONE);
                        } else if (statusStr2.equals("userpayment")) {
                            layout_bottom.setVisibility(View.VISIBLE);
                            tv_pay.setVisibility(View.GONE);
                            tv_cancel.setVisibility(View.VISIBLE);
                            tv_cancel.setText("退款");
                        } else if (statusStr2.equals("delivered")) {
                            layout_bottom.setVisibility(View.VISIBLE);
                            tv_pay.setVisibility(View.GONE);
                            tv_cancel.setVisibility(View.VISIBLE);
                            tv_cancel.setText("用户确认");
                        } else {
                            //其它状态隐藏
                            layout_bottom.setVisibility(View.GONE);
                        }
                    } else {
                        layout_bottom.setVisibility(View.GONE);
                    }

                } else if (type.equals("insurance")) {
                    // Insurance orders offer cancel only on "submit", and cancel plus new-policy
                    // generation on "bizprice"; every other status hides the bar.
                    if (statusStr2.equals("submit")) {
                        //待处理
                        layout_bottom.setVisibility(View.VISIBLE);
                        tv_cancel.setVisibility(View.VISIBLE);
                        tv_pay.setVisibility(View.GONE);

                    } else if (statusStr2.equals("bizprice")) {
                        //待支付
                        layout_bottom.setVisibility(View.VISIBLE);
                        tv_cancel.setVisibility(View.VISIBLE);
                        tv_pay.setVisibility(View.VISIBLE);
                        tv_pay.setText("新保单生成");
                    } else {
                        //状态隐藏
                        layout_bottom.setVisibility(View.GONE);
                    }

                }
            } else {
                //普通订单  和固定价格
                if (statusStr.equals("pendingPayment") || statusStr.equals("pendingDelivery")) {
                    // Pending payment shows pay plus cancel-order; pending delivery hides pay and
                    // turns cancel into a refund.
                    layout_bottom.setVisibility(View.VISIBLE);
                    if (statusStr.equals("pendingPayment")) {
                        //待付款 则需要显示付款按钮
                        tv_pay.setVisibility(View.VISIBLE);
                    } else {
                        //待发货则需要隐藏付款按钮
                        tv_pay.setVisibility(View.GONE);
                    }
                    if (statusStr.equals("pendingDelivery")) {
                        tv_cancel.setText("退款");
                    } else {
                        tv_cancel.setText("取消订单");
                    }
                    tv_cancel.setVisibility(View.VISIBLE);
                } else if (statusStr.equals("delivered")) {
                    layout_bottom.setVisibility(View.VISIBLE);
                    tv_pay.setVisibility(View.GONE);
                    tv_cancel.setVisibility(View.VISIBLE);
                    // "general" uses the confirm-receipt label and "pricing" the confirm-service
                    // label; both go through the tv_cancel click path.
                    if (!type.equals("pricing"))
                        tv_cancel.setText("确认收货");
                    else
                        tv_cancel.setText("确认服务");
                } else if (statusStr.equals("canceled") || statusStr.equals("denied") || statusStr.equals("failed") ||
                        statusStr.equals("completed") || statusStr.equals("received")) {
                    // A status1 not listed in any of these branches leaves the bar in its previous
                    // state.
                    layout_bottom.setVisibility(View.GONE);
                }

            }

        } else {
            //不显示订单处理按钮
            layout_bottom.setVisibility(View.GONE);
        }

        // The complaint link appears only when status1 is "delivered", for general, pricing and
        // noPricing orders alike.
        if (type.equals("general") || type.equals("pricing")) {
            if (statusStr.equals("delivered")) {
                //订单处理为确认收货的时候 需要显示待投诉
                title1.setText("投诉");
                leftLayout.setOnClickListener(this);
            } else {
                //其它状态
                title1.setText("");
            }
        } else if (type.equals("noPricing")) {
            //订单处理为代确认的时候 需要显示待投诉
            if (statusStr.equals("delivered")) {
                title1.setText("投诉");
                leftLayout.setOnClickListener(this);
            } else {
                //其它状态
                title1.setText("");
            }

        } else {
            title1.setText("");
        }
        // Visibility follows the title text, so the link shows exactly when one of the branches
        // above set the complaint label.
        leftLayout.setVisibility("投诉".equals(title1.getText().toString()) ? View.VISIBLE : View.GONE);
        //代办业务中生活服务显示保险图片
        if (type.equals("insurance")) {
            // Each insurance picture is loaded only when its URL is non-null and non-empty, and
            // the picture's frame is hidden otherwise.
            String lastInsurance = bean.getLastyearinsurance();
            String newInsurance = bean.getNewinsurance();
            // The picture section appears if at least one URL is present, and is never hidden
            // again on a refresh.
            if ((lastInsurance != null && !"".equals(lastInsurance)) || (newInsurance != null && !"".equals(newInsurance))) {
                InsuranceImageLayout.setVisibility(View.VISIBLE);
            }

            // Passes this as both the loading and the progress listener, so the callbacks below
            // drive the pies.
            if (lastInsurance != null && !"".equals(lastInsurance)) {
                UniversalImageLoadUtil.disPlay(lastInsurance, lastInsuranceImage, R.drawable.base_article_bigimage, this, this);
            } else {
                lastInsuranceLayout.setVisibility(View.GONE);
            }

            if (newInsurance != null && !"".equals(newInsurance)) {
                UniversalImageLoadUtil.disPlay(newInsurance, newInsuranceImage, R.drawable.base_article_bigimage, this, this);
            } else {
                newInsuranceLayout.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Every callback tells the two images apart by object identity with lastInsuranceImage; any
     * other view counts as the new-insurance image.
     */
    @Override
    public void onLoadingStarted(String arg0, View arg1) {
        if (lastInsuranceImage == (ImageView) arg1) {
            mProgressPieView.setVisibility(View.VISIBLE);
        } else {
            mProgressPieView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On failure the placeholder is swapped for the failure drawable and that image's pie is
     * hidden.
     */
    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        if (lastInsuranceImage == (ImageView) arg1) {
            lastInsuranceImage.setImageResource(R.drawable.base_article_bigimage_fail);
            mProgressPieView.setVisibility(View.GONE);
        } else {
            mProgressPieView2.setVisibility(View.GONE);
            newInsuranceImage.setImageResource(R.drawable.base_article_bigimage_fail);
        }
    }

    /**
     * Completion just hides the matching pie; the loader is left to set the bitmap.
     */
    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        if (lastInsuranceImage == (ImageView) arg1) {
            mProgressPieView.setVisibility(View.GONE);
        } else {
            mProgressPieView2.setVisibility(View.GONE);
        }
    }

    /**
     * A cancelled load also hides the pie so that it does not stay visible at a partial
     * percentage.
     */
    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
        if (lastInsuranceImage == (ImageView) arg1) {
            mProgressPieView.setVisibility(View.GONE);
        } else {
            mProgressPieView2.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the byte progress into a whole percentage and shows it on the matching pie, hiding the
     * pie once it reaches 100.
     */
    @Override
    public void onProgressUpdate(String arg0, View arg1, int current,
                                 int total) {
        // Integer division truncates: 512 of 2048 gives 25, and 2047 of 2048 gives 99. total must
        // be nonzero or this throws, and the int product stays exact only while current is below
        // 21474837.
        int currentpro = current * 100 / total;
        if (lastInsuranceImage == (ImageView) arg1) {
            // At exactly 100 the pie is hidden and its text turned off, so it stays blank even if
            // a later call brings it back.
            if (currentpro == 100) {
                mProgressPieView.setVisibility(View.GONE);
                mProgressPieView.setShowText(false);
            } else {
                mProgressPieView.setVisibility(View.VISIBLE);
                mProgressPieView.setProgress(currentpro);
                mProgressPieView.setText(currentpro + "%");
            }
        } else {
            if (currentpro == 100) {
                mProgressPieView2.setVisibility(View.GONE);
                mProgressPieView2.setShowText(false);
            } else {
                mProgressPieView2.setVisibility(View.VISIBLE);
                mProgressPieView2.setProgress(currentpro);
                mProgressPieView2.setText(currentpro + "%");
            }
        }

    }

    /**
     * This builds the GET parameters from the stored credentials and sn. Only a general
     * orderTypeFlag adds an empty openId and sets flag to 1 for VolleyUtil. orderTypeFlag is null
     * when the Alipay result screen opens the order.
     */
    private void getOrderDetail(String documentCode, String userName) {
        // flag is passed to VolleyUtil with the request; its meaning is decided there.
        int flag = 0;
        Map<String, String> map = new HashMap<String, String>();
        map.put("documentCode", documentCode);
        map.put("userName", userName);
        map.put("sn", sn);
        // 普通订单需要传递openId
        if ("general".equals(orderTypeFlag)) {
            map.put("openId", "");
            flag = 1;
        }
        // Logs every parameter, the credentials included, at debug level.
        for (String key : map.keySet()) {
            LogUtil.d("key= " + key + " and value= " + map.get(key));
        }

        // The callbacks run after the request finishes and update the views and fields directly.
        VolleyUtil.VolleyResponse<String> response = new VolleyUtil.VolleyResponse<String>() {
            @Override
            public void onResponse(String t) {

                // The dialog is closed before parsing, so it closes even when the body is not
                // valid JSON.
                dialog.closeMyDialog();
                // STATUS_MSG starts empty so the catch block can still show a message when parsing
                // fails before "msg" is read.
                String STATUS_CODE, STATUS_MSG = "";
                try {
                    JSONObject jsonResult = new JSONObject(t);
                    STATUS_CODE = jsonResult.getString("code");
                    STATUS_MSG = jsonResult.getString("msg");
                    // Only the string code "200" counts as success; anything else shows the
                    // server's msg and leaves the current display as it is.
                    if ("200".equals(STATUS_CODE)) {
                        String extrDatas = jsonResult.getString("extrDatas");
                        // The "extrDatas" payload is a JSON string parsed with fastjson into
                        // OrderDetail, replacing the previous bean.
                        bean = com.alibaba.fastjson.JSONObject.parseObject(extrDatas, OrderDetail.class);
                        // The parsed order is also stored on the application object before
                        // rendering.
                        AxdApplication.getInstance().setOrderBean(bean);
                        showMyOrderDetail(bean);
                    } else {
                        successFlag = false;
                        T.showLong(instance, STATUS_MSG);
                    }
                } catch (JSONException e2) {
                    // A malformed body or a missing "code", "msg" or "extrDatas" key lands here.
                    e2.printStackTrace();
                    successFlag = false;
                    T.showLong(instance, STATUS_MSG);

                }

            }

            // Transport errors close the dialog and show a generic connection-error toast.
            @Override
            public void onFail(VolleyError error) {
                LogUtil.d("网络连接错误原因+" + error.getMessage());
                T.showLong(instance, "连接错误");
                dialog.closeMyDialog();
                successFlag = false;
            }
        };
        // Sends a GET tagged "getOrderDetail" with the map as its parameters.
        VolleyUtil.getStringRequestByGet(flag, "getOrderDetail", url, map, response, null);
    }

    /**
     * 取消订单或确认收货，成功后刷新订单详情
     */
    private void cancelAndEnsureOrder(final String documentCode, final String userName, String url) {
        // Sends one order action (cancel or confirm receipt) to the given endpoint and refetches
        // the detail on success. bean must already be loaded, since it is read for the type.
        int flag = 0;
        Map<String, String> map = new HashMap<String, String>();
        map.put("documentCode", documentCode);
        map.put("userName", userName);
        map.put("sn", sn);
        // openId and flag 1 are added when the loaded order's type is "general", not when
        // orderTypeFlag is.
        if (bean.getType().equals("general")) {
            map.put("openId", "");
            flag = 1;
        }

        VolleyUtil.VolleyResponse<String> response = new VolleyUtil.VolleyResponse<String>() {
            @Override
            public void onResponse(String t) {
                String STATUS_CODE, STATUS_MSG = "";
                try {
                    JSONObject jsonResult = new JSONObject(t);
                    STATUS_CODE = jsonResult.getString("code");
                    STATUS_MSG = jsonResult.getString("msg");
                    if ("200".equals(STATUS_CODE)) {
                        T.showLong(instance, STATUS_MSG);
                        // On success the dialog stays open, because the following getOrderDetail
                        // call closes it when its own response arrives.
                        successFlag = true;
                        getOrderDetail(documentCode, userName);
                    } else {
                        // On a non-200 code this closes the dialog itself, since no refetch
                        // follows.
                        dialog.closeMyDialog();
                        T.showLong(instance, STATUS_MSG);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    dialog.closeMyDialog();
                    T.showLong(instance, STATUS_MSG);
                }
            }

            @Override
            public void onFail(VolleyError error) {
                T.showLong(instance, "连接错误");
                dialog.closeMyDialog();

            }
        };
        // Sent with the "cancelOrder" tag for every endpoint, including the receipt-confirmation
        // ones.
        VolleyUtil.getStringRequestByGet(flag, "cancelOrder", url, map, response, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 400 triggers a refresh; any other result is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 400 matches the request code used in showUserDialog case 1, which opens
                // OrderComplainActivity for a refund.
                case 400:    //退款页面返回后刷新
                    dialog.showMyDialog(instance);
                    successFlag = true;
                    getOrderDetail(documentCode, userName);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Until the detail has loaded, any click on a registered view, pay and cancel included,
        // simply closes the screen.
        if (bean != null) {
            String typeStr = bean.getType();
            switch (v.getId()) {
                case R.id.back_super:
                    finish();
                    break;
                case R.id.tv_pay:
                    // Passes the order's type and its three status fields on to the payment
                    // screen.
                    Intent intent = new Intent(instance, MyOrderPayAgainActivity.class);
                    intent.putExtra("sn", sn);
                    intent.putExtra("type", bean.getType());
                    intent.putExtra("status", bean.getOtherstatus1());
                    intent.putExtra("statusEN", bean.getOtherstatus());
                    intent.putExtra("statusCH", bean.getStatus());
                    // Reads the first item's name, so the order must have at least one item.
                    intent.putExtra("productName", bean.getOrderItems()[0].getName());
                    ActivityUtil.startnewActivity(instance, intent);
                    break;
                case R.id.tv_cancel:
                    // The confirmation text and caseFlag come from the type and status. For
                    // example, a "general" order with status1 "pendingDelivery" gets the refund
                    // prompt and caseFlag 4.
                    String statusStr2 = bean.getOtherstatus();
                    if (typeStr.equals("noPricing")) {
                        bean.getStatus1();

                        // In a noPricing order, "delivered" confirms receipt through caseFlag 0;
                        // every other status goes to caseFlag 1, the refund screen, whichever
                        // prompt text is shown.
                        if (statusStr2.equals("delivered")) {
                            //确认收货
                            String content = "确认收货吗?";
                            showUserDialog(content, getSupportFragmentManager(), 0);

                        } else {
                            String content;
                            // Only the prompt text differs between these statuses; the action
                            // chosen afterwards is the same.
                            if (statusStr2.equals("bizprice") || statusStr2.equals("payment") || statusStr2.equals("userpayment")) {
                                //退款
                                content = "确定需要退款吗?";
                            } else {
                                //订单已提交或者 已支付
                                content = "确定取消该订单吗?";
                            }
                            showUserDialog(content, getSupportFragmentManager(), 1);
                        }
                    } else if (typeStr.equals("general") || typeStr.equals("pricing")) {
                        // A delivered general order confirms receipt through caseFlag 2, and a
                        // delivered pricing order through caseFlag 3.
                        if (bean.getStatus1().equals("delivered")) {
                            //状态是已发货的状态
                            if (typeStr.equals("general")) {
                                //确认收货
                                String content = "确认收货吗?";
                                showUserDialog(content, getSupportFragmentManager(), 2);
                            } else if (typeStr.equals("pricing")) {
                                String content = "确认收货吗?";
                                //固定价格是全程服务所以确认收到服务
                                showUserDialog(content, getSupportFragmentManager(), 3);
                            }
                        } else {
                            // Other status1 values lead to no dialog, so the tap does nothing.
                            if (bean.getStatus1().equals("pendingDelivery") || bean.getStatus1().equals("pendingPayment")) {
                                String content;
                                if (bean.getStatus1().equals("pendingDelivery")) {
                                    //已付款  需要退款
                                    content = "确定需要退款吗?";
                                } else {
                                    //订单已提交或者 已支付
                                    content = "确定取消该订单吗?";
                                }
                                // Both the refund prompt and the cancel prompt go to the cancel
                                // endpoint for their type: caseFlag 4 for general and caseFlag 5
                                // for pricing.
                                if (typeStr.equals("general")) {
                                    //取消订单
                                    showUserDialog(content, getSupportFragmentManager(), 4);
                                } else if (typeStr.equals("pricing")) {
                                    showUserDialog(content, getSupportFragmentManager(), 5);
                                }
                            }
                        }
                    } else if (typeStr.equals("insurance")) {
                        // Insurance orders use otherstatus: "newinsurance" confirms receipt
                        // through caseFlag 6, and "submit" or "bizprice" cancel through caseFlag
                        // 7; any other status shows nothing.
                        if (statusStr2.equals("newinsurance")) {
                            String content = "确认收货吗?";
                            showUserDialog(content, getSupportFragmentManager(), 6);
                        } else if (statusStr2.equals("submit") || statusStr2.equals("bizprice")) {
                            //取消订单
                            String content = "确定取消该订单吗?";
                            showUserDialog(content, getSupportFragmentManager(), 7);
                        }
                    }
                    break;
                case R.id.leftLayout:
                    //此处如果为投诉跳转到投诉界面
                    Intent intent2 = new Intent(this, OrderComplainActivity.class);
                    // The complaint screen gets the sn, the merchant phone text as rendered, and
                    // the original orderType extra.
                    intent2.putExtra("sn", sn);
                    String phone = tv_merchantPhone.getText().toString();
                    intent2.putExtra("phone", phone);
                    intent2.putExtra("orderType", orderTypeFlag);
                    startActivity(intent2);
                    break;
                default:
                    break;
            }
        } else {
            //订单详情尚未加载，直接关闭
            finish();
        }
    }

    /**
     * Shows a confirm and cancel prompt; confirming runs the action for caseFlag, and the cancel
     * button's handler does nothing. Flags 0, 2, 3 and 6 confirm receipt, 4, 5 and 7 cancel the
     * order, and 1 opens the refund screen. supportFragmentManager is accepted but not read.
     */
    private void showUserDialog(String content, FragmentManager supportFragmentManager, final int caseFlag) {
        new AlertDialog(instance).builder().setTitle("提示").setMsg(content).setPositiveButton("确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every network case shows the progress dialog first, since
                        // cancelAndEnsureOrder and the refetch after it close that dialog.
                        switch (caseFlag) {
                            case 0:

                                dialog.showMyDialog(instance);
                                cancelAndEnsureOrder(documentCode, userName, "https://admin.market.example/ws/order/noPricing/orderReceive.jhtml");
                                break;
                            case 1:
                                // Case 1 makes no request; it opens the complaint screen for a
                                // result, and onActivityResult refreshes the order when that
                                // screen returns RESULT_OK.
                                String typeStr = bean.getType();
                                //退款
                                Intent intent1 = new Intent(instance, OrderComplainActivity.class);
                                intent1.putExtra("sn", sn);
                                intent1.putExtra("type", typeStr);
                                startActivityForResult(intent1, 400);
                                break;
                            // The endpoint differs by order type: general, pricing and noPricing
                            // each have their own receive path, and insurance has its own receive
                            // and cancel paths.
                            case 2:
                                dialog.showMyDialog(instance);
                                //确认收货
                                cancelAndEnsureOrder(documentCode, userName, "https://admin.market.example/ws/order/general/orderReceive.jhtml");
                                break;
                            case 3:
                                dialog.showMyDialog(instance);
                                //确认收货
                                cancelAndEnsureOrder(documentCode, userName, "https://admin.market.example/ws/order/pricing/orderReceive.jhtml");
                                break;
                            case 4:
                                dialog.showMyDialog(instance);
                                //取消订单
                                cancelAndEnsureOrder(documentCode, userName, "https://admin.market.example/ws/order/general/orderCancel.jhtml");
                                break;
                            case 5:
                                dialog.showMyDialog(instance);
                                //取消订单
                                cancelAndEnsureOrder(documentCode, userName, "https://admin.market.example/ws/order/pricing/orderCancel.jhtml");
                                break;
                            case 6:
                                dialog.showMyDialog(instance);
                                //新保险确认收货
                                cancelAndEnsureOrder(documentCode, userName, "https://admin.market.example/ws/order/insurance/bizInsuranceOrderReceive.jhtml");
                                break;
                            case 7:
                                //新保险取消订单
                                dialog.showMyDialog(instance);
                                cancelAndEnsureOrder(documentCode, userName, "https://admin.market.example/ws/order/insurance/bizInsuranceOrderCancel.jhtml");
                                break;
                            default:
                                break;
                        }

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * The parameter named dialog hides the field, so this.dialog is the progress dialog here.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back pressed while the progress dialog is showing closes both the dialog and the screen,
        // and returning true consumes the key; any other key or state falls through with false.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.dialog.getAd().isShowing()) {
            this.dialog.getAd().dismiss();
            finish();
            return true;
        }
        return false;
    }


}
