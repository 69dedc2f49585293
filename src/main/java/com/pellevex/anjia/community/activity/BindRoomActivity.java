/*
 * Screen that binds the user to a room, or edits an existing binding, around one working
 * MyRoomsDto record. initData fills that record and the form from whichever intent extras are
 * present, then snapshots the form text for change detection. A community arrives from the static
 * Constant.communityDto (read in onStart) or from a location search. Room picking loads a building
 * tree through CommunityRoomPresenter, shows it in FourPickerView, and a chosen room triggers a
 * household query that decides whether owner audit is offered. Save either submits through
 * presenter.bindRoom or forwards the data to GainResidentsCodeActivity, and permission request
 * codes 1, 1003 and 1006 come back through MPermissions.
 */
package com.pellevex.anjia.community.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.dto.BuildingDto;
import com.pellevex.anjia.community.dto.FloorDto;
import com.pellevex.anjia.community.dto.MyRoomsDto;
import com.pellevex.anjia.community.dto.RoomAllDto;
import com.pellevex.anjia.community.dto.RoomDto;
import com.pellevex.anjia.community.dto.UnitDto;
import com.pellevex.anjia.community.presenter.CommunityRoomPresenter;
import com.pellevex.anjia.community.presenter.CommunityRoomPresenterImpl;
import com.pellevex.anjia.community.presenter.SearchCommunityPresenter;
import com.pellevex.anjia.community.presenter.SearchCommunityPresenterImpl;
import com.pellevex.anjia.community.view.GetRoomsByCommunityView;
import com.pellevex.anjia.community.view.NewBindRoomView;
import com.pellevex.anjia.community.view.SearchCommunityView;
import com.pellevex.anjia.dto.CommunitiesDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.dto.BindDto;
import com.pellevex.anjia.my.activities.GainResidentsCodeActivity;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.my.activities.RopertyAuditActivity;
import com.pellevex.anjia.my.dto.AllRoomUserDto;
import com.pellevex.anjia.my.presenter.QueryRoomHouseholdPresenter;
import com.pellevex.anjia.my.presenter.QueryRoomHouseholdPresenterImpl;
import com.pellevex.anjia.my.view.QueryRoomHouseholdView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.IntentParams;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.FourPickerView;
import com.pellevex.anjia.widget.ToastDialog;
import com.pellevex.anjia.widget.WebviewActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as the view for three presenters and as the picker, dialog and location listener; all of
 * these callbacks read and write the shared roomsDto.
 */
@ContentView(R.layout.activity_bind_room)
public class BindRoomActivity extends BaseActivity implements View.OnClickListener,
        GetRoomsByCommunityView, NewBindRoomView, FourPickerView.OnFourSelectListener, AlertDialog.OnShowingListener, FourPickerView.SelectRoomListener,QueryRoomHouseholdView,BDLocationListener, SearchCommunityView {
    @ViewInject(R.id.community_layout)
    private RelativeLayout communityLayout;
    @ViewInject(R.id.community_tv)
    private TextView communityTv;
    @ViewInject(R.id.room_layout)
    private RelativeLayout roomLayout;
    @ViewInject(R.id.room_tv)
    private TextView roomTv;
    @ViewInject(R.id.add_room_btn)
    private Button addRoomBtn;
    /**
     * Working record for the form. initData creates a blank one when no "roomDto" extra is given,
     * and onStart, the picker and save all write into it.
     */
    private MyRoomsDto roomsDto;
    /**
     * Only read in onKeyDown and never assigned here, so it stays false and the back key stays
     * consumed.
     */
    private boolean isHaveResult = false;
    private CommunityRoomPresenter presenter = new CommunityRoomPresenterImpl(this, this);
    private FourPickerView pvOptions;
    /**
     * Community whose buildings are already in the picker. A room tap reuses the picker on a
     * match, and a load failure resets this to "" so the next tap reloads.
     */
    private String oldCommunityNumber;
    /**
     * Edit mode, read from the "flag" extra in init; it picks the title, the save path and the
     * back shortcut.
     */
    private boolean flag = false;
    /**
     * Set by back when, in edit mode, all four form values still equal roomsDto's; isHaveResult
     * then finishes without the confirm dialog.
     */
    private boolean isChange = false;
    @ViewInject(R.id.et_user_name)
    private EditText etUserName;
    @ViewInject(R.id.et_user_phone)
    private EditText etUserPhone;
    @ViewInject(R.id.rl_property_audit)
    private RelativeLayout rlPropertyAudit;
    @ViewInject(R.id.iv_property_audit)
    private ImageView ivPropertyAudit;
    @ViewInject(R.id.rl_residents_audit)
    private RelativeLayout rlResidentsAudit;
    @ViewInject(R.id.iv_residents_audit)
    private ImageView ivResidentsAudit;

    /**
     * Property office phone, shown in the hint text and dialed through tv_call_phone.
     */
    private String phone;
    private AlertDialog alertDialog;
    /**
     * Building tree from the last successful room load; picker indices index into it by building,
     * unit, floor and room. Null until the first load.
     */
    private List<BuildingDto> dtos;
    private QueryRoomHouseholdPresenter queryRoomHouseholdPresenter = new QueryRoomHouseholdPresenterImpl(this);
    /**
     * Room sent to the household query through queryRoomNumber; each call site sets it just before
     * calling getQueryRoomHousehold.
     */
    private String roomNumber = null;
    /**
     * Either "Property_Audit" or "Owner_Audit"; save compares it against these exact strings.
     */
    private String auditorType = "Property_Audit";
    private String houseHolderPhone;
    /**
     * Household user names from the last household query, passed to GainResidentsCodeActivity for
     * owner audit.
     */
    private List<String> phoneList = new ArrayList<>();
    private boolean isNewBind = false;
    /**
     * Filled by onReceiveLocation and sent as "lat,lng" through getGeo.
     */
    private double longitude;
    private double latitude;
    private SearchCommunityPresenter mSearchCommunityPresenter = new SearchCommunityPresenterImpl(this);
    private RoomAllDto.RoomsBean roomsBean = null;
    private RoomAllDto.MyTenementsBean myTenementsBean = null;
    @ViewInject(R.id.tv_hint)
    private TextView tvHint;
    @ViewInject(R.id.tv_call_phone)
    private TextView tvCallPhone;
    @ViewInject(R.id.rl_phone)
    private RelativeLayout rlPhone;
    @ViewInject(R.id.tv_what_is_house_admin)
    private TextView tvWhatIsHouseAdmin;
    /**
     * From the "Home" extra; when true, confirming exit first opens HouseAndEntranceGuardActivity.
     */
    private boolean isHome = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        // When interceptorUserLogin returns false, no setup runs, so roomsDto, pvOptions and the
        // snapshot strings stay null.
        if (interceptorUserLogin(BindRoomActivity.class,savedInstanceState)) {
            initData();
            initClick();
            initPicker();
        }
    }
    /**
     * In edit mode, rebuilds the room label the same way initData does, leaving out a "无" or null
     * unit (for example "1栋" + "3层" + "301"). It then marks the form unchanged when name, phone,
     * community and room all match roomsDto, before handing off to isHaveResult.
     */
    @Override
    public void back(View view) {
        MobclickAgent.onEvent(getApplicationContext(),"click_binding_rooms_back");
        if (flag) {
            if (roomsDto != null) {
                String roomsStr = "";
                if ("无".equals(roomsDto.getUnit())||roomsDto.getUnit()==null){
                    roomsStr = roomsDto.getBuilding()  + roomsDto.getFloor() + roomsDto.getRoom();
                }else{
                    roomsStr = roomsDto.getBuilding()  + roomsDto.getUnit() +  roomsDto.getFloor() + roomsDto.getRoom();
                }
                if (etUserName.getText().toString().equals(roomsDto.getHouseHolder()) &&
                        etUserPhone.getText().toString().equals(roomsDto.getHouseHolder_phone()) &&
                        communityTv.getText().toString().equals(roomsDto.getCommunityName()) &&
                        roomTv.getText().toString().equals(roomsStr)) {
                    isChange = true;
                }
            }
        }
        isHaveResult();
    }

    /**
     * Edit mode with no change finishes at once. Otherwise the confirm dialog appears only if
     * hasChange sees a difference from the initData snapshot, and an untouched form simply
     * finishes.
     */
    private void isHaveResult() {
        if (flag && isChange) {
            finish();
        } else {
            if (hasChange()) {
                // The dialog is built once and reused on later back presses; onDestroy dismisses
                // it.
                if (alertDialog == null) {
                    initDialog();
                }
                alertDialog.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Builds the exit confirmation; only the positive button acts, and cancel leaves the screen as
     * it is.
     */
    private void initDialog() {
        alertDialog = new AlertDialog(this).builder();
        alertDialog.setOnShowingListener(this);
        alertDialog.setTitle("提示").setMsg("确定退出此操作?").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isHome){
                    Intent intent = new Intent(BindRoomActivity.this,HouseAndEntranceGuardActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The picker's cancel button is used as a label, not as a button; onFourSelect,
     * onSelectRoomIndex and MyHandler rewrite its text with the current selection.
     */
    private void initPicker() {
        //条件选择器
        pvOptions = new FourPickerView(this, this);
        pvOptions.setOnFourSelectListener(this);
        pvOptions.setCancelable(true);
        ((Button) pvOptions.getBtnCancel()).setText("请选择房间：");
    }
    /**
     * Dismisses an open picker so it is not left showing after the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
    }

    /**
     * Checks each index against dtos level by level; any index out of range only shows the "wait
     * for scrolling to stop" toast and changes nothing. A full path such as (0,1,2,0) reads
     * dtos[0].units[1].floors[2].rooms[0]. The label is building, then unit unless "无", then floor
     * and room. select5 is not read.
     */
    @Override
    public void onFourSelect(int select1, int select2, int select3, int select4, int select5) {
        if (select1 < dtos.size() && select1 >= 0) {
            StringBuilder roomsStr = new StringBuilder(dtos.get(select1).getBuilding());
            if (select2 < dtos.get(select1).getUnits().size() && select2 >= 0) {
                String unit =  dtos.get(select1).getUnits().get(select2).getUnit();
                if(!"无".equals(unit)){
                    roomsStr.append(unit);
                }
                if (select3 < dtos.get(select1).getUnits().get(select2).getFloors().size() && select3 >= 0) {
                    roomsStr.append(dtos.get(select1).getUnits().get(select2).getFloors().get(select3).getFloor());
                    if (select4 < dtos.get(select1).getUnits().get(select2).getFloors().get(select3).getRooms().size() && select4 >= 0) {
                        roomsStr.append(dtos.get(select1).getUnits().get(select2).getFloors().get(select3).getRooms().get(select4).getRoom());
                        houseHolderPhone = dtos.get(select1).getUnits().get(select2).getFloors().get(select3).getRooms().get(select4).getHouseHoldUserName();
                        // roomsDto and roomNumber get the same value, so both save and the
                        // household query see the newly picked room.
                        roomsDto.setRoomNumber(dtos.get(select1).getUnits().get(select2).getFloors().get(select3).getRooms().get(select4).getRoomNumber());
                        roomNumber = dtos.get(select1).getUnits().get(select2).getFloors().get(select3).getRooms().get(select4).getRoomNumber();
                        roomTv.setText(roomsStr.toString());
                        // roomsDto's room now holds the whole label, not only the room part.
                        roomsDto.setRoom(roomsStr.toString());
                        ((Button) pvOptions.getBtnCancel()).setText("已选择房间：" + roomsStr.toString());
                        // The household lookup runs only for a nonempty room number; its result
                        // shows or hides the owner-audit option.
                        if (StringUtils.hasLength(roomNumber)) {
                            queryRoomHouseholdPresenter.getQueryRoomHousehold();
                        }
                    } else {
                        showToast("请等待滑动停止后操作");
                    }
                } else {
                    showToast("请等待滑动停止后操作");
                }
            } else {
                showToast("请等待滑动停止后操作");
            }
        } else {
            showToast("请等待滑动停止后操作");
        }
    }

    @Override
    public void isShowing(boolean isShowing) {

    }

    /**
     * Live preview while the wheels move: same index checks as onFourSelect, but it only rewrites
     * the label button and silently ignores indices out of range.
     */
    @Override
    public void onSelectRoomIndex(int select1, int select2, int select3, int select4, int select5) {
        if (select1 < dtos.size() && select1 >= 0) {
            StringBuilder roomsStr = new StringBuilder(dtos.get(select1).getBuilding());
            if (select2 < dtos.get(select1).getUnits().size() && select2 >= 0) {
                String unit =  dtos.get(select1).getUnits().get(select2).getUnit();
                if(!"无".equals(unit)){
                    roomsStr.append(unit);
                }
                if (select3 < dtos.get(select1).getUnits().get(select2).getFloors().size() && select3 >= 0) {
                    roomsStr.append(dtos.get(select1).getUnits().get(select2).getFloors().get(select3).getFloor());
                    if (select4 < dtos.get(select1).getUnits().get(select2).getFloors().get(select3).getRooms().size() && select4 >= 0) {
                        roomsStr.append(dtos.get(select1).getUnits().get(select2).getFloors().get(select3).getRooms().get(select4).getRoom());
                        ((Button) pvOptions.getBtnCancel()).setText("已选择房间：" + roomsStr.toString());
                    }
                }
            }
        }
    }

    /**
     * Stores the submitted room in the static Constant.roomNumber and opens RopertyAuditActivity
     * with the property phone; the three counts are not read, and this screen stays open.
     */
    @Override
    public void updateRoomSuccess(int bindHouseholderAudit, int propertyAudit, int householderAuditCount) {
        dismissProgressDialog();
        showMsg("提交成功");
        Constant.roomNumber = roomsDto.getRoomNumber();
        Intent intent = new Intent(this, RopertyAuditActivity.class);
        intent.putExtra("propertyOfficePhone",roomsDto.getPropertyOfficePhone());
        startActivity(intent);
    }

    @Override
    public void updateRoomFailure(String msg) {
        dismissProgressDialog();
        showMsg(msg);
    }

    @Override
    public String queryRoomNumber() {
        return roomNumber;
    }

    @Override
    public String queryType() {
        return null;
    }

    /**
     * A household_review of exactly 0 shows both audit options and rebuilds phoneList, keeping the
     * current auditorType. A null or nonzero value hides owner audit and forces Property_Audit, so
     * a save cannot go to owner audit for such a room.
     */
    @Override
    public void queryRoomHouseholdSuccess(List<AllRoomUserDto> list, Integer propertyUpload, Integer propertyAudit, Integer household_review, Integer households_added) {
        if(household_review!=null&&household_review==0) {
            rlPropertyAudit.setVisibility(View.VISIBLE);
            rlResidentsAudit.setVisibility(View.VISIBLE);
            // Cleared first, so picking another room does not add its names to the previous room's
            // list.
            if(EmptyUtils.isNotEmpty(phoneList)){
                phoneList.clear();
            }
            if (EmptyUtils.isNotEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    // Only nonempty user names are kept; empty entries in the result are skipped.
                    if (StringUtils.hasLength(list.get(i).getUserName())){
                        phoneList.add(list.get(i).getUserName());
                    }
                }
            }
        }else{
            rlPropertyAudit.setVisibility(View.VISIBLE);
            rlResidentsAudit.setVisibility(View.GONE);
            ivPropertyAudit.setImageResource(R.drawable.img_audit_select);
            ivResidentsAudit.setImageResource(R.drawable.img_audit_un_select);
            auditorType = "Property_Audit";
        }
    }

    @Override
    public void queryRoomHouseholdFailure(String msg) {
        // A failed lookup falls back to property audit only, the same as a nonzero review value.
        rlPropertyAudit.setVisibility(View.VISIBLE);
        rlResidentsAudit.setVisibility(View.GONE);
        ivPropertyAudit.setImageResource(R.drawable.img_audit_select);
        ivResidentsAudit.setImageResource(R.drawable.img_audit_un_select);
        auditorType = "Property_Audit";
    }

    /**
     * 开始定位
     */
    private void initLocation() {
        // The progress dialog opened here is closed by locationCommunitiesSuccess,
        // searchCommunityFailuer or a denied request.
        showProgressDialog("");
        // Request code 1 ties this request to startLocation on grant and
        // requestLocationPermissionFailed on denial.
        MPermissions.requestPermissions(this, 1, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @PermissionDenied(1)
    public void requestLocationPermissionFailed() {
        showMsg("获取定位权限失败");
        hideProgress();
    }

    @PermissionGrant(1)
    public void startLocation() {
        // Starts the app-wide location client and registers this screen; onReceiveLocation,
        // onPause and onDestroy unregister it and stop the client.
        AxdApplication.getInstance().mLocationClient.start();
        AxdApplication.getInstance().mLocationClient.registerLocationListener(this);
    }
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null location is ignored and leaves the client running. The first non-null fix saves
        // the coordinates, starts the nearby-community search, and unregisters so later fixes
        // start no more searches.
        if (bdLocation != null) {
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            // 根据定位搜索周边的小区
            mSearchCommunityPresenter.searchCommunity();
            AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
            AxdApplication.getInstance().mLocationClient.stop();
        }
    }
    @Override
    public void recommendCommunitiesSuccess(List<CommunitiesDto> recommendCommunities) {

    }

    @Override
    public void searchCommunitiesSuccess(List<CommunitiesDto> searchCommunities) {

    }

    @Override
    public void locationCommunitiesSuccess(List<CommunitiesDto> locationCommunities) {
        dismissProgressDialog();
        // Uses only the first community returned. Unlike onStart, it does not clear a room already
        // chosen.
        if (EmptyUtils.isNotEmpty(locationCommunities) && locationCommunities.size() >= 1) {
            CommunitiesDto dto = locationCommunities.get(0);
            if (EmptyUtils.isNotEmpty(dto)) {
                roomsDto.setCommunityName(dto.getCommunityName());
                roomsDto.setCommunityNumber(dto.getCommunityNumber());
                roomsDto.setPropertyOfficePhone(dto.getPropertyOfficePhone());
                if (StringUtils.hasLength(roomsDto.getCommunityName())) {
                    communityTv.setText(roomsDto.getCommunityName());
                }
                // The same hint logic appears in initData and onStart: with a phone, the call link
                // shows and the hint includes the number; without one, the link hides and the hint
                // points to the property office.
                phone = roomsDto.getPropertyOfficePhone();
                if(StringUtils.hasLength(phone)){
                    tvCallPhone.setVisibility(View.VISIBLE);
                    tvHint.setText("如未找到您的房间号，请联系物业："+phone);
                }else{
                    tvCallPhone.setVisibility(View.GONE);
                    tvHint.setText("如您没有找到您的房间号，需要前往物业处让工作人员添加。");
                }
            }
        }

    }

    @Override
    public void searchCommunityFailuer(String msg) {
       dismissProgressDialog();
       if(StringUtils.hasLength(msg)){
           showToast(msg);
       }
    }

    /**
     * The location search gets no city or keyword, only the coordinates from getGeo.
     */
    @Override
    public String getCityNo() {
        return null;
    }

    @Override
    public String getKeyword() {
        return null;
    }

    @Override
    public String getGeo() {
        // Joins the coordinates with a comma; latitude 31.2 and longitude 121.5 give "31.2,121.5".
        return latitude+","+longitude;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isIntercept = true;
        // Back first closes an open picker. Otherwise it goes through isHaveResult, which may
        // finish the screen or show the dialog. The key stays consumed unless the isHaveResult
        // field is true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pvOptions != null && pvOptions.isShowing()) {
                pvOptions.dismiss();
            } else {
                isHaveResult();
                if (isHaveResult) {
                    isIntercept = false;
                }
            }
        } else {
            // Keys other than back go to the default handling.
            isIntercept = super.onKeyDown(keyCode, event);
        }
        return isIntercept;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The extras are applied in order: roomDto, bindDto, rooms, myTenements. Each later extra
        // that is present overwrites roomsDto fields and form text set by an earlier one, and each
        // one with a room number starts a household query.
        roomsDto = (MyRoomsDto) getIntent().getSerializableExtra("roomDto");
        String more = "";
        if (roomsDto == null) {
            // Without a "roomDto" extra, a new blank record is filled with the current user's real
            // name and user name as the name and phone.
            roomsDto = new MyRoomsDto();
            UserDto userDto = reqUserInfo();
            if(userDto!=null){
                if(StringUtils.hasLength(userDto.getRealName())){
                    etUserName.setText(userDto.getRealName());
                }
                if(StringUtils.hasLength(userDto.getUserName())){
                    etUserPhone.setText(userDto.getUserName());
                }
            }
        } else {
            etUserName.setText(roomsDto.getRealName());
            // The phone field takes the inherited userName, not a value from roomsDto.
            etUserPhone.setText(userName);
            communityTv.setText(roomsDto.getCommunityName());
            if ("无".equals(roomsDto.getUnit())||roomsDto.getUnit()==null){
                roomTv.setText(roomsDto.getBuilding() + roomsDto.getFloor() + roomsDto.getRoom());
            }else{
                roomTv.setText(roomsDto.getBuilding() + roomsDto.getUnit() +  roomsDto.getFloor() + roomsDto.getRoom());
            }
            phone = roomsDto.getPropertyOfficePhone();
            if(StringUtils.hasLength(phone)){
                tvCallPhone.setVisibility(View.VISIBLE);
                tvHint.setText("如未找到您的房间号，请联系物业："+phone);
            }else{
                tvCallPhone.setVisibility(View.GONE);
                tvHint.setText("如您没有找到您的房间号，需要前往物业处让工作人员添加。");
            }
            if(StringUtils.hasLength(roomsDto.getRoomNumber())){
                roomNumber = roomsDto.getRoomNumber();
                queryRoomHouseholdPresenter.getQueryRoomHousehold();
            }
        }
        // ***************************老房屋页面跳转到新页面，信息展示***************************
        bindDto = (BindDto) getIntent().getSerializableExtra("bindDto");
        if (EmptyUtils.isNotEmpty(bindDto)) {
            roomsDto.setBoundNumber(bindDto.getBoundNumber());
            roomsDto.setCommunityName(bindDto.getCommunityName());
            roomsDto.setCommunityNumber(bindDto.getCommunityNumber());
            roomsDto.setHouseHolder(bindDto.getRealName());
            // For this extra, the householder phone comes from getHouseHolderShortMobile and the
            // property phone from getContact.
            roomsDto.setHouseHolder_phone(bindDto.getHouseHolderShortMobile());
            roomsDto.setPropertyOfficePhone(bindDto.getContact());
            roomsDto.setRoomNumber(bindDto.getRoomNumber());
            phone = roomsDto.getPropertyOfficePhone();
            if (StringUtils.hasLength(roomsDto.getCommunityName())) {
                communityTv.setText(roomsDto.getCommunityName());
            }
            if ("无".equals(bindDto.getUnit())||bindDto.getUnit()==null){
                more = bindDto.getBuilding() + bindDto.getFloor() + bindDto.getRoom();
            }else{
                more = bindDto.getBuilding() +  bindDto.getUnit() + bindDto.getFloor() + bindDto.getRoom();
            }
            if (StringUtils.hasLength(more)) {
                roomTv.setText(more);
            }
            if (StringUtils.hasLength(roomsDto.getHouseHolder())) {
                etUserName.setText(roomsDto.getHouseHolder());
            }
            if (StringUtils.hasLength(roomsDto.getHouseHolder_phone())) {
                etUserPhone.setText(roomsDto.getHouseHolder_phone());
            }
            if(StringUtils.hasLength(phone)){
                tvCallPhone.setVisibility(View.VISIBLE);
                tvHint.setText("如未找到您的房间号，请联系物业："+phone);
            }else{
               tvCallPhone.setVisibility(View.GONE);
                tvHint.setText("如您没有找到您的房间号，需要前往物业处让工作人员添加。");
            }
            if(StringUtils.hasLength(roomsDto.getRoomNumber())){
                roomNumber = roomsDto.getRoomNumber();
                queryRoomHouseholdPresenter.getQueryRoomHousehold();
            }
        }
        isNewBind = getIntent().getBooleanExtra("isNewBind", false);
        if (isNewBind) {
            // Location is requested only for a new binding and only when
            // Constant.SharedPreferences.IS_LOCATION is false.
            if (!Constant.SharedPreferences.IS_LOCATION) {
                //没有定位信息，需要定位
                initLocation();
            }
        }
        // *******************新房间界面页面跳转*********************
        roomsBean = (RoomAllDto.RoomsBean) getIntent().getSerializableExtra("rooms");
        if (EmptyUtils.isNotEmpty(roomsBean)) {
            roomsDto.setBoundNumber(roomsBean.getBoundNumber());
            roomsDto.setCommunityName(roomsBean.getCommunityName());
            roomsDto.setCommunityNumber(roomsBean.getCommunityNumber());
            roomsDto.setHouseHolder(roomsBean.getHouseHolder());
            roomsDto.setHouseHolder_phone(roomsBean.getHouseHolder_phone());
            roomsDto.setPropertyOfficePhone(roomsBean.getPropertyOfficePhone());
            roomsDto.setRoomNumber(roomsBean.getRoomNumber());
            phone = roomsDto.getPropertyOfficePhone();
            if (StringUtils.hasLength(roomsDto.getCommunityName())) {
                communityTv.setText(roomsDto.getCommunityName());
            }
            if ("无".equals(roomsBean.getUnit())||roomsBean.getUnit()==null){
                more = roomsBean.getBuilding() + roomsBean.getFloor() + roomsBean.getRoom();
            }else{
                more = roomsBean.getBuilding() +  roomsBean.getUnit() + roomsBean.getFloor() + roomsBean.getRoom();
            }
            if (StringUtils.hasLength(more)) {
                roomTv.setText(more);
            }
            if (StringUtils.hasLength(roomsDto.getHouseHolder())) {
                etUserName.setText(roomsDto.getHouseHolder());
            }
            if (StringUtils.hasLength(roomsDto.getHouseHolder_phone())) {
                etUserPhone.setText(roomsDto.getHouseHolder_phone());
            }
            if(StringUtils.hasLength(phone)){
                tvCallPhone.setVisibility(View.VISIBLE);
                tvHint.setText("如未找到您的房间号，请联系物业："+phone);
            }else{
                tvCallPhone.setVisibility(View.GONE);
                tvHint.setText("如您没有找到您的房间号，需要前往物业处让工作人员添加。");
            }
            if(StringUtils.hasLength(roomsDto.getRoomNumber())){
                roomNumber = roomsDto.getRoomNumber();
                queryRoomHouseholdPresenter.getQueryRoomHousehold();
            }
        }
        //*******************我的房间页面跳转*********************
        myTenementsBean = (RoomAllDto.MyTenementsBean) getIntent().getSerializableExtra("myTenements");
        if (EmptyUtils.isNotEmpty(myTenementsBean)) {
            roomsDto.setBoundNumber(myTenementsBean.getBoundNumber());
            roomsDto.setCommunityName(myTenementsBean.getCommunityName());
            roomsDto.setCommunityNumber(myTenementsBean.getCommunityNumber());
            roomsDto.setHouseHolder(myTenementsBean.getRealName());
            // For this extra, the householder phone comes from getUserName.
            roomsDto.setHouseHolder_phone(myTenementsBean.getUserName());
            roomsDto.setPropertyOfficePhone(myTenementsBean.getPropertyOfficePhone());
            roomsDto.setRoomNumber(myTenementsBean.getRoomNumber());
            phone = roomsDto.getPropertyOfficePhone();
            if (StringUtils.hasLength(roomsDto.getCommunityName())) {
                communityTv.setText(roomsDto.getCommunityName());
            }
            if ("无".equals(myTenementsBean.getUnit())||myTenementsBean.getUnit()==null){
                more = myTenementsBean.getBuilding() + myTenementsBean.getFloor() + myTenementsBean.getRoom();
            }else{
                more = myTenementsBean.getBuilding() +  myTenementsBean.getUnit() + myTenementsBean.getFloor() + myTenementsBean.getRoom();
            }
            if (StringUtils.hasLength(more)) {
                roomTv.setText(more);
            }
            if (StringUtils.hasLength(roomsDto.getHouseHolder())) {
                etUserName.setText(roomsDto.getHouseHolder());
            }
            if (StringUtils.hasLength(roomsDto.getHouseHolder_phone())) {
                etUserPhone.setText(roomsDto.getHouseHolder_phone());
            }
            if(StringUtils.hasLength(phone)){
                tvCallPhone.setVisibility(View.VISIBLE);
                tvHint.setText("如未找到您的房间号，请联系物业："+phone);
            }else{
                tvCallPhone.setVisibility(View.GONE);
                tvHint.setText("如您没有找到您的房间号，需要前往物业处让工作人员添加。");
            }
            if(StringUtils.hasLength(roomsDto.getRoomNumber())){
                roomNumber = roomsDto.getRoomNumber();
                queryRoomHouseholdPresenter.getQueryRoomHousehold();
            }
        }
        // Snapshot taken after every extra is applied, so prefilled values do not count as edits
        // in hasChange.
        tempUsername = etUserName.getText().toString();
        tempPhone = etUserPhone.getText().toString();
        tempCity = communityTv.getText().toString();
        tempRoomNum = roomTv.getText().toString();
        // Read last; only the exit dialog's confirm button uses it.
        isHome = getIntent().getBooleanExtra("Home",false);
    }

    @Event({R.id.iv_property_audit, R.id.rl_property_audit, R.id.tv_call_phone, R.id.iv_residents_audit, R.id.rl_residents_audit})
    private void onEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_property_audit:
            case R.id.rl_property_audit:
                ivPropertyAudit.setImageResource(R.drawable.img_audit_select);
                ivResidentsAudit.setImageResource(R.drawable.img_audit_un_select);
                auditorType = "Property_Audit";
                break;
            case R.id.iv_residents_audit:
            case R.id.rl_residents_audit:
                ivPropertyAudit.setImageResource(R.drawable.img_audit_un_select);
                ivResidentsAudit.setImageResource(R.drawable.img_audit_select);
                auditorType = "Owner_Audit";
                break;
            case R.id.tv_call_phone:
                // The call dialog appears only when a property phone is known; its call button
                // then requests CALL_PHONE under code 1003.
                if(StringUtils.hasLength(phone)){
                    callPhoneDialog();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Denial handler for request 1003, which callPhoneDialog issues for CALL_PHONE.
     */
    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // Forwarding to MPermissions makes it invoke the annotated grant and denial methods for
        // codes 1, 1003 and 1006.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone(phone);
    }

    /**
     * 呼叫号码
     */
    private void phone(String phone) {
        // ACTION_CALL places the call directly rather than opening the dialer, so CALL_PHONE is
        // checked again below; without it the method returns silently.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }
    /**
     * 拨打电话提示框
     */
    private void callPhoneDialog(){
        // A new dialog is built on every tap, showing the number between blank lines.
        final AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setMsg("\n"+phone+"\n");
        dialog.setPositiveButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPermissions.requestPermissions(BindRoomActivity.this, 1003, Manifest.permission.CALL_PHONE);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.show();
    }


    /**
     * The save button's listener is set in init, not here.
     */
    private void initClick() {
        communityLayout.setOnClickListener(this);
        roomLayout.setOnClickListener(this);
        tvWhatIsHouseAdmin.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location whenever the screen leaves the foreground, so a search in progress ends
        // without a result.
        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
        AxdApplication.getInstance().mLocationClient.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismissDialog();
            alertDialog = null;
        }
        if(toastDialog!=null){
            toastDialog.dismiss();
            toastDialog = null;
        }
        // Unregisters and stops the shared client again in case onPause did not run first.
        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
        AxdApplication.getInstance().mLocationClient.stop();
        AxdApplication.removeActivity(this);

    }

    @Override
    protected void init() {
        // Edit mode comes from the "flag" extra; it sets the title, and back and save branch on
        // it.
        flag = getIntent().getBooleanExtra("flag",false);
        if (flag) {
            setTitle("编辑房间");
        } else {
            setTitle("绑定房屋");
        }
        addRoomBtn.setOnClickListener(this);
    }
    private BindDto bindDto;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_room_btn:
                MobclickAgent.onEvent(getApplicationContext(),"click_binding_rooms_save");
                // Edit mode: an unchanged form just finishes. Otherwise the typed name and phone
                // go into roomsDto and are submitted with the existing bound number, and the
                // new-binding checks are skipped.
                if (flag) {
                    if (roomsDto != null){
                        String roomsStr = "";
                        if ("无".equals(roomsDto.getUnit())||roomsDto.getUnit()==null){
                            roomsStr = roomsDto.getBuilding()  + roomsDto.getFloor() + roomsDto.getRoom();
                        }else{
                            roomsStr = roomsDto.getBuilding()  + roomsDto.getUnit() +  roomsDto.getFloor() + roomsDto.getRoom();
                        }
                        if (etUserName.getText().toString().equals(roomsDto.getHouseHolder()) &&
                                etUserPhone.getText().toString().equals(roomsDto.getHouseHolder_phone()) &&
                                communityTv.getText().toString().equals(roomsDto.getCommunityName()) &&
                                roomTv.getText().toString().equals(roomsStr)) {
                            finish();
                            return;
                        }
                        roomsDto.setHouseHolder(etUserName.getText().toString());
                        // The stored contact phone comes from the phone edit field.
                        roomsDto.setHouseHolder_phone(etUserPhone.getText().toString());
                        //进行编辑
                        showProgress();
                        // Arguments in order: bound number, householder, phone, community, room,
                        // null, auditorType, null and the "2.2.5" string.
                        presenter.bindRoom(roomsDto.getBoundNumber(),roomsDto.getHouseHolder(),roomsDto.getHouseHolder_phone(),roomsDto.getCommunityNumber(),roomsDto.getRoomNumber(), null,auditorType, null,"2.2.5");
                    }
                } else {
                    //在新建房间的时候，房产认证默认为申请人
                    roomsDto.setHouseHolder(etUserName.getText().toString());
                    // The phone comes from etUserPhone. Checks run in order:
                    // name, phone, community, room, then mobile format, and the first failure
                    // stops the save.
                    roomsDto.setHouseHolder_phone(etUserPhone.getText().toString());
                    // Each failed check shows one message and stops the save, so only the first
                    // problem is reported.
                    if (!StringUtils.hasLength(roomsDto.getHouseHolder())) {
                        showMsg("请输入昵称");
                        return;
                    }
                    if (!StringUtils.hasLength(roomsDto.getHouseHolder_phone())) {
                        showMsg("请输入联系电话");
                        return;
                    }
                    if (!StringUtils.hasLength(roomsDto.getCommunityNumber())) {
                        showMsg("请选择小区");
                        return;
                    }
                    if (!StringUtils.hasLength(roomsDto.getRoomNumber())) {
                        showMsg("请选择房间号");
                        return;
                    }
                    // Mobile format is checked only after every field is known to be present.
                    if(!StringUtils.validateMobileNumber(roomsDto.getHouseHolder_phone())){
                        showMsg("联系方式有误,请重新输入");
                        return;
                    }
                    // Property audit submits with a null bound number. Owner audit sends no
                    // request here and passes everything on instead; any other auditorType value
                    // does nothing.
                    if ("Property_Audit".equals(auditorType)) {
                        showProgress();
                        presenter.bindRoom(null,roomsDto.getHouseHolder(),roomsDto.getHouseHolder_phone(),roomsDto.getCommunityNumber(),roomsDto.getRoomNumber(), null,auditorType, null,"2.2.5");
                    } else if ("Owner_Audit".equals(auditorType)) {
                        Intent intent = new Intent(BindRoomActivity.this, GainResidentsCodeActivity.class);
                        intent.putExtra("boundNumber",roomsDto.getBoundNumber());
                        intent.putExtra("realName",roomsDto.getHouseHolder());
                        intent.putExtra("phone",roomsDto.getHouseHolder_phone());
                        intent.putExtra("communityNumber",roomsDto.getCommunityNumber());
                        intent.putExtra("roomNumber",roomsDto.getRoomNumber());
                        intent.putExtra("auditorType",auditorType);
                        // phoneList is an ArrayList, so the Serializable cast holds.
                        intent.putExtra("phoneList", (Serializable) phoneList);
                        intent.putExtra("communityName",communityTv.getText().toString().trim());
                        intent.putExtra("roomInformation",roomTv.getText().toString().trim());
                        intent.putExtra("propertyOfficePhone",phone);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.community_layout://小区
                Intent intent = new Intent(BindRoomActivity.this,SelectCommunityActivity.class);
                // The request code goes with the intent, but onActivityResult switches only on the
                // result code.
                startActivityForResult(intent,IntentParams.FROM_BIND_ROOM_REQUEST_CODE);
                break;
            case R.id.rl_phone:
                // Code 1006 leads to getContacts on grant or requestContactsPermissionFailure on
                // denial.
                MPermissions.requestPermissions(BindRoomActivity.this, 1006, Manifest.permission.READ_CONTACTS);
                break;
            case R.id.room_layout://房间号
                // A room can be picked only after a community is set. The same community reopens
                // the loaded picker; a different one is remembered and its buildings are loaded.
                if(roomsDto.getCommunityNumber()!=null){
                    if(roomsDto.getCommunityNumber().equals(oldCommunityNumber)){
                        pvOptions.show();
                    }else {
                        oldCommunityNumber =""+ roomsDto.getCommunityNumber();
                        //根据communityNumber查询到房间数据
                        showProgress();
                        presenter.getRoomsByCommunity(roomsDto.getCommunityNumber());
                    }
                }else{
                    showMsg("请先选择小区");
                }
                break;
            case R.id.tv_what_is_house_admin:
                Intent mIntent = new Intent(this, WebviewActivity.class);
                mIntent.putExtra("title_name", "房屋管理员");
                // Opens a local asset page, not a network address.
                mIntent.putExtra("webview_url", "file:///android_asset/roomadministrator.html");
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public void getRoomsByCommunitySuccess(List<BuildingDto> dtos) {
        // dtos must be set before roomsControl, since setRoomsByCommunitySource indexes this.dtos.
        this.dtos = dtos;
        dismissProgressDialog();
        presenter.roomsControl(dtos,roomsDto.getRoomNumber());
    }

    @Override
    public void getRoomsByCommunityFailure(String msg) {
        // Forgets the community so the next room tap loads again instead of showing a picker that
        // was never filled.
        oldCommunityNumber="";
        dismissProgressDialog();
        showMsg(msg);
    }
    private String defaultRoom;
    @Override
    public void setRoomsByCommunitySource(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items, ArrayList<ArrayList<ArrayList<ArrayList<String>>>> options4Items, int index1,int index2,int index3,int index4) {
        // The four index arguments preselect the wheels and are used unchecked below, so they must
        // be valid positions in dtos.
        pvOptions.setPicker(options1Items, options2Items, options3Items, options4Items,true);
        pvOptions.setCurrentItems(index1, index2, index3, index4);
        pvOptions.setCyclic(false);
        // Builds the default label like onFourSelect, leaving out a "无" unit.
        StringBuilder roomsStr = new StringBuilder(dtos.get(index1).getBuilding());
        String unit =  dtos.get(index1).getUnits().get(index2).getUnit();
        if(!"无".equals(unit)){
            roomsStr.append(unit);
        }
        roomsStr.append(dtos.get(index1).getUnits().get(index2).getFloors().get(index3).getFloor());
        roomsStr.append(dtos.get(index1).getUnits().get(index2).getFloors().get(index3).getRooms().get(index4).getRoom());
        defaultRoom = roomsStr.toString();
        // The message is handled on the looper after this callback returns; MyHandler then shows
        // the picker with defaultRoom on its label button.
        mHandler.sendMessage(new Message());
    }

    @Deprecated
    @Override
    public void updateRoomSuccess() {

    }

    @Override
    public void haveUserBindFailure(String msg) {
        // One ToastDialog is created lazily and reused; an empty msg keeps the previous text.
        if(toastDialog==null){
            toastDialog = new ToastDialog(this);
        }
        if(StringUtils.hasLength(msg)){
            toastDialog.setText(msg);
        }
        toastDialog.show();
    }
    private ToastDialog toastDialog;

    @Override
    public void phoneNotEqualsFailure(int code) {

    }

    @Override
    public void verificationCodeOverdue() {

    }

    @Override
    public void verificationCodeOverdueError() {

    }

    @Override
    public void showProgress() {
        // Presenters call this before requests; it shows a wait dialog that hideProgress or
        // dismissProgressDialog closes.
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        // Empty or null messages are dropped rather than shown as a blank toast.
        if(StringUtils.hasLength(msg)){
            showToast(msg);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Takes Constant.communityDto once and then clears it, so the choice is applied a single
        // time. Changing the community also clears the room text and number, so a room from the
        // old community cannot be submitted.
        if (Constant.communityDto != null) {
            roomsDto.setCommunityName(Constant.communityDto.getCommunityName());
            roomsDto.setCommunityNumber(Constant.communityDto.getCommunityNumber());
            communityTv.setText(Constant.communityDto.getCommunityName());
            phone = Constant.communityDto.getPropertyOfficePhone();
            roomsDto.setPropertyOfficePhone(phone);
            if(StringUtils.hasLength(phone)){
                tvCallPhone.setVisibility(View.VISIBLE);
                tvHint.setText("如未找到您的房间号，请联系物业："+phone);
            }else{
                tvCallPhone.setVisibility(View.GONE);
                tvHint.setText("如您没有找到您的房间号，需要前往物业处让工作人员添加。");
            }
            roomTv.setText("");
            roomTv.setHint("请选择房号");
            roomsDto.setRoomNumber(null);
            Constant.communityDto =null;
        }
    }

    private String tempUsername;

    private String tempPhone;

    private String tempCity;

    private String tempRoomNum;
    /**
     * 判断界面内容相对初始数据是否有修改
     *
     * @return
     */
    public boolean hasChange() {
        // Compares the form with the initData snapshot; a difference in any one of the four texts,
        // such as the name going from "" to "A", counts as a change.
        if (tempUsername.equals(etUserName.getText().toString()) && tempPhone.equals(etUserPhone.getText().toString()) && tempCity.equals(communityTv.getText().toString()) && tempRoomNum.equals(roomTv.getText().toString())) {
            return false;
        } else {
            return true;
        }
    }

    private final MyHandler mHandler = new MyHandler(this);

    /**
     * Static, holding only a weak reference, so a queued message does not keep a finished screen
     * in memory; if the screen is gone, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BindRoomActivity> mActivity;

        public MyHandler(BindRoomActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindRoomActivity activity = mActivity.get();
            if (activity != null) {
                // Shows the picker filled by setRoomsByCommunitySource and labels it with the
                // preselected room, or with the plain prompt when none was built.
                activity.pvOptions.show();
                if (StringUtils.hasLength(activity.defaultRoom)) {
                    ((Button) activity.pvOptions.getBtnCancel()).setText("已选择房间：" + activity.defaultRoom);
                } else {
                    ((Button) activity.pvOptions.getBtnCancel()).setText("请选择房间：");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Any RESULT_OK is read as a picked contact. The contact row gives its _ID, the phone
            // table is queried by that id, and only the first number is used.
            case Activity.RESULT_OK:
                // 获得联系人姓名和号码
                ContentResolver reContentResolverol = getContentResolver();
                // 获得联系人姓名
                Uri contactData = data.getData();
                @SuppressWarnings("deprecation")
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                if (null != cursor) {
                    // Reads the contact's first row; the managed cursor's lifecycle is left to the
                    // activity.
                    cursor.moveToFirst();
                    Cursor phone = null;
                    try {
                        // 获得联系人的ID号
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        // 获得联系人电话的cursor
                        phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{contactId},
                                null);
                    } catch (Exception e) {
                        // A failed lookup is only printed; phone stays null and the field is left
                        // as it was.
                        e.printStackTrace();
                    }
                    if (null != phone) {
                        if (phone.moveToNext()) {
                            // In the phone data table the number is in the "data1" column. Spaces
                            // are stripped, so "138 0000 0000" becomes "13800000000", and the
                            // cursor goes to the end.
                            String usernumber = phone.getString(phone.getColumnIndex("data1"));
                            etUserPhone.setText(usernumber.replace(" ", "").trim());
                            etUserPhone.setSelection(etUserPhone.getText().length());
                        }
                        // Closes the phone cursor opened here, whether or not a number was found.
                        phone.close();
                    }
                }
                break;
            default:
                break;
        }
    }

    @PermissionDenied(1006)
    public void requestContactsPermissionFailure(){
        showToast("未获取到联系人权限");
    }

    @PermissionGrant(1006)
    public void requestContactsPermissionSuccess(){
        getContacts();
    }

    private void getContacts(){
        // Checks READ_CONTACTS again before opening the system contact picker under request code
        // 0; the chosen contact comes back through onActivityResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 0);
        }else {
            showToast("未获取到联系人权限");
        }
    }
}
