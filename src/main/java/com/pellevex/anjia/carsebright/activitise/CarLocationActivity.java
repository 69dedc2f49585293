/*
 * Lets the user spend a wash package at a business. It shows the package and business details and
 * collects a phone number, an address, a message, a licence plate, photos and the wash mode. It
 * then either books through the presenter or hands the form to SelectCabinetActivity. onCreate
 * reads both DTOs from the intent before any view code uses them, then loads plates from the local
 * database and wires the checkboxes and the photo popup. The presenter is built with this activity
 * as its PackageOrderView, so it can read form state through the getters and report back through
 * onSuccess, onFailure, intentServiceInfo and intentOrderInfo. Photos pass from the shared
 * Bimp.tempSelectBitmap list into the local tempSelectBitmap, which is also published to MyBimap.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.photoalbum.AlbumActivity;
import com.pellevex.anjia.carsebright.activitise.selectcardialoglist.ServiceCarAdapter;
import com.pellevex.anjia.carsebright.activitise.selectcardialoglist.ServiceDialog;
import com.pellevex.anjia.carsebright.adapter.CarLocationAdapter;
import com.pellevex.anjia.carsebright.global.MyBimap;
import com.pellevex.anjia.carsebright.presenter.PackageOrderPresenter;
import com.pellevex.anjia.carsebright.presenter.PackageOrderPresenterImpl;
import com.pellevex.anjia.carsebright.view.PackageOrderView;
import com.pellevex.anjia.dto.BusinessDto;
import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.activities.MyWashCardActivity;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.PayDateUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.util.selectphoto.FileUtils;
import com.pellevex.anjia.util.selectphoto.ImageItem;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.AnimCheckBox;
import com.pellevex.anjia.widget.BusinessDialog;
import com.pellevex.anjia.widget.BusinessDialog2;
import com.pellevex.anjia.widget.CircularImageView;
import com.pellevex.anjia.widget.OrderDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The activity is its own listener in several roles: view clicks for the rows, item selection from
 * the plate dialog, and item clicks from the photo grid adapter.
 */
@ContentView(R.layout.activity_car_location)
public class CarLocationActivity extends BaseActivity implements PackageOrderView, ServiceCarAdapter.MyOnItemSelectListener, View.OnClickListener, AlertDialog.OnShowingListener, CustomItemClickListener {

    /**
     * Created at field initialisation with this activity as its view, so it exists before onCreate
     * and every booking call goes through it.
     */
    private PackageOrderPresenter packageOrderPresenter = new PackageOrderPresenterImpl(this);

    @ViewInject(R.id.packageTime_txt)
    private TextView packageTimeTxt;//套餐次数文本框
    @ViewInject(R.id.packageEndTime_txt)
    private TextView packageEndTimeTxt;//套餐到期时间文本框
    @ViewInject(R.id.packageType_txt)
    private TextView packageTypeTxt;//套餐类型文本框
    @ViewInject(R.id.address_btn)
    private RelativeLayout addressLayout;
    @ViewInject(R.id.update_txt)
    private RelativeLayout updateTxt;
    @ViewInject(R.id.license_txt)
    private TextView licenseTxt;

    @ViewInject(R.id.serviceTime_txt)
    private TextView serviceTimeTxt;

    @ViewInject(R.id.business_review_tv)
    private TextView businessReviewTv;

    @ViewInject(R.id.address_txt)
    private EditText addressText;
    @ViewInject(R.id.ck_myself_wash)
    private AnimCheckBox ck_myself_wash;
    @ViewInject(R.id.ck_help_wash)
    private AnimCheckBox ck_help_wash;
    @ViewInject(R.id.rl_car_location)
    private RelativeLayout rl_car_location;
    @ViewInject(R.id.ll_myself_wash)
    private LinearLayout ll_myself_wash;
    @ViewInject(R.id.ll_help_wash)
    private LinearLayout ll_help_wash;
    @ViewInject(R.id.gridView)
    private GridView gridView;
    private BusinessDto businessDto;
    private CarLocationAdapter adapter;
    @ViewInject(R.id.tv_xiyi)
    private TextView tv_xiyi;
    @ViewInject(R.id.ll_agreement)
    private LinearLayout ll_agreement;
    @ViewInject(R.id.ck_xiyi)
    private AnimCheckBox ck_xiyi;
    @ViewInject(R.id.ll_upload_image)
    private LinearLayout ll_upload_image;
    @ViewInject(R.id.v_line)
    private View v_line;
    @ViewInject(R.id.v_checked)
    private View v_checked;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_text)
    private TextView tv_text;
    @ViewInject(R.id.image_phone)
    private View phoneView;
    @ViewInject(R.id.ll_need_key)
    private LinearLayout ll_need_key;//是否自助取钥匙
    @ViewInject(R.id.ck_need_key)
    private AnimCheckBox ck_need_key;
    @ViewInject(R.id.iv_person_center_avatar_middle)
    private CircularImageView imgage;
    //是否上传图片
    private boolean isUpLoadImage;
    /**
     * Filled once from the database in initLicenses. Its size decides whether the plate switcher
     * opens a dialog or only shows a toast.
     */
    private ArrayList<String> licenses = new ArrayList<String>();
    private ServiceDialog serviceDialog;
    private MyPackagesDto myPackagesDto;
    private ArrayList<ImageItem> tempSelectBitmap;
    /**
     * 0 for camera, 1 for album. It is set before the permission request and read only after the
     * grant arrives in requestContactSuccess.
     */
    private int cameraOrAlbum;
    /**
     * Request code for the camera intent; onActivityResult matches on it.
     */
    private final int TAKE_PICTURE = 1;
    private PopupWindow pop = null;
    private View parentView;
    private LinearLayout ll_popup;
    private List<BrakeStatus> mBrakeStatuses;
    @ViewInject(R.id.et_car_location_message)
    private EditText etMessage;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    private int whetherKey = 1;//是否自助取钥匙  0：需要取钥匙 1：不需要取钥匙
    private String communityNumber;//小区编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        AxdApplication.addActivity(this);
        interceptorUserLogin(CarLocationActivity.class, savedInstanceState);
        // initData must come first, because initView reaches initImage and initUiText, which
        // dereference myPackagesDto without a null check.
        initData();
        initLicenses();
        initView();
        initEvent();
        initPopView();
    }

    private void initData() {
        // myPackagesDto is required by the view setup, while businessDto is optional: every read
        // of businessDto here is null-checked.
        myPackagesDto = (MyPackagesDto) getIntent().getSerializableExtra("myPackagesDto");
        businessDto = (BusinessDto) getIntent().getSerializableExtra("businessDto");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        serviceDialog = null;
        // Constant.washing_way is static and outlives this activity. It is put back to 0 here, the
        // same value used whenever key pickup is cleared.
        Constant.washing_way = 0;
    }

    @Override
    protected void init() {

    }

    private void initEvent() {
        ll_myself_wash.setOnClickListener(this);
        ll_agreement.setOnClickListener(this);
        ll_help_wash.setOnClickListener(this);
        ll_need_key.setOnClickListener(this);
        // These initial states are set before the change listeners below are attached, so no
        // listener reacts to them. The result is self-wash selected, with help-wash and key pickup
        // cleared.
        ck_myself_wash.setChecked(true, false);
        ck_help_wash.setChecked(false, false);
        ck_need_key.setChecked(false, false);
        // The checkboxes are made non-clickable so a tap falls through to the surrounding row,
        // whose click onClick handles.
        ck_help_wash.setClickable(false);
        ck_myself_wash.setClickable(false);
        ck_xiyi.setClickable(false);
        // The agreement box drives the submit button's look and enabled state. Unchecking it greys
        // out the button and disables it.
        ck_xiyi.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean checked) {
                if (checked) {
                    addressLayout.setBackgroundResource(R.drawable.pay_btn_shape);
                    addressLayout.setEnabled(true);
                } else {
                    addressLayout.setBackgroundResource(R.drawable.pay_btn_shape_dark);
                    addressLayout.setEnabled(false);
                }

            }
        });
        // Submit. The checks run in order, and the first one that fails shows a toast and stops.
        // They cover: empty phone, a phone that StringUtils.validateMobileNumber rejects, an empty
        // address (only when help-wash is checked), the no-plate placeholder, and an unchecked
        // agreement. Only then is one of three routes taken.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_phone.getText().length() <= 0) {
                    showToast("请填写您的手机号码");
                } else if (!StringUtils.validateMobileNumber(et_phone.getText().toString())) {
                    showToast("请填写正确的手机号码");
                } else if (addressText.getText().length() <= 0 && ck_help_wash.isChecked()) {
                    showToast("请填写您的服务地址");
                } else if (getLicense().equals("未绑定车辆")) {
                    showToast("您没有绑定车辆");
                } else if (!ck_xiyi.isChecked()) {
                    showToast("请先阅读点滴负责洗条款");
                } else if (ck_myself_wash.isChecked()) {
                    showProgressDialog("正在下单");
                    // whetherKey is set before bookingOrder because the presenter can only read it
                    // back through getWhetherKey.
                    whetherKey = 1;
                    packageOrderPresenter.bookingOrder();
                } else if (myPackagesDto != null && myPackagesDto.getPackageTypeNum().startsWith("OTB") && ck_need_key.isChecked()) {
                    //需要自助取钥匙
                    whetherKey = 0;
                    Intent intent = new Intent(CarLocationActivity.this, SelectCabinetActivity.class);
                    myPackagesDto.setAddress(addressText.getText().toString());
                    myPackagesDto.setCommunityNumber(communityNumber);
                    myPackagesDto.setMessage(etMessage.getText().toString());
                    intent.putExtra("myPackagesDto", myPackagesDto);
                    intent.putExtra("businessDto", businessDto);
                    intent.putExtra("whetherKey", whetherKey);
                    intent.putExtra("phone", et_phone.getText().toString());
                    myPackagesDto.setLicense(getLicense());
                    myPackagesDto.setMessage(etMessage.getText().toString());
                    startActivity(intent);
                    finish();
                } else {
                    // Remaining case: help-wash without key pickup books directly, with whetherKey
                    // 1.
                    whetherKey = 1;
                    showProgressDialog("正在下单");
                    packageOrderPresenter.bookingOrder();
                }
            }
        });
        // Plate switcher. With no plates or a single plate there is nothing to choose, so only two
        // or more plates open the dialog.
        updateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (licenses == null || licenses.size() == 0) {
                    showToast("您没有绑定车辆");
                } else if (licenses.size() == 1) {
                    showToast("您只绑定了一辆车");
                } else {
                    // The adapter gets this activity as its select listener, so the chosen plate
                    // arrives in onItemDialogClick.
                    serviceDialog = ServiceDialog.getDialog(CarLocationActivity.this, new ServiceCarAdapter(CarLocationActivity.this, licenses, CarLocationActivity.this));
                    serviceDialog.show();
                    ImageView iv_close = (ImageView) serviceDialog.findViewById(R.id.iv_close);
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            serviceDialog.dismiss();
                        }
                    });
                }
            }
        });
        // Checking self-wash clears help-wash, hides the help-wash sections and clears key pickup
        // along with washing_way. Unchecking it shows the key option only for OTB-prefixed
        // packages, and does not check help-wash itself.
        ck_myself_wash.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean checked) {
                if (checked) {
                    ck_help_wash.setChecked(false, false);
                    v_checked.setVisibility(View.GONE);
                    rl_car_location.setVisibility(View.GONE);
                    ll_upload_image.setVisibility(View.GONE);
                    v_line.setVisibility(View.GONE);
                    //用户主动放弃洗车服务，隐藏用户取钥匙方式选择选项
                    ll_need_key.setVisibility(View.GONE);
                    ck_need_key.setChecked(false,false);
                    Constant.washing_way = 0;
                } else {
                    //用户欲获得洗车服务，显示用户取钥匙方式选择选项
                    if (myPackagesDto != null && myPackagesDto.getPackageTypeNum().startsWith("OTB")) {
                        //智能柜套餐
                        ll_need_key.setVisibility(View.VISIBLE);
                    } else {
                        //隐藏用户取钥匙方式选择选项
                        ll_need_key.setVisibility(View.GONE);
                        ck_need_key.setChecked(false,false);
                    }
                }
            }
        });
        // Mirror of the self-wash listener. Checking help-wash clears self-wash, reveals the
        // location, photo and divider views, and offers key pickup only for OTB-prefixed packages.
        // Unchecking it hides key pickup and resets washing_way.
        ck_help_wash.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean checked) {
                if (checked) {
                    ck_myself_wash.setChecked(false, false);
                    v_checked.setVisibility(View.VISIBLE);
                    rl_car_location.setVisibility(View.VISIBLE);
                    ll_upload_image.setVisibility(View.VISIBLE);
                    v_line.setVisibility(View.VISIBLE);
                    //显示用户取钥匙方式选择选项
                    if (myPackagesDto != null && myPackagesDto.getPackageTypeNum().startsWith("OTB")) {
                        //智能柜套餐
                        ll_need_key.setVisibility(View.VISIBLE);
                    } else {
                        //隐藏用户取钥匙方式选择选项
                        ll_need_key.setVisibility(View.GONE);
                        ck_need_key.setChecked(false,false);
                    }
                } else {
                    Constant.washing_way = 0;
                    //隐藏用户取钥匙方式选择选项
                    ll_need_key.setVisibility(View.GONE);
                    ck_need_key.setChecked(false, false);
                }
            }
        });
        //取钥匙方式
        ck_need_key.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean checked) {
                if (checked) {
                    Constant.washing_way = 1;
                } else {
                    Constant.washing_way = 0;
                }
            }
        });
    }

    /**
     * Reads every BrakeStatus row from AxdApplication.DB. The first row's plate becomes the
     * default shown, and all plates are collected in row order. An empty table or a DbException
     * leaves the placeholder text, which the submit handler then rejects.
     */
    private void initLicenses() {
        try {
            Selector<BrakeStatus> selector = AxdApplication.DB.selector(BrakeStatus.class);

            mBrakeStatuses = selector.findAll();

            if (EmptyUtils.isNotEmpty(mBrakeStatuses)) {
                licenseTxt.setText(mBrakeStatuses.get(0).getLicense_plate_number());
                for (int i = 0; i < mBrakeStatuses.size(); i++) {
                    licenses.add(mBrakeStatuses.get(i).getLicense_plate_number());
                }
            } else {
                licenseTxt.setText("未绑定车辆");
            }
        } catch (DbException e) {
            e.printStackTrace();
            licenseTxt.setText("未绑定车辆");
        }
    }

    private void initPopView() {
        // The photo source popup is built once here and shown later from onItemClick.
        pop = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the popup or the back key dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button btn_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button btn_photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button btn_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

        // Tapping the popup's own backdrop closes it just like cancel.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // Camera choice. It marks that new photos are expected, records the source and asks for
        // camera and storage permissions under code 1005. Capture starts only once the grant
        // reaches requestContactSuccess; a 1005 denial is routed nowhere.
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpLoadImage = true;
                cameraOrAlbum = 0;
                pop.dismiss();
                ll_popup.clearAnimation();
                MPermissions.requestPermissions(CarLocationActivity.this, 1005, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        // Album choice uses the same permission set and code as the camera; only cameraOrAlbum
        // differs.
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpLoadImage = true;
                cameraOrAlbum = 1;
                pop.dismiss();
                ll_popup.clearAnimation();
                MPermissions.requestPermissions(CarLocationActivity.this, 1005, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * Reached through the permission proxy after a 1005 grant. Any cameraOrAlbum value other than
     * 0 or 1 does nothing.
     */
    @PermissionGrant(1005)
    public void requestContactSuccess() {
        switch (cameraOrAlbum) {
            case 0:
                photo();
                break;
            case 1:
                openAlbum();
                break;
        }
    }

    private void openAlbum() {
        // The shared list is emptied so that, after return, onResume merges only the new picks.
        Bimp.tempSelectBitmap.clear();
        Intent intent = new Intent(this, AlbumActivity.class);
        // Tells the album how many more it may pick: 2 minus the current count. For example, with
        // one photo already attached the album gets 1, and with none it gets 2.
        intent.putExtra("NUM", 2 - tempSelectBitmap.size());
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
    }

    /**
     * 相机拍照
     */
    public void photo() {
        // Clearing the shared list first leaves the single photo added in onActivityResult as the
        // only new item that onResume merges.
        Bimp.tempSelectBitmap.clear();
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // 创建文件
        File out = new File(getPhotopath());
        Uri uri = Uri.fromFile(out);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * 获取照相图片路径
     */
    private String getPhotopath() {
        // Builds FileUtils.SDPATH plus a fixed file name and creates the directory if it is
        // missing. Capture output, read-back and deletion all call this, so they always agree on
        // one path.
        StringBuilder buffer = new StringBuilder();
        buffer.append(FileUtils.SDPATH);
        // 保存到SD卡
        File file = new File(buffer.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        buffer.append("comment.jpg");
        return buffer.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 上传图片
        if (isUpLoadImage && EmptyUtils.isNotEmpty(Bimp.tempSelectBitmap) && EmptyUtils.isNotEmpty(adapter)) {
            tempSelectBitmap.addAll(Bimp.tempSelectBitmap);
            MyBimap.getInstance().setTempSelectBitmap(tempSelectBitmap);
            adapter.notifyDataSetChanged();
            Bimp.tempSelectBitmap.clear();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            // A millisecond timestamp name keeps each saved copy distinct, so a second photo does
            // not overwrite the first.
            String fileName = String.valueOf(System.currentTimeMillis());
            Bitmap bm = Bimp.compressImageFromFile(getPhotopath());
            FileUtils.saveBitmap(bm, fileName);
            ImageItem takePhoto = new ImageItem();
            takePhoto.setBitmap(bm);
            takePhoto.setImagePath(FileUtils.SDPATH + fileName + ".jpg");
            takePhoto.setThumbnailPath(FileUtils.SDPATH + fileName + ".jpg");
            Bimp.tempSelectBitmap.add(takePhoto);
            new File(getPhotopath()).delete();
        }
    }

    private void initView() {
        tv_xiyi.setOnClickListener(this);
        // Help-wash sections start hidden, matching the self-wash default that initEvent selects.
        v_checked.setVisibility(View.GONE);
        rl_car_location.setVisibility(View.GONE);
        ll_upload_image.setVisibility(View.GONE);
        v_line.setVisibility(View.GONE);
        ll_need_key.setVisibility(View.GONE);
        // This one list instance is shared with MyBimap and the adapter. Later code only mutates
        // it (addAll, remove) and never reassigns it, so notifyDataSetChanged is enough to refresh
        // the grid.
        tempSelectBitmap = new ArrayList<ImageItem>();
        MyBimap.getInstance().setTempSelectBitmap(tempSelectBitmap);
        adapter = new CarLocationAdapter(this, tempSelectBitmap, this);
        gridView.setAdapter(adapter);
        parentView = getWindow().getDecorView();
        setTitle("使用卡券");
        setRightTitle("帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CarLocationActivity.this, ServiceNoteActivity.class));
            }
        });
        // These states come before initEvent attaches any change listener; initEvent then resets
        // self-wash, help-wash and key pickup.
        ck_xiyi.setChecked(true, false);
        //默认选择自行洗车
        ck_myself_wash.setChecked(true, false);
        ck_help_wash.setChecked(true, false);
        ck_need_key.setChecked(true, false);
        // Non-clickable so taps reach ll_need_key, which toggles it in onClick.
        ck_need_key.setClickable(false);
        ck_help_wash.setOnClickListener(this);
        ck_myself_wash.setOnClickListener(this);
        communityNumber = "0";//未选择用户自助取钥匙的方式，小区编号为默认为0
        initImage();
        initUiText();
        phoneView.setOnClickListener(this);
    }

    /**
     * 初始化界面文字
     */
    private void initUiText() {
        // Pre-fills the phone field with the user name, or leaves it empty when reqUserInfo
        // returns null.
        et_phone.setText(reqUserInfo() == null ? null : (reqUserInfo().getUserName() + ""));
        tv_xiyi.setText("<<点滴洗服务条款>>");
        tv_text.setText(myPackagesDto.getBusinessName());
        // Falls back to a fixed range when the package has no business hours.
        tv_time.setText((myPackagesDto.getBusinessHours() != null&&myPackagesDto.getBusinessHours().length()>0) ? myPackagesDto.getBusinessHours() : "08:00-20:00");
        serviceTimeTxt.setText((myPackagesDto.getLongService() != null && myPackagesDto.getLongService().length() != 0) ? (myPackagesDto.getLongService() + "分钟") : "未知");
        // Remaining uses are total minus used. For example, 10 times with 3 used displays 7 of 10.
        int residueTimes = myPackagesDto.getTimes() - myPackagesDto.getUsedTimes();
        packageTimeTxt.setText(residueTimes + "次（共" + myPackagesDto.getTimes() + "次）");
        packageTypeTxt.setText(myPackagesDto.getPackageName());
        // Only hour strings containing "-" are checked. A state of 2 shows nothing; any other
        // value opens one of the two dialogs in dialog().
        if (StringUtils.hasLength(myPackagesDto.getBusinessHours())&&myPackagesDto.getBusinessHours().contains("-")) {
            int type = PayDateUtil.getBusinessHoursState(myPackagesDto.getBusinessHours());
            if (type != 2) {
                dialog(type);
            }
        }

        // A null or zero end time shows the unknown-time text; otherwise the value is formatted as
        // yyyy/MM/dd through DateUtil.
        if (myPackagesDto.getEndTimeNum() != null && myPackagesDto.getEndTimeNum() != 0) {
            packageEndTimeTxt.setText(DateUtil.coverDateFormat("yyyy/MM/dd", myPackagesDto.getEndTimeNum()));
        } else {
            packageEndTimeTxt.setText("未知时间");
        }
        new DecimalFormat("######0.0");

        // businessDto is optional, so a missing DTO or an empty address shows the unknown text.
        if (businessDto != null && StringUtils.hasLength(businessDto.getBusinessAddress()))
            businessReviewTv.setText(businessDto.getBusinessAddress());
        else
            businessReviewTv.setText("未知");
    }

    private void initImage() {
        // BusinessPic holds JSON array text. Only a non-empty array is used: its first element is
        // appended to Constant.Gateway.FirlUrl and loaded with placeholder and error drawables.
        // Anything else shows the default drawable.
        if (myPackagesDto.getBusinessPic() != null && myPackagesDto.getBusinessPic().length()>0 && !JSONArray.parseArray(myPackagesDto.getBusinessPic()).isEmpty()) {
            ImageUtils.loadImage(this, (Constant.Gateway.FirlUrl + JSONArray.parseArray(myPackagesDto.getBusinessPic()).get(0)), imgage, R.drawable.img_myorderadapter1, R.drawable.image_business_head);
        } else {
            imgage.setImageResource(R.drawable.img_myorderadapter1);
        }
    }

    /**
     * From here down to getCommunityNumber, the getters expose the current form state to the
     * presenter, reading the views live at call time.
     */
    @Override
    public MyPackagesDto getMyPackagesDto() {
        return myPackagesDto;
    }

    @Override
    public String getUserAddress() {
        return addressText.getText().toString();
    }

    /**
     * Closes the progress dialog opened by submit before showing the message.
     */
    @Override
    public void onSuccess(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    /**
     * An empty or null message closes the progress dialog silently.
     */
    @Override
    public void onFailure(String msg) {
        dismissProgressDialog();
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void intentServiceInfo(CabinetEntity dto) {
        Intent intent = new Intent(CarLocationActivity.this, ServiceInfoActivity.class);
        intent.putExtra("CabinetEntity", dto);
        startActivity(intent);
        finish();
    }

    @Override
    public void intentOrderInfo(final MyOrderDto dto) {
        final OrderDialog cardDialog = OrderDialog.getDialog(this);
        Button buttonLeft = (Button) cardDialog.findViewById(R.id.button_orderdialog_left);
        Button buttonRight = (Button) cardDialog.findViewById(R.id.button_orderdialog_right);
        TextView tv_person_count = (TextView) cardDialog.findViewById(R.id.tv_person_count);
        tv_person_count.setText("你前面还有" + dto.getWaitingNum() + "人在等待");
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CarLocationActivity.this, CardVolumeActivity.class);
                intent.putExtra("businessDto", businessDto);
                startActivity(intent);
                cardDialog.dismiss();
                // The unchecked cast is needed because Java cannot create an array of the generic
                // type Class<Activity> directly.
                @SuppressWarnings("unchecked")
                Class<Activity>[] activity = new Class[]{MyWashCardActivity.class, CardVolumeActivity.class};
                AxdApplication.clearSpecifyActivities(activity);
                finish();
            }
        });
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(CarLocationActivity.this, CarWashOrderDetailActivity.class);
                it.putExtra("MyOrderDto", dto);
                startActivity(it);
                cardDialog.dismiss();
                finish();
            }
        });
        cardDialog.setCanceledOnTouchOutside(false);
        cardDialog.setCancelable(false);
        cardDialog.show();
    }

    @Override
    public void onItemDialogClick(int pos, String flag) {
        licenseTxt.setText(flag);
        myPackagesDto.setLicense(flag);
        serviceDialog.dismiss();
    }

    /**
     * Type 0 uses BusinessDialog, whose negative button leaves the screen. Any other non-2 type
     * uses BusinessDialog2, whose negative button offers a call to the business.
     */
    private void dialog(int type) {
        if (type == 0) {
            final BusinessDialog businessDialog = BusinessDialog.getDialog(this);
            Button falseBtn = (Button) businessDialog.findViewById(R.id.usecard_btn_false);
            Button trueBtn = (Button) businessDialog.findViewById(R.id.usecard_btn_true);
            falseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    businessDialog.dismiss();
                    finish();
                }
            });
            trueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    businessDialog.dismiss();
                }
            });
            businessDialog.show();
        } else {
            final BusinessDialog2 businessDialog2 = BusinessDialog2.getDialog(this);
            Button falseBtn2 = (Button) businessDialog2.findViewById(R.id.usecard_btn_false2);
            Button trueBtn2 = (Button) businessDialog2.findViewById(R.id.usecard_btn_true2);
            falseBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    businessDialog2.dismiss();
                    showPhoneDialog();
                }
            });
            trueBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    businessDialog2.dismiss();
                }
            });
            businessDialog2.show();
        }
    }

    @Override
    public void onClick(View v) {
        boolean yes = true;
        boolean needStart = false;
        Intent it = null;
        switch (v.getId()) {
            case R.id.ck_help_wash:
                ck_help_wash.setChecked(yes);
                break;
            case R.id.ck_myself_wash:
                ck_myself_wash.setChecked(yes);
                break;
            case R.id.image_phone:
                showPhoneDialog();
                break;
            case R.id.ll_agreement:
                // Flips the state: checked becomes false, unchecked becomes true.
                ck_xiyi.setChecked(ck_xiyi.isChecked() ? false : yes, false);
                break;
            case R.id.ll_help_wash:
                ck_help_wash.setChecked(yes, false);
                break;
            case R.id.ll_myself_wash:
                ck_myself_wash.setChecked(yes, false);
                break;
            case R.id.ll_need_key:
                ck_need_key.setChecked(ck_need_key.isChecked() ? false : yes, false);
                break;
            case R.id.tv_xiyi:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            default:
                break;
        }
        if (needStart)
            startActivity(it);

    }

    private void showPhoneDialog() {
        // With no business phone only a toast is shown. Otherwise, confirming asks for CALL_PHONE
        // under code 1003; the proxy sends a grant to requestSdcardSuccess and a denial to
        // requestSdcardFailed.
        if (!StringUtils.hasLength(myPackagesDto.getBusinessPhone())) {
            showToast("商家没有留下联系方式");
        } else {
            AlertDialog alertDialog;
            alertDialog=new AlertDialog(CarLocationActivity.this).builder();
            alertDialog.setOnShowingListener(this);
            alertDialog.setTitle("提示:")
                    .setMsg("将拨打商家电话:" + myPackagesDto.getBusinessPhone())
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MPermissions.requestPermissions(CarLocationActivity.this, 1003, Manifest.permission.CALL_PHONE);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands each result to MPermissions, which routes it by request code to the grant and
        // denial methods above.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }


    /**
     * Rechecks CALL_PHONE before starting ACTION_CALL, since launching that action without the
     * permission throws a SecurityException.
     */
    private void phone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + myPackagesDto.getBusinessPhone()));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    @Override
    public void isShowing(boolean isShowing) {

    }

    @Override
    public String getBusinessNum() {
        // Null when the screen was opened without a businessDto.
        return (businessDto == null ? null : businessDto.getBusinessNum());
    }

    @Override
    public String getLicense() {
        // Reads the label rather than a field, so it returns the placeholder text when no plate is
        // bound.
        return licenseTxt.getText().toString();
    }

    @Override
    public String getMessage() {
        return etMessage.getText().toString();
    }

    @Override
    public int getWhetherKey() {
        // Defaults to 1 and is overwritten by the submit handler before each booking or hand-off.
        return whetherKey;
    }

    @Override
    public String getPhone() {
        return et_phone.getText().toString();
    }

    @Override
    public String getCommunityNumber() {
        // "0" as set in initView; nothing in this class changes it.
        return communityNumber;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (EmptyUtils.isNotEmpty(view)) {
            switch (view.getId()) {
                case R.id.item_grida_image:
                    // 最后一个item,添加按钮
                    if (position == tempSelectBitmap.size()) {
                        // 隐藏软键盘
                        hideSoftInput();
                        pop.showAtLocation(parentView,
                                Gravity.BOTTOM, 0, 0);
                        // 点击预览
                    } else {
                        // Cleared before previewing so the onResume after returning does not try
                        // to merge anything.
                        isUpLoadImage = false;
                        Intent intent = new Intent(this, ShowImageActivity.class);
                        intent.putExtra("position", position);
                        MyBimap.getInstance().setTempSelectBitmap(tempSelectBitmap);
                        startActivity(intent);
                    }
                    break;
                case R.id.iv_delete:
                    // Removes the photo in place, then republishes the list and refreshes the grid
                    // so the add cell moves back.
                    tempSelectBitmap.remove(position);
                    MyBimap.getInstance().setTempSelectBitmap(tempSelectBitmap);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    // 隐藏键盘
    private void hideSoftInput() {
        // The keyboard is hidden so the bottom popup is not covered.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.SHOW_FORCED);
    }

}
