/*
 * Shows the signed-in user's cars in one swipe-menu list: their own plates and plates other users
 * have authorized to them, both read from the local database. onResume shows a progress dialog and
 * asks the main presenter to reload car info. The Success and onSuccess callbacks hide that dialog
 * and rebuild the list through initCarObject. Swiping a row offers cancelling its authorizations
 * or deleting the plate. Tapping a row either hands the plate back to the caller in picker mode,
 * or fetches per-community lock state and opens renderAxd's dialog for toggling the lock. A title
 * menu leads to scanning or creating an authorization QR code, and a one-shot location fix picks
 * the plate prefix passed to AddCarActivity.
 */
package com.pellevex.anjia.my.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.AxdDto;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.DeleteCarDto;
import com.pellevex.anjia.dto.NoUseDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.dto.usercar.UserCarToShowDto;
import com.pellevex.anjia.dto.usercar.UserDevolutionCar;
import com.pellevex.anjia.home.activities.register.addCar.AddCarActivity;
import com.pellevex.anjia.home.model.car.UserCarModelImpl;
import com.pellevex.anjia.home.presenter.main.MainUIPresenter;
import com.pellevex.anjia.home.presenter.main.MainUIPresenterImpl;
import com.pellevex.anjia.home.view.MainUIView;
import com.pellevex.anjia.my.adapter.MyCarsListAdapter;
import com.pellevex.anjia.my.presenter.AxdPresenter;
import com.pellevex.anjia.my.presenter.AxdPresenterImpl;
import com.pellevex.anjia.my.view.AxdView;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.IntentParams;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.AxdVo;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.DeleteCarVo;
import com.pellevex.anjia.vo.DeleteLicenseVo;
import com.pellevex.anjia.vo.LockCarVo;
import com.pellevex.anjia.widget.AuthorizationDialog;
import com.pellevex.anjia.widget.ChooseCommunityDialog;
import com.pellevex.anjia.widget.popmenu.LinearLayoutPopMenu;
import com.pellevex.anjia.widget.popmenu.Menu;
import com.pellevex.anjia.widget.popmenu.PopMenu;
import com.pellevex.anjia.widget.swipelistview.SwipeMenu;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuCreator;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuItem;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuListView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_mycar)
public class MyCarActivity extends BaseActivity implements View.OnClickListener, UserCarModelImpl.OnLoadListListener, MainUIView, AxdView {

    @ViewInject(R.id.mycar_listView)
    private SwipeMenuListView listView;
    @ViewInject(R.id.rv_no_car_mycar)
    RelativeLayout rv_no_car;
    @ViewInject(R.id.btn_add_car)
    private Button btnAddCar;
    @ViewInject(R.id.rl_back)
    RelativeLayout rl_back;
    @ViewInject(R.id.rl_mycars)
    RelativeLayout rl_mycars;
    @ViewInject(R.id.image_mycars_title)
    ImageView image_mycars_title;
    @ViewInject(R.id.mycars_back)
    TextView mycars_back;
    /**
     * Backs both the adapter and every position-based handler, so a row index from the list view
     * is an index into this list. initCarObject refills it in place rather than replacing it, then
     * notifies the adapter that was built around it.
     */
    private List<UserCarToShowDto> usecarToshowList = new ArrayList<UserCarToShowDto>();
    private MyCarsListAdapter myCarsAdapter;

    /**
     * Created with this activity as its view; loadUserCarInfo is called on every resume and after
     * a successful delete or lock change. It is constructed again at the end of init.
     */
    private MainUIPresenter mMainUIPresenter = new MainUIPresenterImpl(this);
    /**
     * Given a plate, it fetches lock information per community; this activity is passed in as its
     * AxdView.
     */
    private AxdPresenter axdPresenter = new AxdPresenterImpl(this);
    /**
     * Filled from the first location fix in startLocation; initFlag reads both province and city.
     */
    String province;
    String city;
    /**
     * Plate prefix derived in initFlag and sent to AddCarActivity as the "abbreviation" extra. It
     * stays null until a location fix arrives and matches a key in maps.
     */
    String abbreviation;
    /**
     * Maps the first two characters of a province or city name to its one-character plate prefix.
     * The keys are two characters long because initFlag compares against a two-character
     * substring.
     */
    private Map<String, String> maps;
    private PopMenu popMenu;
    /**
     * Index of the row last tapped outside picker mode; renderAxd reads it to find which plate the
     * lock dialog acts on. It starts at 0.
     */
    private int carNumber = 0;
    /**
     * Set in every getView call of renderAxd's dialog adapter, so after binding they hold the
     * views of the row bound most recently. The lock request callbacks update these two views.
     */
    private ImageView image;
    private TextView lockState;


    /**
     * Picker mode, read from the "getLicence" intent extra. When true, tapping a row returns its
     * plate to the caller instead of loading lock state, and the adapter also receives the flag.
     */
    private boolean isGetLicence = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        interceptorUserLogin(MyCarActivity.class, savedInstanceState);
        // Registers this activity with the application-wide list; onDestroy removes it again.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    /**
     * Builds the list view's swipe menu, row and menu handlers and adapter, and starts the
     * location permission request. Car rows are filled later, when the presenter's reload reaches
     * initCarObject.
     */
    @Override
    protected void init() {

        // Read before the adapter is built, because the adapter constructor takes the flag.
        isGetLicence = getIntent().getBooleanExtra("getLicence", false);
        initMaps();
        // Only asks for permission here; the actual location start happens in startLocation once
        // the proxy reports request code 1 as granted.
        initLocation();

        btnAddCar.setOnClickListener(this);
        myCarsAdapter = new MyCarsListAdapter(this, usecarToshowList, this, isGetLicence);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Item order sets the index given to onMenuItemClick: authorization is added first and
            // gets index 0, delete is added second and gets index 1. Reordering these calls would
            // swap which action each item triggers.
            @Override
            public void create(SwipeMenu menu) {
                // create "authorization" item
                SwipeMenuItem authorization = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                authorization.setBackground(new ColorDrawable(Color.parseColor("#F97952")));
                // set item width
                authorization.setWidth(dp2px(90));
                authorization.setIcon(R.drawable.img_mycar_authorization);
                // add to menu
                menu.addMenuItem(authorization);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FF0000")));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.img_mycar_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
        listView.setEmptyView(listView);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // 取消授权
                        final AuthorizationDialog authorizationDialog = AuthorizationDialog.getDialog(MyCarActivity.this);
                        // Both buttons come from the dialog's own layout, so they are looked up on
                        // the dialog rather than on the activity.
                        Button buttonFalse = (Button) authorizationDialog.findViewById(R.id.button_authorization_false);
                        Button buttonTrue = (Button) authorizationDialog.findViewById(R.id.button_authorization_true);
                        buttonFalse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                authorizationDialog.dismiss();
                            }
                        });
                        buttonTrue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the plate of the swiped row, read when the confirm button
                                // is pressed, to the endpoint that removes authorizations granted
                                // on that plate.
                                x.http().post(HttpUtil.convertVo2Params(new DeleteLicenseVo(usecarToshowList.get(position).getLicense_plate_number()),
                                                "https://admin.example/PellevexBackstage/devolutionLicense/deleteDevolutions.jhtml"),
                                        new Callback.CommonCallback<String>() {
                                            @Override
                                            public void onSuccess(String result) {
                                                LogUtil.d(result);
                                                NoUseDto baseDto = JSON.parseObject(result, NoUseDto.class);
                                                // The cases follow the existing code comments. A
                                                // code not listed here shows nothing, and the dialog
                                                // is still closed by onFinished.
                                                switch (baseDto.getCode()) {
                                                    case 50000://请求参数缺失
                                                        showToast("请求参数缺失!");
                                                        authorizationDialog.dismiss();
                                                        break;
                                                    case 50006://没有查询到该车牌的授权记录
                                                        showToast("没有查询到该车牌的授权记录!");
                                                        authorizationDialog.dismiss();
                                                        break;
                                                    case 50008://服务器异常
                                                        showToast("服务器异常!");
                                                        authorizationDialog.dismiss();
                                                        break;
                                                    case 59999://取消授权操作成功
                                                        // On success the server lists the affected users
                                                        // under extrDatas.userNames. For ["a","b"] the loop
                                                        // builds "a,b,", trailing comma included, and the
                                                        // toast names them.
                                                        JSONArray array = baseDto.getExtrDatas().getJSONArray("userNames");
                                                        StringBuilder userName = new StringBuilder();
                                                        for (int i = 0; i < array.size(); i++) {
                                                            userName.append(array.get(i) + ",");
                                                        }
                                                        showToast("用户：" + userName.toString() + "已被取消该辆车的使用权限!");
                                                        authorizationDialog.dismiss();
                                                        break;
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable ex, boolean isOnCallback) {

                                            }

                                            @Override
                                            public void onCancelled(Callback.CancelledException cex) {

                                            }

                                            @Override
                                            public void onFinished() {
                                                // Runs after success, error or cancellation alike,
                                                // so the dialog always closes, even when onError and
                                                // onCancelled show nothing.
                                                authorizationDialog.dismiss();
                                            }
                                        });
                            }
                        });
                        authorizationDialog.show();
                        break;
                    case 1:
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyCarActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("该操作将导致车辆绑定的卡券失效");
                        // Captures the row into the fields userCarToShowDto and
                        // license_plate_number before the dialog opens, because the confirm button
                        // reads license_plate_number when clicked. An out-of-range position leaves
                        // both fields with whatever they held before.
                        if (position >= 0 && position < usecarToshowList.size()) {
                            userCarToShowDto = usecarToshowList.get(position);
                            if (userCarToShowDto != null) {
                                license_plate_number = userCarToShowDto.getLicense_plate_number();
                            }
                        }
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // No request is made when there is no plate to delete.
                                if (StringUtils.hasLength(license_plate_number)) {
                                    // Posts a DeleteCarVo carrying the user name, the plate and
                                    // the flag "d".
                                    x.http().post(HttpUtil.convertVo2Params(new DeleteCarVo(userName, license_plate_number, "d"),
                                            "https://admin.example/PellevexBackstage/addLicensePlate/addLicensePlate.jhtml "),
                                            new Callback.CommonCallback<String>() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    DeleteCarDto deleteCarDto = JSON.parseObject(result, DeleteCarDto.class);
                                                    // The response carries a status number in
                                                    // license_plate_id and a boolean in
                                                    // license_plate_number. 10006 with true is treated
                                                    // as deleted and triggers a reload. 100010 or 10007
                                                    // with false asks the user to confirm the car. Any
                                                    // other combination shows nothing.
                                                    if (deleteCarDto.getLicense_plate_id() == 100010 && !deleteCarDto.isLicense_plate_number()) {
                                                        showToast("请确认要删除的车辆");
                                                    } else if (deleteCarDto.getLicense_plate_id() == 10007 && !deleteCarDto.isLicense_plate_number()) {
                                                        showToast("请确认要删除的车辆");
                                                    } else if (deleteCarDto.getLicense_plate_id() == 10006 && deleteCarDto.isLicense_plate_number()) {
                                                        showToast("删除成功");
                                                        mMainUIPresenter.loadUserCarInfo();
                                                        myCarsAdapter.notifyDataSetChanged();
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable ex, boolean isOnCallback) {

                                                }

                                                @Override
                                                public void onCancelled(Callback.CancelledException cex) {

                                                }

                                                @Override
                                                public void onFinished() {
                                                    // Reloads car info and refreshes the adapter
                                                    // whatever the outcome, so the list catches up even
                                                    // after an error.
                                                    mMainUIPresenter.loadUserCarInfo();
                                                    myCarsAdapter.notifyDataSetChanged();
                                                }
                                            });
                                }
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picker mode: hands the tapped plate back under the "license" extra with
                // FROM_MY_CAR_RESULT_CODE and closes, so the caller must handle that result code.
                if (isGetLicence) {
                    Intent it = new Intent();
                    it.putExtra("license", usecarToshowList.get(position).getLicense_plate_number());
                    setResult(IntentParams.FROM_MY_CAR_RESULT_CODE, it);
                    finish();
                } else {
                    // Stored so that renderAxd, which runs when lock info arrives, knows which row
                    // the dialog belongs to.
                    carNumber = position;
                    // A fresh BaseVo is used only to read the user name and document code it
                    // supplies for the AxdVo.
                    BaseVo baseVo = new BaseVo();
                    AxdVo vo = new AxdVo(baseVo.getUser_name(), baseVo.getDocumentCode(), usecarToshowList.get(position).getLicense_plate_number());
                    axdPresenter.getAXdInfo(vo);
                    myCarsAdapter.notifyDataSetChanged();
                }
            }
        });
        // Set after the listeners; until initCarObject runs, the adapter shows the empty list.
        listView.setAdapter(myCarsAdapter);

        image_mycars_title.setOnClickListener(this);
        rl_mycars.setOnClickListener(this);
        mycars_back.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        setRightTitle("\uf0fe", null);
        interceptorUserLogin(MyCarActivity.class, null);
        mMainUIPresenter = new MainUIPresenterImpl(this);
    }

    /**
     * Fills the region-to-prefix table once per init. For example "黑龙江省" is shortened to "黑龙" in
     * initFlag, which maps to "黑".
     */
    private void initMaps() {
        maps = new HashMap<>();
        maps.put("北京", "京");
        maps.put("上海", "沪");
        maps.put("天津", "津");
        maps.put("重庆", "渝");
        maps.put("黑龙", "黑");
        maps.put("吉林", "吉");
        maps.put("辽宁", "辽");
        maps.put("内蒙", "蒙");
        maps.put("河北", "冀");
        maps.put("新疆", "新");
        maps.put("甘肃", "甘");
        maps.put("青海", "青");
        maps.put("陕西", "陕");
        maps.put("宁夏", "宁");
        maps.put("河南", "豫");
        maps.put("山东", "鲁");
        maps.put("山西", "晋");
        maps.put("安徽", "皖");
        maps.put("湖北", "鄂");
        maps.put("湖南", "湘");
        maps.put("江苏", "苏");
        maps.put("四川", "川");
        maps.put("贵州", "黔");
        maps.put("云南", "滇");
        maps.put("西藏", "藏");
        maps.put("浙江", "浙");
        maps.put("江西", "赣");
        maps.put("广东", "粤");
        maps.put("福建", "闽");
        maps.put("台湾", "台");
        maps.put("海南", "琼");
        maps.put("香港", "港");
        maps.put("澳门", "澳");
        maps.put("广西", "桂");
    }

    /**
     * Handles the add-car button, both back views and both title views. The add-car intent carries
     * abbreviation, which may still be null if no location has matched yet.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_car:
                Intent addCar = new Intent(MyCarActivity.this, AddCarActivity.class);
                addCar.putExtra("abbreviation", abbreviation);
                startActivity(addCar);
                break;
            case R.id.rl_back:
            case R.id.mycars_back:
                finish();
                break;
            case R.id.rl_mycars:
            case R.id.image_mycars_title:
                // The pop menu is built on first use and reused on later clicks, so its choice
                // listener is created only once.
                if (popMenu == null) {
                    Menu[] items = {new Menu("扫一扫添加车牌", 1), new Menu("生成授权二维码", 2)};
                    popMenu = new PopMenu(new LinearLayoutPopMenu(this), items,
                            MyCarActivity.this, new PopMenu.OnMenuChoiceListener() {
                        public void onMenuChoicePosition(int itemId) {
                            switch (itemId) {
                                case 1://扫一扫添加车牌
                                    // Request code 1001 ties this to requestContactSuccess and
                                    // requestContactFailed through the generated proxy. All three
                                    // permissions are requested together.
                                    MPermissions.requestPermissions(MyCarActivity.this, 1001, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    break;
                                case 2://生成二维码
                                    Intent intent = new Intent(MyCarActivity.this, ChooseLisenceActivity.class);
                                    // This request is handled in onActivityResult and leads to
                                    // choosing the authorization time.
                                    startActivityForResult(intent, ChooseLisenceActivity.ChooseLisenceType.CREATE_LICENSE_AUTH_QRCODE);
                                    break;
                            }
                        }
                    });
                }
                popMenu.showAsDropDown(v);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result to the methods annotated with @PermissionGrant or
        // @PermissionDenied for this request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs when the camera and storage permissions are granted; the scanner's result returns to
     * onActivityResult under request code 3.
     */
    @PermissionGrant(1001)
    public void requestContactSuccess() {
        Intent intent = new Intent(this, ScanQRCodeToAddAuthLicenseActivity.class);
        startActivityForResult(intent, 3);
    }

    @PermissionDenied(1001)
    public void requestContactFailed() {
        showToast("请求访问相机被拒绝,无法扫描二维码,请前往应用管理授权!");
    }

    /**
     * Request code 3 carries a scanned authorization QR code, and CREATE_LICENSE_AUTH_QRCODE
     * carries the car chosen for creating one. Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 3:
                try {
                    String trueJsonData = null;
                    // Expects a "data" string extra holding JSON whose qrCodeIdentifier field is
                    // itself a JSON string. That inner object, plus the current userName as
                    // other_user_name, becomes the request body. Example:
                    // {"qrCodeIdentifier":"{\"k\":1}"} posts {"k":1,"other_user_name":...}.
                    if (data != null && data.getExtras() != null && data.getExtras().getString("data") != null) {
                        JSONObject jsonObject = JSONObject.parseObject(data.getExtras().getString("data").toString());
                        trueJsonData = jsonObject.getString("qrCodeIdentifier");
                        if (StringUtils.hasLength(trueJsonData)) {
                            JSONObject vo = JSON.parseObject(trueJsonData);
                            vo.put("other_user_name", userName);
                            RequestParams params = new RequestParams("https://admin.example/PellevexBackstage/devolutionLicense/devolutionLicense.jhtml");
                            params.setBodyContent(vo.toJSONString());
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    // An empty body from the server gets its own message, instead
                                    // of failing inside the parse below.
                                    if (!StringUtils.hasLength(result)) {
                                        showToast("添加授权车失败，服务器未返回数据");
                                    } else {
                                        JSONObject jsonObject = JSON.parseObject(result);
                                        String code = jsonObject.getString("code");
                                        // The code arrives as a string. "43000" means authorized,
                                        // and all cars are then fetched again with this activity
                                        // as the load listener. The other listed codes each show a
                                        // message, and unlisted codes show nothing.
                                        switch (code) {
                                            case "43000":
                                                showToast("授权成功");
                                                UserCarModelImpl userCarModel = new UserCarModelImpl();
                                                userCarModel.getAllUserCar(MyCarActivity.this);
                                                break;
                                            case "43001":
                                                showToast("请选择正确的授权时间");
                                                break;
                                            case "43002":
                                                showToast("该用户无权限授权此车牌");
                                                break;
                                            case "43003":
                                                showToast("该车牌未被绑定");
                                                break;
                                            case "43004":
                                                showToast("被授权用户未注册");
                                                break;
                                            case "43005":
                                                showToast("授权用户未注册");
                                                break;
                                            case "43009":
                                                showToast("您的二维码已经过期了");
                                                break;
                                            case "43010":
                                                showToast("授权码错误！");
                                                break;
                                            case "43011":
                                                showToast("授权码不存在");
                                                break;
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {

                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        } else {
                            showToast("二维码信息不准确");
                        }
                    } else {
                        showToast("请扫描正确的二维码");
                    }
                } catch (Exception e) {
                    showToast("请扫描正确的二维码");
                    e.printStackTrace();
                }
                break;
            // Acts on the returned data alone: a serialized UserCarDto under "userCarDto" that has
            // a plate opens ChooseAuthTime with that car. Without one, nothing happens.
            case ChooseLisenceActivity.ChooseLisenceType.CREATE_LICENSE_AUTH_QRCODE://在线生成车的授权二维码
                if (data != null && data.getSerializableExtra("userCarDto") != null) {
                    UserCarDto personCarDto = (UserCarDto) data.getSerializableExtra("userCarDto");
                    if (personCarDto != null && StringUtils.hasLength(personCarDto.getLicense_plate_number())) {
                        Intent intentChooseDate = new Intent(this, ChooseAuthTime.class);
                        intentChooseDate.putExtra("userCarDto", personCarDto);
                        startActivity(intentChooseDate);
                    }
                }
                break;
        }
    }

    /**
     * Car-list load callback: closes the progress dialog opened in onResume and rebuilds the rows
     * from the database.
     */
    @Override
    public void onSuccess(String msg) {
        hideProgress();
        initCarObject();
    }

    @Override
    public void onFailure(String msg, Throwable e) {

    }

    private void initLocation() {
        // Request code 1 links to startLocation and requestLocationPermissionFailed through the
        // proxy.
        MPermissions.requestPermissions(this, 1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @PermissionDenied(1)
    public void requestLocationPermissionFailed() {
        showToast(R.string.not_location_permission);
    }

    /**
     * Starts the shared location client and listens for a single fix. The first non-null location
     * stores province and city, unregisters the listener, stops the client and derives
     * abbreviation. A null location keeps the listener waiting.
     */
    @PermissionGrant(1)
    public void startLocation() {
        AxdApplication.getInstance().mLocationClient.start();// 定位SDK
        AxdApplication.getInstance().mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    province = bdLocation.getProvince();
                    city = bdLocation.getCity();
                    AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
                    AxdApplication.getInstance().mLocationClient.stop();
                    initFlag();
                }
            }
        });
    }

    /**
     * Same handling as onSuccess: hides the progress dialog and rebuilds the rows from the
     * database.
     */
    @Override
    public void Success() {
        hideProgress();
        initCarObject();
    }

    @Override
    public void Fail() {

    }

    /**
     * Runs on every return to this screen, so coming back from AddCarActivity or the authorization
     * screens reloads the list. The progress dialog shown here is closed by Success or onSuccess.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showProgress();
        mMainUIPresenter.loadUserCarInfo();
        UserDto userDto = reqUserInfo();
        // Only when the cached user has no community name: fetches user info, and on code "30000"
        // caches it under "user_" plus the returned user name and registers push tags.
        if (userDto != null && TextUtils.isEmpty(userDto.getCommunity_name())) {
            x.http().post(HttpUtil.convertVo2Params(new BaseVo(), "https://admin.example/PellevexBackstage/updateUserInfo/secUserInfo.jhtml"), new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    UserDto userDto = JSON.parseObject(result, UserDto.class);
                    if (userDto != null && userDto.getCode().equals("30000")) {
                        String userName = userDto.getUserName();
                        SharedPreferencesUtil.write("user_" + userName, "userInfo" , userDto);
                        Set<String> tagSet = new HashSet<>();
                        // Four tags are built: branch, property company and community, each
                        // prefixed and given "0" when empty, plus membership. For example an empty
                        // community_number gives "小区0", and vip 1 gives "会员" while any other value
                        // gives "非会员".
                        tagSet.add(new StringBuilder().append("子公司").append(StringUtils.hasLength(userDto.getBranchId()) ? userDto.getBranchId() : "0").toString());
                        tagSet.add(new StringBuilder().append("物业公司").append(StringUtils.hasLength(userDto.getPropertyNumber()) ? userDto.getPropertyNumber() : "0").toString());
                        tagSet.add(new StringBuilder().append("小区").append(StringUtils.hasLength(userDto.getCommunity_number()) ? userDto.getCommunity_number() : "0").toString());
                        tagSet.add(userDto.getVip()==1?"会员":"非会员");
                        JPushInterface.setTags(AxdApplication.getInstance(), tagSet, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                // Logs the JPush result code and message, with the tag set when
                                // the callback supplies one.
                                if (set != null) {
                                    LogUtil.d("注册tag" + Arrays.toString(set.toArray()) + ",结果：" + i + ";" + s);
                                } else {
                                    LogUtil.d("注册tag,结果：" + i + ";" + s);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Compares the first two characters of province, then of city, against each map key, and takes
     * the prefix of the first key that matches. For example province "内蒙古自治区" gives "内蒙", and
     * abbreviation becomes "蒙". If province and city match different keys, the key the HashMap
     * iterates first wins.
     */
    private void initFlag() {
        Set<String> sets = maps.keySet();
        for (String key : sets) {
            if ((province != null && key.equals(province.substring(0, 2))) || (city != null && key.equals(city.substring(0, 2)))) {
                abbreviation = maps.get(key);
                break;
            } else {
                continue;
            }
        }
    }


    /**
     * 处理数据
     */
    public void initCarObject() {
        try {
            Selector<UserCarDto> selector = AxdApplication.DB.selector(UserCarDto.class);
            List<UserCarDto> userCarDtos = selector.findAll();

            Selector<UserDevolutionCar> devSelector = AxdApplication.DB.selector(UserDevolutionCar.class);
            List<UserDevolutionCar> userDevolutionCars = devSelector.findAll();

            // Cleared only after both queries succeed, so a DbException leaves the previous rows
            // in place.
            usecarToshowList.clear();

            if (null != userCarDtos && userCarDtos.size() > 0) {
                for (UserCarDto userCarDto : userCarDtos) {
                    usecarToshowList.add(new UserCarToShowDto(userCarDto));
                }
            }
            if (null != userDevolutionCars && userDevolutionCars.size() > 0) {
                for (UserDevolutionCar userDevolutionCar : userDevolutionCars) {
                    usecarToshowList.add(new UserCarToShowDto(userDevolutionCar));
                }
            }
            myCarsAdapter.notifyDataSetChanged();
            // An empty list hides the list view and shows the no-car panel. The add-car button is
            // made visible in both cases.
            if (usecarToshowList.size() != 0) {
                listView.setVisibility(View.VISIBLE);
                rv_no_car.setVisibility(View.GONE);
                btnAddCar.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
                rv_no_car.setVisibility(View.VISIBLE);
                btnAddCar.setVisibility(View.VISIBLE);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    /**
     * Set by the delete branch of the swipe menu and read by that dialog's confirm button.
     */
    UserCarToShowDto userCarToShowDto = null;
    String license_plate_number = null;


    /**
     * Builds a dialog with one row per community for the selected car, showing its lock state, and
     * lets a row tap toggle the lock through the server.
     */
    @Override
    public void renderAxd(final List<AxdDto> dtoList) {
        final ChooseCommunityDialog dialog = ChooseCommunityDialog.getListDialog(MyCarActivity.this);
        ListView listView = (ListView) dialog.findViewById(R.id.listview);
        final BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return dtoList.size();
            }

            @Override
            public Object getItem(int position) {

                return dtoList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(MyCarActivity.this, R.layout.item_at_ease_point_configure, null);
                }
                AxdDto axdDto = dtoList.get(position);
                image = (ImageView) convertView.findViewById(R.id.image_item);
                lockState = (TextView) convertView.findViewById(R.id.lock_state);
                TextView smallcomunity_name = (TextView) convertView.findViewById(R.id.smallcomunity_name);
                smallcomunity_name.setText(axdDto.getCommunityName());
                // Display rules: openAxd "1" shows the locked icon with the 安心点出闸 text whatever
                // userLocks holds. Otherwise userLocks 3 shows locked and any other non-null value
                // shows unlocked. A null userLocks leaves the views as they were, which on a
                // recycled convertView means the previous row's state.
                if ("1".equals(dtoList.get(position).getOpenAxd())) {
                    image.setImageResource(R.drawable.lock);
                    lockState.setText("安心点出闸");
                } else {
                    if (dtoList.get(position).getUserLocks() != null) {
                        if (3 == dtoList.get(position).getUserLocks()) {
                            image.setImageResource(R.drawable.lock);
                            lockState.setText("车闸锁定状态");
                        } else {
                            image.setImageResource(R.drawable.unlock);
                            lockState.setText("自由出入状态");
                        }
                    }
                }
                return convertView;
            }
        };
        // Captures the car row at carNumber when the dialog opens; both lock requests send its
        // plate.
        positions = usecarToshowList.get(carNumber);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // For an openAxd "1" community the tap only repeats the displayed state and shows
                // a toast; nothing is sent.
                if ("1".equals(dtoList.get(position).getOpenAxd())) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.image_item);
                    TextView textView = (TextView) view.findViewById(R.id.lock_state);
                    imageView.setImageResource(R.drawable.lock);
                    textView.setText("安心点出闸");
                    showToast("安心点出闸");
                } else {
                    // userLocks 3, shown as locked, posts state 1; userLocks 1 posts state 3. Any
                    // other value does nothing on tap.
                    if (dtoList.get(position).getUserLocks() != null && 3 == dtoList.get(position).getUserLocks()) {
                        showProgressDialog("");
                        x.http().post(HttpUtil.convertVo2Params(new LockCarVo(userName, 1, positions.getLicense_plate_number(), dtoList.get(position).getCommunityNumber())
                                , "https://admin.example/PellevexBackstage/lockLicesnePlate/savelockLicensePlate.jhtml "), new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                BaseDto mBaseDto = JSON.parseObject(result, BaseDto.class);
                                showMsg(mBaseDto.getMsg());
                                // The server message is shown whatever the outcome; only code
                                // 50005 updates the icon and text. It then asks for lock info for
                                // the same plate again, closes this dialog and reloads car info.
                                if (mBaseDto.getCode() == 50005) {
                                    LogUtil.d(userName + "自由出入：--------" + positions.getLicense_plate_number() + "--------" + dtoList.get(position).getCommunityNumber() + "-------");
                                    image.setImageResource(R.drawable.unlock);
                                    lockState.setText("自由出入状态");
                                    BaseVo vo = new BaseVo();
                                    AxdVo axdVo = new AxdVo(vo.getUser_name(), vo.getDocumentCode(), positions.getLicense_plate_number());
                                    axdPresenter.getAXdInfo(axdVo);
                                    dialog.dismiss();
                                    mMainUIPresenter.loadUserCarInfo();
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                                // Closes the progress dialog on success, error or cancellation.
                                dismissProgressDialog();
                            }
                        });
                    } else if (dtoList.get(position).getUserLocks() != null && 1 == dtoList.get(position).getUserLocks()) {
                        showProgressDialog("");
                        x.http().post(HttpUtil.convertVo2Params(new LockCarVo(userName, 3, positions.getLicense_plate_number(), dtoList.get(position).getCommunityNumber())
                                , "https://admin.example/PellevexBackstage/lockLicesnePlate/savelockLicensePlate.jhtml "), new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                BaseDto mBaseDto = JSON.parseObject(result, BaseDto.class);
                                showMsg(mBaseDto.getMsg());
                                LogUtil.d(mBaseDto.getCode() + "");
                                // Mirrors the unlock branch: 50005 switches the views to locked,
                                // then refreshes lock info and car info and closes this dialog.
                                if (mBaseDto.getCode() == 50005) {
                                    LogUtil.d(userName + "车闸锁定：--------" + positions.getLicense_plate_number() + "--------" + dtoList.get(position).getCommunityNumber() + "-------");
                                    image.setImageResource(R.drawable.lock);
                                    lockState.setText("车闸锁定状态");
                                    BaseVo vo = new BaseVo();
                                    AxdVo axdVo = new AxdVo(vo.getUser_name(), vo.getDocumentCode(), positions.getLicense_plate_number());
                                    axdPresenter.getAXdInfo(axdVo);
                                    dialog.dismiss();
                                    mMainUIPresenter.loadUserCarInfo();
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                                dismissProgressDialog();
                            }
                        });
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Set in renderAxd and read later by that dialog's request callbacks.
     */
    private UserCarToShowDto positions;

    /**
     * These view callbacks map straight onto BaseActivity's progress dialog and toast helpers.
     */
    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }


    /**
     * 把dp转化为px
     *
     * @param dp
     * @return
     */
    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
