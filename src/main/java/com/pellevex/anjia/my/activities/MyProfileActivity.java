/*
 * Shows and edits the signed-in user's profile: avatar, name, nickname, sex, birthday, address,
 * region, industry, community, rooms and login method. initUser fills the labels from cached user
 * and area data, and several rows open other screens whose replies come back through
 * onActivityResult, told apart by request and result codes. Birthday, region and industry changes
 * go straight to the profile presenter. Region options load on a background thread and arrive in
 * regionSuccess, which posts to a handler that shows the picker. The avatar flow asks for camera
 * and storage permission, opens the camera or album, queues images in Bimp.tempSelectBitmap and
 * uploads them in onResume.
 */
package com.pellevex.anjia.my.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.photoalbum.AlbumActivity;
import com.pellevex.anjia.dto.AreaInfoDto;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.dto.UpLoadImageDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.activities.register.selectcell.SelectCell2Activity;
import com.pellevex.anjia.home.model.car.UserCarModelImpl;
import com.pellevex.anjia.my.presenter.CommunityPresenter;
import com.pellevex.anjia.my.presenter.CommunityPresenterImpl;
import com.pellevex.anjia.my.presenter.MyProfilePresenter;
import com.pellevex.anjia.my.presenter.MyProfilePresenterImpl;
import com.pellevex.anjia.my.view.MyProfileView;
import com.pellevex.anjia.my.view.RegionView;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.util.selectphoto.FileUtils;
import com.pellevex.anjia.util.selectphoto.ImageItem;
import com.pellevex.anjia.vo.MyProfileVo;
import com.pellevex.anjia.vo.UpLoadImageVo;
import com.pellevex.anjia.widget.CircularImageView;
import com.pellevex.anjia.widget.Util;
import com.pellevex.anjia.widget.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * ContentView names the layout that xUtils inflates, and the ViewInject fields below are bound to
 * views in it.
 */
@ContentView(R.layout.activity_my_profile)
public class MyProfileActivity extends BaseActivity implements View.OnClickListener, UserCarModelImpl.OnLoadListListener, MyProfileView, RegionView {

    public static final int INDUSTRY = 102;//行业选择请求码
    private PopupWindow pop = null;
    @ViewInject(R.id.rl_my_head_portrait)
    private RelativeLayout myHeadPortrait;
    @ViewInject(R.id.my_profile_back_ll)
    private LinearLayout llBack;
    @ViewInject(R.id.rl_my_name)
    private RelativeLayout myName;
    @ViewInject(R.id.rl_my_sex)
    private RelativeLayout mySex;
    @ViewInject(R.id.rl_my_birthday)
    private RelativeLayout birthday;
    @ViewInject(R.id.rl_my_region)
    private RelativeLayout myRegion;
    @ViewInject(R.id.rl_my_industry)
    private RelativeLayout myIndustry;
    private Intent intent;
    private View parentView;
    private LinearLayout ll_popup;
    /**
     * Records which popup button was pressed, 0 for camera and 1 for album. The starting value 3
     * matches neither case in requestContactSuccess, so a grant before any button press opens
     * nothing.
     */
    private int cameraOrAlbum = 3;
    /**
     * Request code for the camera intent. It differs from 0, used by the edit screens, and from
     * INDUSTRY, so onActivityResult can tell the replies apart.
     */
    private final int TAKE_PICTURE = 1;
    private UserDto userDto;
    private LoginDto mLoginDto;
    private boolean isNeedToResume;
    private Callback.CommonCallback<Drawable> mCallback;
    private MyProfilePresenter myProfilePresenter = new MyProfilePresenterImpl(this);
    @ViewInject(R.id.iv_person_center_avatar_middle)
    private CircularImageView circularImageView;
    private String birth = null;
    private String industry = null;
    private OptionsPickerView pvOptions;
    /**
     * Three-level region lists indexed in step: citys.get(p) holds the cities of provinces.get(p),
     * and districts.get(p).get(c) holds the districts of that city. provinces stays null until
     * regionSuccess, and the region row uses that to decide whether to load first.
     */
    private ArrayList<String> provinces;
    private ArrayList<ArrayList<String>> citys;
    private ArrayList<ArrayList<ArrayList<String>>> districts;
    /**
     * Loads the region tree for the picker and turns picker indices into an area code through
     * getCode.
     */
    private CommunityPresenter communityPresenter = new CommunityPresenterImpl(this);
    /**
     * Parsed from the cached area info in initUser and passed to isCache on the first region load.
     * Each stays 0 when its cached field is null.
     */
    private int province;
    private int city;
    private int area;
    @ViewInject(R.id.region_txt)
    private TextView regionTxt;
    @ViewInject(R.id.industry_txt)
    private TextView industryTxt;
    @ViewInject(R.id.my_tv_nickname)
    private TextView tvNickName;
    @ViewInject(R.id.my_tv_name)
    private TextView textName;
    @ViewInject(R.id.tv_security)
    private TextView tvSecurity;
    @ViewInject(R.id.rl_my_nickname)
    private RelativeLayout rlNickName;
    @ViewInject(R.id.rl_my_room)
    private RelativeLayout rlMyRoom;
    @ViewInject(R.id.rl_my_img_security)
    private RelativeLayout rlSecurity;
    @ViewInject(R.id.tv_my_community)
    private TextView tvMyCommunity;
    @ViewInject(R.id.my_tv_sex)
    private TextView textSex;
    @ViewInject(R.id.tv_birthday)
    private TextView textBirthday;
    @ViewInject(R.id.rl_my_address)
    private RelativeLayout rl_my_address;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //拦截未登录状态
        interceptorUserLogin(MyProfileActivity.class,savedInstanceState);
        // Registered with the application here and removed in onDestroy, so the two calls stay
        // paired over the activity's life.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the region picker when the screen is no longer visible. pvOptions is created in
        // initRegionView during init, so this relies on init having run.
        if (pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
    }

    @Override
    protected void init() {
        // The decor view is the anchor for the avatar popup, which is shown at the bottom.
        parentView = getWindow().getDecorView();
        myHeadPortrait.setOnClickListener(this);
        myName.setOnClickListener(this);
        mySex.setOnClickListener(this);
        birthday.setOnClickListener(this);
        myRegion.setOnClickListener(this);
        myIndustry.setOnClickListener(this);
        llBack.setOnClickListener(this);
        rl_my_address.setOnClickListener(this);
        rlSecurity.setOnClickListener(this);
        rlNickName.setOnClickListener(this);
        rlMyRoom.setOnClickListener(this);
        // initRegionView must create pvOptions before onStop or onKeyDown can use it. initUser
        // runs last and fills the labels from cached data, including the region text that the
        // picker can later overwrite.
        initPopView();
        initAvatar();
        initRegionView();
        initUser();
    }

    private String filePath;
    private AreaInfoDto areaInfoDto;

    private void initRegionView() {
        pvOptions = new OptionsPickerView<String>(this);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Each index is checked against its own list before it is read. If any is out of
                // range, nothing is saved and the user is asked to confirm again once scrolling
                // stops.
                if (options1 < provinces.size() && option2 < citys.get(options1).size() && options3 < districts
                        .get(options1).get(option2).size()) {
                    // Example: indices (0, 1, 2) give provinces[0], a space, citys[0][1], a space,
                    // and the trimmed districts[0][1][2].
                    String tx = provinces.get(options1) + " " +
                            citys.get(options1).get(option2) +
                            " " + districts.get(options1).get(option2).get(options3).trim();
                    if (TextUtils.isEmpty(tx)) {
                        regionTxt.setText("未设置");
                    } else {
                        MyProfileVo vo = new MyProfileVo();
                        // Only the area code is sent. The label is set locally, and the cached
                        // area info is not changed here.
                        vo.setAreaCode(communityPresenter.getCode(options1, option2, options3));
                        myProfilePresenter.myProfile(vo);
                        regionTxt.setText(tx);
                    }
                } else {
                    showMsg("请等待滑动停止后确认");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open region picker and consumes the key instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initUser() {
        // Area info is read from the AXD preference store, with an empty AreaInfoDto as the
        // default. Each numeric field is parsed with Integer.valueOf, which throws
        // NumberFormatException for text that is not a decimal integer.
        areaInfoDto=SharedPreferencesUtil.read("AXD", "areaInfo", AreaInfoDto.class, new AreaInfoDto());
        if(areaInfoDto!=null){
            if(areaInfoDto.getUpperNo2()!=null){
                province = Integer.valueOf(areaInfoDto.getUpperNo2());
            }
            if(areaInfoDto.getUpperNo()!=null){
                city = Integer.valueOf(areaInfoDto.getUpperNo());
            }
            if(areaInfoDto.getNo()!=null){
                area = Integer.valueOf(areaInfoDto.getNo());
            }
            // The label joins the non-null names with single spaces, so names A, null and C show
            // as "A C". The unset text appears only when all three are null.
            if(areaInfoDto.getUpperAreaname2()==null&&areaInfoDto.getUpperAreaname()==null&&areaInfoDto.getAreaName()==null){
                regionTxt.setText("未设置");
            }else{
                regionTxt.setText(((areaInfoDto.getUpperAreaname2()!=null)?(areaInfoDto.getUpperAreaname2()+" "):"") + (areaInfoDto.getUpperAreaname() != null ? (areaInfoDto.getUpperAreaname()+" "):"") + (areaInfoDto.getAreaName()!=null?(areaInfoDto.getAreaName()):""));
            }
        }
        // When no cached user comes back, every label below keeps its layout text.
        userDto = reqUserInfo();
        if (userDto != null) {
            if (userDto.getNickname() != null) {
                tvNickName.setText(userDto.getNickname());
            } else {
                tvNickName.setText("未设置");
            }
            if (userDto.getGender() != null) {
                // Gender 0 and 1 map to the two labels. Any other non-null value leaves the text
                // as laid out.
                if (userDto.getGender() == 0) {
                    textSex.setText("男");
                } else if (userDto.getGender() == 1) {
                    textSex.setText("女");
                }

            } else {
                textSex.setText("未设置");
            }

            if (userDto.getBirth() != null) {
                textBirthday.setText(userDto.getBirth());
            } else {
                textBirthday.setText("未设置");
            }
            if (userDto.getAddress() != null) {
                tv_address.setText(userDto.getAddress());
            } else {
                tv_address.setText("未设置");
            }

            if (userDto.getIndustry() != null) {
                industry = userDto.getIndustry();
                industryTxt.setText(industry);
            } else {
                industryTxt.setText("未设置");
            }
            //姓名
            if (StringUtils.hasLength(userDto.getRealName())) {
                textName.setText(userDto.getRealName());
            } else {
                textName.setText("车险，缴费等服务会用到哦");
            }
            //安全
            if (userDto.getDefaultAccount() != -1) {
                if (userDto.getDefaultAccount() == 0) {
                    tvSecurity.setText("手机登录");
                } else if (userDto.getDefaultAccount() == 1) {
                    tvSecurity.setText("QQ登录");
                } else if (userDto.getDefaultAccount() == 2) {
                    tvSecurity.setText("微信登录");
                } else if (userDto.getDefaultAccount() == 3) {
                    tvSecurity.setText("微博登录");
                }
            }

        }
    }

    @Event(value = {R.id.rl_my_community})
    private void onEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_my_community:
                Intent my_village = new Intent(this, SelectCell2Activity.class);
                my_village.putExtra("retain", true);
                startActivity(my_village);
                break;
        }
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_profile_back_ll:
                finish();
                break;
            case R.id.rl_my_head_portrait:
                // Only shows the photo source popup. The capture or album step waits for the
                // permission result.
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_my_name:
                // Name and nickname both open SetNameActivity with request code 0. The flag extra
                // tells them apart (false here, true for nickname), and onActivityResult sorts the
                // reply by result code.
                Intent intent = new Intent(MyProfileActivity.this, SetNameActivity.class);
                intent.putExtra("flag", false);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_my_sex:
                this.intent = new Intent(MyProfileActivity.this, SexActivity.class);
                startActivityForResult(this.intent, 0);
                break;
            case R.id.rl_my_birthday:
                // The picker returns the date as yyyy-MM-dd text, for example "1990-05-17". A
                // non-empty date is sent to the server, shown, and written into the cached
                // userInfo under "user_" plus userName, so initUser shows it next time.
                Util.alertTimerPicker(MyProfileActivity.this, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util
                        .TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        if (TextUtils.isEmpty(date)) {
                            textBirthday.setText("未设置");
                        } else {
                            MyProfileVo vo = new MyProfileVo();
                            vo.setBirth(date);
                            myProfilePresenter.myProfile(vo);
                            textBirthday.setText(date);
                            if (userDto != null) {
                                userDto.setBirth(date);
                                SharedPreferencesUtil.write("user_" + userName, "userInfo", userDto);
                            }
                        }
                    }
                });
                break;
            case R.id.rl_my_address:
                Intent intent1 = new Intent(MyProfileActivity.this, MyAddressActivity.class);
                // The current address is passed only when it is known.
                if (userDto != null && userDto.getAddress() != null) {
                    intent1.putExtra("address", userDto.getAddress());
                }
                startActivityForResult(intent1, 0);
                break;
            case R.id.rl_my_region:
                // The first tap starts isCache on a new thread with the cached indices and shows a
                // progress dialog, and the picker opens later from regionSuccess. Later taps show
                // the picker at once.
                if (provinces == null) {//行政区数据为空时先加载
                    filePath = getApplicationContext().getExternalFilesDir(null) + "/shengshiqu.json";
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            communityPresenter.isCache(filePath, province, city, area, 0);
                        }
                    });
                    thread.start();
                    showProgressDialog("请稍候...");
                    break;
                } else {
                    pvOptions.show();
                    break;
                }
            case R.id.rl_my_industry://行业选择
                Intent intentIndustry = new Intent(MyProfileActivity.this, IndustryActivity.class);
                // The current label is handed over as selectName. The reply arrives with request
                // code INDUSTRY.
                if (industryTxt != null) {
                    intentIndustry.putExtra("selectName", industryTxt.getText());
                }
                startActivityForResult(intentIndustry, INDUSTRY);
                break;
            case R.id.rl_my_nickname:
                this.intent = new Intent(MyProfileActivity.this, SetNameActivity.class);
                this.intent.putExtra("flag", true);
                startActivityForResult(this.intent, 0);
                break;
            case R.id.rl_my_img_security:
                Intent intent2 = new Intent(MyProfileActivity.this, SecurityAccountActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_my_room:
                Intent intentRoom = new Intent(MyProfileActivity.this, HouseAndEntranceGuardActivity.class);
                startActivity(intentRoom);
                break;
        }
    }

    /**
     * 选择返回事件响应
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("requestCode" + requestCode + "resultCode:" + resultCode);
        // Request code 0 is shared by the sex, nickname, address and name screens, so the result
        // code picks the field: 0 sex, 1 nickname, 2 address, 3 name. Each branch reads the
        // "bundle" extra and shows the unset text for an empty value. A reply with null data is
        // skipped, and these replies only update labels here.
        if (requestCode == 0) {
            if (resultCode == 0) {//性别
                if (data != null) {
                    bundle = data.getBundleExtra("bundle");
                    String sex = bundle.getString("sex");
                    if (TextUtils.isEmpty(sex)) {
                        textSex.setText("未设置");
                    } else {
                        textSex.setText(sex);
                    }
                }
            } else if (resultCode == 1) {//昵称
                if (data != null) {
                    bundle = data.getBundleExtra("bundle");
                    String nickname = bundle.getString("nickname");
                    if (TextUtils.isEmpty(nickname)) {
                        tvNickName.setText("未设置");
                    } else {
                        tvNickName.setText(nickname);
                    }
                }
            } else if (resultCode == 2) {//详细地址
                if (data != null) {
                    bundle = data.getBundleExtra("bundle");
                    String address = bundle.getString("address");
                    if (TextUtils.isEmpty(address)) {
                        tv_address.setText("未设置");
                    } else {
                        tv_address.setText(address);
                    }
                }
            } else if (resultCode == 3) {//姓名
                if (data != null) {
                    bundle = data.getBundleExtra("bundle");
                    String name = bundle.getString("name");
                    if (TextUtils.isEmpty(name)) {
                        textName.setText("车险，缴费等服务会用到哦");
                    } else {
                        textName.setText(name);
                    }
                }
            }
        } else if (requestCode == TAKE_PICTURE) {
            // Runs only for a confirmed capture while fewer than 4 images are
            // held. The camera wrote to the fixed file from getPhotopath(). The image is
            // compressed, saved again under a millisecond timestamp name and queued, and then the
            // fixed file is deleted so the next capture starts from nothing.
            if (Bimp.tempSelectBitmap.size() < 4 && resultCode == RESULT_OK) {
                // The timestamp name keeps each saved copy distinct: a value such as 123456789
                // becomes 123456789.jpg under FileUtils.SDPATH. The image path and the thumbnail
                // path point at that same file.
                String fileName = String.valueOf(System.currentTimeMillis());
                Bitmap bm = Bimp.compressImageFromFile(FileUtils.SDPATH + "imageTest.jpg");
                FileUtils.saveBitmap(bm, fileName);
                ImageItem takePhoto = new ImageItem();
                takePhoto.setBitmap(bm);
                takePhoto.setImagePath(FileUtils.SDPATH + fileName + ".jpg");
                takePhoto.setThumbnailPath(FileUtils.SDPATH + fileName + ".jpg");
                Bimp.tempSelectBitmap.add(takePhoto);
                File file = new File(FileUtils.SDPATH + "imageTest.jpg");
                file.delete();
            }
        } else if (requestCode == INDUSTRY && data != null) {
            String name = data.getStringExtra("selectName");
            // IndustryActivity returns the id as text; an empty one changes only the label and
            // the local cache, and nothing is sent to the server.
            String code=data.getStringExtra("selectId");
            if (StringUtils.hasLength(name)) {
                industryTxt.setText(name);
                if (StringUtils.hasLength(code)) {
                    MyProfileVo vo = new MyProfileVo();
                    vo.setIndustry(code);
                    myProfilePresenter.myProfile(vo);
                }
                if (userDto != null) {
                    userDto.setIndustry(name);
                    SharedPreferencesUtil.write("user_" + userName, "userInfo", userDto);
                }

            }
        }
        // The superclass is called last, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化用户头像
     */
    private void initAvatar() {
        // The login record is stored under "user_" plus the userId kept in the AXD store.
        mLoginDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId",
                String.class, ""), "loginInfo", LoginDto.class, null);
        // A value starting with "http" (which also covers https) is used as is; otherwise
        // Constant.Gateway.FirlUrl is prefixed. img_head serves as placeholder and error image,
        // and as the default when no avatar is stored.
        if (mLoginDto != null && StringUtils.hasLength(mLoginDto.getExtrDatas().getAvatar())) {
            String url;
            url = mLoginDto.getExtrDatas().getAvatar().startsWith("http") ? mLoginDto.getExtrDatas().getAvatar() : Constant.Gateway
                    .FirlUrl + mLoginDto.getExtrDatas().getAvatar();
            ImageUtils.loadImage(MyProfileActivity.this, url, circularImageView, R.drawable.img_head, R.drawable
                    .img_head);
        } else {
            circularImageView.setImageResource(R.drawable.img_head);
        }
    }

    /**
     * 初始化popView
     */
    private void initPopView() {
        //初始化pop
        pop = new PopupWindow();
        //初始化view
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        //设置宽高和焦点
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, focus and outside-touch together let a tap outside the popup, or
        // Back, close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        //装入view
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // Tapping the surrounding parent area closes the popup, the same as Cancel.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Camera and album share request code 1001 and the same three permissions, and
                // cameraOrAlbum tells requestContactSuccess which one to open. isUpLoadImage is
                // set and the queue cleared first, so the next onResume uploads only what this
                // choice adds.
                cameraOrAlbum = 0;
                MPermissions.requestPermissions(MyProfileActivity.this, 1001, Manifest.permission.CAMERA, Manifest
                        .permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                pop.dismiss();
                ll_popup.clearAnimation();
                isUpLoadImage = true;
                Bimp.tempSelectBitmap.clear();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same as the camera button, but 1 selects the album.
                cameraOrAlbum = 1;
                MPermissions.requestPermissions(MyProfileActivity.this, 1001, Manifest.permission.CAMERA, Manifest
                        .permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                pop.dismiss();
                ll_popup.clearAnimation();
                isUpLoadImage = true;
                Bimp.tempSelectBitmap.clear();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        Intent intent = new Intent(this, AlbumActivity.class);
        // Album picking is limited to one image and is not started for a result, so nothing comes
        // back through onActivityResult. The upload in onResume sends whatever
        // Bimp.tempSelectBitmap holds.
        intent.putExtra("NUM", 1);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // MPermissions dispatches the result through MyProfileActivity$$PermissionProxy, which
        // calls requestContactSuccess or requestContactFailed for code 1001.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1001)
    public void requestContactSuccess() {
        // Only 0 and 1 act; any other value, such as the initial 3, does nothing.
        switch (cameraOrAlbum) {
            case 0:
                photo();
                break;
            case 1:
                openAlbum();
                break;
        }
    }

    /**
     * 授权被拒，提示用户
     */
    @PermissionDenied(1001)
    public void requestContactFailed() {
        showToast("授权被拒绝,不能访问相机和外部储存,请前往应用管理授权!");
    }

    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The camera writes to the fixed path from getPhotopath, and onActivityResult picks the
        // file up under TAKE_PICTURE.
        File out = new File(getPhotopath());
        Uri uri = Uri.fromFile(out);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    private String getPhotopath() {
        String pathUrl = FileUtils.SDPATH;
        String imageName = "imageTest.jpg";
        File file = new File(pathUrl);
        // Creates FileUtils.SDPATH on first use so the camera has a folder to write into. The file
        // name is always imageTest.jpg, so each capture overwrites the last.
        if (!file.exists()) {
            file.mkdirs();
        }
        return pathUrl + imageName;
    }

    private Bundle bundle;
    private boolean isUpLoadImage;

    /**
     * 恢复
     */
    @Override
    public void onResume() {
        super.onResume();
        // A local copy is read on every resume so the community label stays current. The userDto
        // field is not replaced.
        UserDto userDto = reqUserInfo();
        if (userDto != null && StringUtils.hasLength(userDto.getCommunity_name())) {
            tvMyCommunity.setText(userDto.getCommunity_name());
        } else {
            tvMyCommunity.setText("未设置");
        }
        // The upload runs only after a camera or album choice set isUpLoadImage. The form carries
        // the userId and 2, and each queued bitmap is compressed and added as a "files" part named
        // after the file name of its image path. If the queue is empty, no request is made and the
        // flag stays set.
        if (isUpLoadImage) {
            UpLoadImageVo upLoadImageVo = new UpLoadImageVo(SharedPreferencesUtil.read("AXD", "userId",
                    String.class, ""), 2);
            RequestParams params = HttpUtil.convertVo2MultipartParams(upLoadImageVo,
                    "https://admin.upload.example/carbrighter/order/uploadImages.jhtml");
            if (Bimp.tempSelectBitmap.size() > 0) {
                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    params.addBodyParameter("files", Bimp.Bitmap2IS(Bimp.compressImage(Bimp.tempSelectBitmap.get(i)
                                    .getBitmap()))
                            , "image/jpeg", new File(Bimp.tempSelectBitmap.get(i).getImagePath()).getName());
                }
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (StringUtils.hasLength(result)) {
                            BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                            // Code 200 means success: the returned avatar is written into the
                            // cached loginInfo, initAvatar reloads it from there, and the queue is
                            // cleared. Any other code shows the server's message and keeps the
                            // queue, and an empty response does nothing.
                            if (baseDto.getCode() == 200) {
                                UpLoadImageDto upLoadImageDto = baseDto.getExtrDatas(UpLoadImageDto.class);
                                if (mLoginDto != null) {
                                    mLoginDto.getExtrDatas().setAvatar(upLoadImageDto.getAvatar());
                                    String userName=SharedPreferencesUtil.read("AXD", "userId", String.class, "");
                                    SharedPreferencesUtil.write("user_" + userName, "loginInfo", mLoginDto);
                                }
                                initAvatar();
                                Bimp.tempSelectBitmap.clear();
                            } else {
                                showToast(baseDto.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showToast("上传失败，请稍后再试");
                        LogUtil.d("上传图片出错了", ex);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        LogUtil.d("上传图片取消了", cex);
                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancel, so the next resume uploads again
                        // only if a new choice sets the flag.
                        isUpLoadImage = false;
                    }
                });
            }
        }
    }

    /**
     * Left empty, so list-load callbacks from UserCarModelImpl have no effect on this screen.
     */
    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onFailure(String msg, Throwable e) {

    }

    /**
     * 完善资料成功的回调
     *
     * @param msg
     */
    @Override
    public void setMyProfileSuccess(String msg) {
        showToast(msg);
    }

    @Override
    public void showProgress() {
        // Dialog calls are skipped while the activity is finishing.
        if (!isFinishing()) {
            showProgressDialog("");
        }
    }

    @Override
    public void hideProgress() {
        if (!isFinishing()) {
            dismissProgressDialog();
        }
    }

    @Override
    public void showMsg(String msg) {
        // A null message shows no toast.
        if (msg != null) {
            showToast(msg);
        }
    }

    /**
     * Created during field setup, so it is bound to the looper of the thread that constructs the
     * activity. The picker is shown through it rather than directly from regionSuccess.
     */
    private final MyHandler mHandler = new MyHandler(this);

    @Override
    public void regionSuccess(ArrayList<String> provinces, ArrayList<ArrayList<String>> citys, ArrayList<ArrayList<ArrayList<String>>> districts, int province, int city, int area) {
        dismissProgressDialog();
        this.provinces = provinces;
        this.citys = citys;
        this.districts = districts;
        // The three lists are linked so the inner wheels follow the outer choice, no wheel wraps
        // around, and the given indices become the starting selection. An empty message then asks
        // mHandler to show the picker.
        pvOptions.setPicker(provinces, citys, districts, true);
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(province, city, area);
        mHandler.sendMessage(new Message());
    }

    @Override
    public void regionFailure(String msg) {
        // Closes the dialog opened by the region row and shows the reason. provinces stays null,
        // so the next tap retries the load.
        dismissProgressDialog();
        showToast(msg);
    }

    /**
     * Holds the activity only weakly, so a pending message does not keep a closed screen in
     * memory; if the activity has been collected, the message is dropped. Its only job is to show
     * the region picker.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MyProfileActivity> mActivity;

        public MyHandler(MyProfileActivity activity) {
            mActivity = new WeakReference<MyProfileActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyProfileActivity activity = mActivity.get();
            if (activity != null) {
                activity.pvOptions.show();
            }
        }
    }
}
