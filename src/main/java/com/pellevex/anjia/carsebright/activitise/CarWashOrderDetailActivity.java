/*
 * Shows one car-wash package order, passed in as a serialized MyOrderDto, and offers the actions
 * its status allows. Only when that extra is present, init fills the text fields and builds a
 * progress bar: five steps for key-cabinet orders, three otherwise. It also colours the card for
 * status 2 and wires the click handlers. The main button's label, chosen by status, later decides
 * what a tap does: open the cabinet unlock screen to store or fetch the key, or open the comment
 * screen. Cancelling goes through a confirm dialog to a lazily created PackageOrderPresenter,
 * whose results return through the CancelOderView methods here. Calling the business goes through
 * a confirm dialog and then a CALL_PHONE request with code 1003, which MPermissions routes back
 * through the permission proxy.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.presenter.PackageOrderPresenter;
import com.pellevex.anjia.carsebright.presenter.PackageOrderPresenterImpl;
import com.pellevex.anjia.carsebright.view.CancelOderView;
import com.pellevex.anjia.carsebright.view.MyGridView;
import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.GalleryURLActivity;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.pellevex.anjia.widget.PhotoGridAdapter;
import com.pellevex.anjia.widget.stepview.StepView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 爱车后点击订单详情
 */
@ContentView(R.layout.activity_car_wash_order_detail)
public class CarWashOrderDetailActivity extends BaseActivity implements View.OnClickListener, PhotoGridAdapter.OnPhotoItemClickListener, CancelOderView {

    /**
     * Read from the "MyOrderDto" intent extra. When it is null, the views keep their layout
     * defaults and no listener is registered, so every handler below can assume it is set.
     */
    private MyOrderDto mMyOrderDto;
    /**
     * Created on the first cancel confirmation from either dialog and reused afterwards. This
     * activity is passed in as the CancelOderView that receives the results.
     */
    private PackageOrderPresenter orderPresenter;

    @ViewInject(R.id.grid_view)
    private MyGridView photoGridView;
    @ViewInject(R.id.wash_card_name_tv)
    private TextView washCardNameTv;
    @ViewInject(R.id.service_car_tv)
    private TextView serviceCarTv;
    @ViewInject(R.id.service_location_tv)
    private TextView serviceLocationTv;
    @ViewInject(R.id.service_phone_tv)
    private TextView servicePhoneTv;
    @ViewInject(R.id.car_wash_business_name_tv)
    private TextView carWashBusinessNameTv;
    @ViewInject(R.id.order_no_tv)
    private TextView orderNoTv;
    @ViewInject(R.id.order_time_tv)
    private TextView orderTimeTv;
    @ViewInject(R.id.order_remark_tv)
    private TextView orderRemarkTv;
    @ViewInject(R.id.card_money_tv)
    private TextView cardMoneyTv;
    @ViewInject(R.id.car_wash_order_detail_btn)
    private Button orderDetailBtn;//存取钥匙,评价
    @ViewInject(R.id.business_phone_view)
    private View businessPhoneView;//电话按钮
    @ViewInject(R.id.car_wash_order_status_step)
    private StepView orderStatusView;//步骤进度条
    /**
     * Filled once, by whichever of initKeyStep or initNoKeyStep initStep picks, and then handed to
     * the step bar.
     */
    private List<String> titles = new ArrayList<String>();
    /**
     * Built once in showIsDialog and reused. Only its message and its confirm action change
     * between calls.
     */
    private AlertDialog dialog;
    @ViewInject(R.id.car_wash_key_location_tv)
    private TextView keyLocationTv;//钥匙位置
    @ViewInject(R.id.car_info_layout)
    private RelativeLayout carInfoLayout;
    @ViewInject(R.id.not_cancel_order_layout)
    private LinearLayout notCancelOrderLayout;
    @ViewInject(R.id.cancel_order_layout)
    private RelativeLayout cancelOrderLayout;
    @ViewInject(R.id.service_location)
    private TextView serviceLocation;

    @ViewInject(R.id.order_success_time_tv)
    private TextView orderSuccessTimeTv;
    @ViewInject(R.id.order_success_time_layout)
    private LinearLayout orderSuccessTimeLayout;
    @ViewInject(R.id.car_wash_photo_layout)
    private RelativeLayout carWashPhotoLayout;
    @ViewInject(R.id.business_img)
    private ImageView businessImg;
    @ViewInject(R.id.order_no_title_img)
    private ImageView orderNoTitleImg;
    @ViewInject(R.id.order_time_title_img)
    private ImageView orderTimeTitleImg;
    @ViewInject(R.id.order_remark_title_img)
    private ImageView orderRemarkTitleImg;
    @ViewInject(R.id.photo_title_img)
    private ImageView photoTitleImg;
    //取消订单弹出框
    private MyBaseDialog cancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        AxdApplication.addActivity(this);

        interceptorUserLogin(CarWashOrderDetailActivity.class, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the card background, coloured grey or blue in initIsCancelOrder, to white.
        // Drawables loaded from the same resource share their state unless mutated, so the colour
        // can otherwise carry over to other views built from it.
        GradientDrawable myGrad = (GradientDrawable) carInfoLayout.getBackground();
        myGrad.setColor(Color.parseColor("#ffffff"));
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("服务状态");
        mMyOrderDto = (MyOrderDto) getIntent().getSerializableExtra("MyOrderDto");
        if (mMyOrderDto != null) {
            initView();
            // Also sets the main button's label and visibility, which onClick later reads to
            // choose where a tap goes.
            initStep();//步骤条
            initIsCancelOrder();//是否取消订单
            initClick();
        }
    }

    private void initView() {
        washCardNameTv.setText(mMyOrderDto.getPackageName());
        serviceCarTv.setText(mMyOrderDto.getLicense());
        // An empty or missing address hides both the label and the value rather than leaving a
        // blank row.
        if (StringUtils.hasLength(mMyOrderDto.getAddress())) {
            serviceLocationTv.setText(mMyOrderDto.getAddress());
        } else {
            serviceLocation.setVisibility(View.GONE);
            serviceLocationTv.setVisibility(View.GONE);
        }
        servicePhoneTv.setText(mMyOrderDto.getPhone());
        carWashBusinessNameTv.setText(mMyOrderDto.getBusinessName());
        orderNoTv.setText("订单编号:" + mMyOrderDto.getOrderNo());
        if (mMyOrderDto.getCreateDate() != null) {
            orderTimeTv.setText("下单时间:" + DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", mMyOrderDto.getCreateDate()));
        } else {
            orderTimeTv.setText("下单时间:未知");
        }

        orderRemarkTv.setText("订单备注:" + (StringUtils.hasLength(mMyOrderDto.getMessage()) ? mMyOrderDto.getMessage() : "无"));

        // Malformed JSON makes fastjson throw here. A null parse result hides the grid.
        if (StringUtils.hasLength(mMyOrderDto.getLocationImage())) {
            // Expects a JSON array of strings. For example, ["a.jpg","b.jpg"] gives a two-cell
            // grid whose taps call item on this activity.
            List<String> afterPics = JSONArray.parseArray(mMyOrderDto.getLocationImage(), String.class);
            if (afterPics == null) {
                photoGridView.setVisibility(View.GONE);
            } else {
                PhotoGridAdapter adapter = new PhotoGridAdapter(afterPics, this, this);
                photoGridView.setAdapter(adapter);
            }
        } else {
            photoGridView.setVisibility(View.GONE);
        }

        // The text is filled whatever the status, but the completion row is made visible only for
        // statuses 5 and 6 by the step builders.
        if (mMyOrderDto.getCompleteDate() != null) {
            orderSuccessTimeTv.setText("完成时间:" + DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", mMyOrderDto.getCompleteDate()));
        } else {
            orderSuccessTimeTv.setText("完成时间:未知");
        }
    }

    /**
     * The cancel dialog's two buttons are bound to the same onClick in showCancelDialog, not here.
     */
    private void initClick() {
        orderDetailBtn.setOnClickListener(this);
        businessPhoneView.setOnClickListener(this);
        carWashPhotoLayout.setOnClickListener(this);
    }

    /**
     * Status 2 swaps the normal layout for the cancel-order layout, greys the card and switches
     * the section icons to their cancel variants. Every other status gets the blue card.
     */
    private void initIsCancelOrder() {
        // The cast assumes the layout background is a GradientDrawable; any other drawable type
        // throws ClassCastException.
        GradientDrawable myGrad = (GradientDrawable) carInfoLayout.getBackground();
        if (2 == mMyOrderDto.getStatus()) {
            notCancelOrderLayout.setVisibility(View.GONE);
            cancelOrderLayout.setVisibility(View.VISIBLE);
            myGrad.setColor(Color.parseColor("#cacaca"));
            orderNoTitleImg.setImageResource(R.drawable.cancel_order_no_img);
            orderTimeTitleImg.setImageResource(R.drawable.cancel_order_time_img);
            businessImg.setImageResource(R.drawable.cancel_order_service_img);
            orderRemarkTitleImg.setImageResource(R.drawable.cancel_order_remark_img);
            photoTitleImg.setImageResource(R.drawable.cancel_order_photo_img);
        } else {
            myGrad.setColor(Color.parseColor("#8cb3da"));
        }
    }


    /**
     * A whetherKey of 0 selects the key-cabinet flow and shows the key location. For example,
     * cabinet "3" and box "12" give 钥匙位置: followed by two tabs and 3柜12箱. Any other value uses the
     * three-step flow with no key row.
     */
    private void initStep() {
        if (0 == mMyOrderDto.getWhetherKey()) {
            keyLocationTv.setVisibility(View.VISIBLE);
            keyLocationTv.setText("钥匙位置:\t\t" + mMyOrderDto.getCabinetNum() + "柜" + mMyOrderDto.getBoxNum() + "箱");
            initKeyStep();
        } else {
            initNoKeyStep();
        }

    }

    /**
     * Maps status to completed steps out of five: 0 and 1 give 1, 3 gives 2, 4 gives 3, 5 gives 4,
     * and 6 and 7 give 5. Other values, such as 2, set no completed step here.
     */
    private void initKeyStep() {
        titles.add("待存");
        titles.add("已存");
        titles.add("服务中");
        titles.add("待取");
        titles.add("已完成");
        orderStatusView.setTotalStep(5);
        orderStatusView.setStepTitles(titles);
        orderStatusView.setLargeRadius(DisplayUtil.dip2px(this, 13));
        orderStatusView.setSmallRadius(DisplayUtil.dip2px(this, 6));
        orderStatusView.setLineHeight(2);
        orderStatusView.setType(1);
        orderStatusView.setTitleBelowBar(true);
        orderStatusView.setDoneColor(Color.parseColor("#F97952"));
        orderStatusView.setUnDoneColor(Color.parseColor("#e0e0e0"));
        orderStatusView.setUnDoneLargeRadiusColor(Color.parseColor("#d5d5d5"));
        orderStatusView.setDoneLargeRadiusColor(Color.parseColor("#d5d5d5"));

        switch (mMyOrderDto.getStatus()) {
            // Case 0 has no break. It adds the cancel action, then falls into case 1, so a
            // status-0 order also gets the 存放钥匙 button and step 1.
            case 0:
                settingCancelOrder();
            case 1://待存
                orderDetailBtn.setVisibility(View.VISIBLE);
                // onClick matches this exact label to open the unlock screen with 1 as the fourth
                // CabinetEntity argument.
                orderDetailBtn.setText("存放钥匙");
                orderStatusView.setCompleteStep(1);
                break;
            case 3://已存
                orderStatusView.setCompleteStep(2);
                break;
            case 4://服务中
                orderStatusView.setCompleteStep(3);
                break;
            case 5://待取
                orderSuccessTimeLayout.setVisibility(View.VISIBLE);
                orderDetailBtn.setVisibility(View.VISIBLE);
                // onClick matches this exact label to open the unlock screen with 2 as the fourth
                // CabinetEntity argument.
                orderDetailBtn.setText("去取钥匙");
                orderStatusView.setCompleteStep(4);
                break;
            case 6://已完成
                orderSuccessTimeLayout.setVisibility(View.VISIBLE);
                // The label is not changed here. onClick sends any text other than the two key
                // labels to CommentActivity.
                orderDetailBtn.setVisibility(View.VISIBLE);
                orderStatusView.setCompleteStep(5);
                break;
            // Marks all five steps done but, unlike status 6, leaves the button and the completion
            // row untouched.
            case 7:
                orderStatusView.setCompleteStep(5);
            default:
                break;
        }
    }

    /**
     * Puts a 取消订单 action in the title bar that opens the confirm dialog. Only status 0 reaches
     * this, from either step builder.
     */
    private void settingCancelOrder() {
        setRightTitle("取消订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
    }

    /**
     * A type of 1 confirms cancelling the order through the presenter. Any other type, such as the
     * 2 passed by the phone button, requests CALL_PHONE with code 1003, whose result returns
     * through onRequestPermissionsResult.
     */
    private void showIsDialog(String msg, int type) {
        // The dialog and its 取消 button are built only once. The message and the 确定 action are
        // replaced on every call because they depend on msg and type.
        if (dialog == null) {
            dialog = new AlertDialog(this);
            dialog.builder();
            dialog.setTitle("提示");
            dialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
                @Override
                public void isShowing(boolean isShowing) {

                }
            });

            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                }
            });
        }
        dialog.setMsg(msg);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    if (orderPresenter == null) {
                        orderPresenter = new PackageOrderPresenterImpl(CarWashOrderDetailActivity.this);
                    }
                    orderPresenter.cancelOrder(mMyOrderDto.getOrderId());
                } else {
                    MPermissions.requestPermissions(CarWashOrderDetailActivity.this, 1003,
                            Manifest.permission.CALL_PHONE);
                }
            }
        });
        dialog.show();
    }

    /**
     * 提示是否取消订单的弹出框
     */
    private void showCancelDialog() {
        // The view is inflated and its buttons bound to this activity's onClick only once. Later
        // calls show the same dialog again.
        if (cancelDialog == null) {
            View view = View.inflate(this, R.layout.layout_cancel_car_wash_order_dialog, null);
            // Forces the dialog panel's background to white through its GradientDrawable. The cast
            // fails if the background is another drawable type.
            GradientDrawable myGrad = (GradientDrawable) view.findViewById(R.id.dialog_layout).getBackground();
            myGrad.setColor(Color.parseColor("#FFFFFF"));
            view.findViewById(R.id.button_cancel).setOnClickListener(this);
            view.findViewById(R.id.button_confirm).setOnClickListener(this);
            cancelDialog = MyBaseDialog.getDialog(this, view);
        }
        cancelDialog.show();
    }

    /**
     * Reached through the permission proxy when request 1003, the CALL_PHONE request, is denied.
     */
    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result to the proxy first, which calls requestSdcardSuccess
        // or requestSdcardFailed for code 1003. The base class handles it afterwards.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reached through the permission proxy when request 1003 is granted; it places the call.
     */
    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    private void phone() {
        // Dials the business phone directly; for example, a number 12345 becomes tel:12345.
        // ACTION_CALL needs CALL_PHONE, so the check below skips the call when the permission is
        // missing instead of letting startActivity throw a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mMyOrderDto.getBusinessPhone()));
        //android6.0的权限检测
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    /**
     * Maps status to completed steps out of three: 0 and 1 give 1, 4 gives 2, and 5, 6 and 7 give
     * 3. Status 0 also adds the cancel action through fall-through, and other values set no
     * completed step. Unlike initKeyStep, it calls no setTotalStep and uses a 15dp large radius
     * and a line height of 1.
     */
    private void initNoKeyStep() {
        titles.add("待服务");
        titles.add("服务中");
        titles.add("已完成");
        orderStatusView.setStepTitles(titles);
        orderStatusView.setLargeRadius(DisplayUtil.dip2px(this, 15));
        orderStatusView.setSmallRadius(DisplayUtil.dip2px(this, 6));
        orderStatusView.setLineHeight(1);
        orderStatusView.setType(1);
        orderStatusView.setTitleBelowBar(true);
        orderStatusView.setDoneColor(Color.parseColor("#F97952"));
        orderStatusView.setUnDoneColor(Color.parseColor("#e0e0e0"));
        orderStatusView.setUnDoneLargeRadiusColor(Color.parseColor("#d5d5d5"));
        orderStatusView.setDoneLargeRadiusColor(Color.parseColor("#d5d5d5"));

        switch (mMyOrderDto.getStatus()) {
            case 0:
                settingCancelOrder();
            case 1://待服务
                orderStatusView.setCompleteStep(1);
                break;
            case 4://服务中
                orderStatusView.setCompleteStep(2);
                break;
            case 5:
            // Statuses 5 and 6 both count as finished here. The completion row shows, and because
            // no key label is set in this flow, the button opens CommentActivity.
            case 6://已完成
                orderSuccessTimeLayout.setVisibility(View.VISIBLE);
                orderSuccessTimeLayout.setVisibility(View.VISIBLE);
                orderDetailBtn.setVisibility(View.VISIBLE);
                orderStatusView.setCompleteStep(3);
                break;
            case 7:
                orderStatusView.setCompleteStep(3);
            default:
                break;
        }

    }


    @Override
    public void onClick(View v) {
        // Handles clicks from the photo row, the phone button, the main button and the two
        // cancel-dialog buttons, all registered with this listener.
        switch (v.getId()) {
            case R.id.car_wash_photo_layout:
                // The photo screen opens when either the before or the after picture string is
                // non-empty. Both strings are passed on even if one is empty.
                if (StringUtils.hasLength(mMyOrderDto.getOrderPrePic()) || StringUtils.hasLength(mMyOrderDto.getOrderAfterPic())) {
                    Intent it = new Intent(this, CarWashPhotoActivity.class);
                    it.putExtra("beforePic", mMyOrderDto.getOrderPrePic());
                    it.putExtra("afterPic", mMyOrderDto.getOrderAfterPic());
                    startActivity(it);
                } else {
                    showToast("抱歉,没有可供查看的照片!");
                }
                break;
            case R.id.business_phone_view:
                if (StringUtils.hasLength(mMyOrderDto.getBusinessPhone())) {
                    // Passes type 2, so confirming the dialog asks for CALL_PHONE rather than
                    // cancelling the order.
                    showIsDialog("您将拨打商家电话:" + mMyOrderDto.getBusinessPhone(), 2);
                } else {
                    showToast("商家没有留下联系方式");
                }
                break;
            case R.id.car_wash_order_detail_btn://根据按钮文字决定跳转
                Intent intent = null;
                // Switches on the label initKeyStep set: 存放钥匙 for statuses 0 and 1, and 去取钥匙 for
                // 5. Any other label, including every label in the no-key flow, goes to
                // CommentActivity.
                switch (orderDetailBtn.getText().toString()) {
                    case "存放钥匙":
                        // Cabinet and box numbers are strings parsed with Integer.parseInt, so
                        // non-numeric values throw NumberFormatException. If either one is null, a
                        // message is shown and the method returns without starting anything.
                        if (mMyOrderDto.getCabinetNum() != null && mMyOrderDto.getBoxNum() != null) {
                            // The last argument is the order id's low 32 bits, or getId when those
                            // bits are 0. For example, an order id of 42 gives 42, while
                            // 4294967296 truncates to 0 and falls back to getId. Apart from the
                            // message, the fetch branch differs only by passing 2 instead of 1.
                            CabinetEntity cabinetEntity = new CabinetEntity(Integer.parseInt(mMyOrderDto.getCabinetNum()), Integer.parseInt(mMyOrderDto.getBoxNum()),
                                    mMyOrderDto.getBluetoothCertificate(), 1, Long.valueOf(mMyOrderDto.getOrderId()).intValue() != 0 ? Long.valueOf(mMyOrderDto.getOrderId()).intValue() : mMyOrderDto.getId());
                            intent = new Intent(this, OpenLockActivity.class);
                            cabinetEntity.setCabinetAddress(mMyOrderDto.getCabinetAddress());
                            intent.putExtra("CabinetEntity", cabinetEntity);
                        } else {
                            showMsg("预存的位置有误,无法完成存放");
                            return;
                        }
                        break;
                    case "去取钥匙":
                        if (mMyOrderDto.getCabinetNum() != null && mMyOrderDto.getBoxNum() != null) {
                            CabinetEntity cabinetEntity = new CabinetEntity(Integer.parseInt(mMyOrderDto.getCabinetNum()), Integer.parseInt(mMyOrderDto.getBoxNum()),
                                    mMyOrderDto.getBluetoothCertificate(), 2, Long.valueOf(mMyOrderDto.getOrderId()).intValue() != 0 ? Long.valueOf(mMyOrderDto.getOrderId()).intValue() : mMyOrderDto.getId());
                            intent = new Intent(this, OpenLockActivity.class);
                            cabinetEntity.setCabinetAddress(mMyOrderDto.getCabinetAddress());
                            intent.putExtra("CabinetEntity", cabinetEntity);
                        } else {
                            showMsg("存放的位置有误,无法完成拿取");
                            return;
                        }
                        break;
                    default:
                        intent = new Intent(this, CommentActivity.class);
                        intent.putExtra("orderNo", mMyOrderDto.getOrderNo());
                        intent.putExtra("packageName", mMyOrderDto.getPackageName());
                        intent.putExtra("serviceDate", mMyOrderDto.getServiceDate());
                        break;
                }
                startActivity(intent);
                break;
            // button_cancel and button_confirm belong to the cancel dialog, bound in
            // showCancelDialog. Confirm dismisses the dialog, then sends the cancel request
            // through the lazily created presenter.
            case R.id.button_cancel:
                cancelDialog.cancel();
                break;
            case R.id.button_confirm:
                cancelDialog.cancel();
                if (orderPresenter == null) {
                    orderPresenter = new PackageOrderPresenterImpl(this);
                }
                orderPresenter.cancelOrder(mMyOrderDto.getOrderId());
                break;
            default:
                break;
        }
    }

    @Override
    public void item(List<String> imagePaths, int position) {
        Intent intent = new Intent(this, GalleryURLActivity.class);
        intent.putExtra("urls", (ArrayList<String>) imagePaths);
        startActivity(intent);
    }

    @Override
    public void cancelOrderSuccess() {
        // Sets a static flag outside this activity before finishing.
        Constant.CONTROL_RESULT = true;
        showToast("取消订单成功");
        finish();
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }
}
