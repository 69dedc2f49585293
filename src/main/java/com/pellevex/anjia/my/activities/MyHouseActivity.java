/*
 * Shows the signed-in user's bound houses and the members of the selected house, and lets the user
 * add, delete, accept, reject or re-apply for bindings. Data comes from presenter.getMyRooms,
 * which is called at creation, on pull-to-refresh and from every success callback of an operation
 * that changes a binding. getMyRoomSuccess stores roomMaps and allRoom, picks the selected room,
 * rebuilds dtoList with a placeholder at index 0 and lets setGlissade assign row types. Several
 * presenter calls take no arguments, so the code first writes boundNumbers, tenementsUserType or
 * controlType, and the view getters near the end of the class return those fields. Tapping the
 * title bar switches between the house list in rlShow and the member list in rlRooms.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.community.dto.MyRoomsDto;
import com.pellevex.anjia.community.dto.RoomAllDto;
import com.pellevex.anjia.community.dto.RoomDto;
import com.pellevex.anjia.community.presenter.CommunityRoomPresenter;
import com.pellevex.anjia.community.presenter.CommunityRoomPresenterImpl;
import com.pellevex.anjia.community.presenter.GetMyRoomsPresenter;
import com.pellevex.anjia.community.presenter.GetMyRoomsPresenterImpl;
import com.pellevex.anjia.community.presenter.UnbindRoomPresenter;
import com.pellevex.anjia.community.presenter.UnbindRoomPresenterImpl;
import com.pellevex.anjia.community.view.BindRoomView;
import com.pellevex.anjia.community.view.ConfirmBindRoomView;
import com.pellevex.anjia.community.view.GetRoomsView;
import com.pellevex.anjia.community.view.UnbindRoomView;
import com.pellevex.anjia.entranceguard.activity.EntranceGuardPasswordActivity;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.adapter.MyHouseAdapter;
import com.pellevex.anjia.my.adapter.ShowHouseAdapter;
import com.pellevex.anjia.my.presenter.ConfirmManagerPresenter;
import com.pellevex.anjia.my.presenter.ConfirmManagerPresenterImpl;
import com.pellevex.anjia.my.presenter.SetTenementsUserTypePresenter;
import com.pellevex.anjia.my.presenter.SetTenementsUserTypePresenterImpl;
import com.pellevex.anjia.my.presenter.UnBindTenementPresenter;
import com.pellevex.anjia.my.presenter.UnBindTenementPresenterImpl;
import com.pellevex.anjia.my.view.ConfirmManagerView;
import com.pellevex.anjia.my.view.SetTenementsUserTypeView;
import com.pellevex.anjia.my.view.UnBindTenementView;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.pellevex.anjia.widget.swipelistview.SwipeMenu;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuCreator;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuItem;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的房屋界面
 */

@ContentView(R.layout.activity_my_house)
public class MyHouseActivity extends BaseActivity implements View.OnClickListener, GetRoomsView, ShowHouseAdapter.RoomOnItemClickListener, CustomItemClickListener, ConfirmBindRoomView, UnBindTenementView, BindRoomView, SetTenementsUserTypeView, ConfirmManagerView, SwipeRefreshLayout.OnRefreshListener , AdapterView.OnItemClickListener,UnbindRoomView{

    @ViewInject(R.id.back_layout)
    private LinearLayout backLayout;
    @ViewInject(R.id.rv_my_house)
    private RecyclerView recyclerView;//房屋列表
    @ViewInject(R.id.tv_community_name)
    private TextView tvCommunityName;//小区名称
    @ViewInject(R.id.iv_type)
    private ImageView ivType;
    @ViewInject(R.id.ll_title)
    private LinearLayout llTitle;//标题栏
    @ViewInject(R.id.rl_show)
    private RelativeLayout rlShow;//展示房间列表
    @ViewInject(R.id.rl_rooms)
    private SwipeRefreshLayout rlRooms;//当前户的成员列表
    @ViewInject(R.id.community_list_view)
    private SwipeMenuListView swipeMenuListView;
    @ViewInject(R.id.btn_go)
    private Button btnGo;
    @ViewInject(R.id.rl_none)
    private SwipeRefreshLayout rlNone;
    @ViewInject(R.id.img_add_other_room)
    private ImageView imgAddOtherRoom;

    /**
     * Built once by setSelectUserType. Its two choices write tenementsUserType and then ask the
     * presenter to apply it.
     */
    private PopupWindow selectUserType;
    private LinearLayout llSelectPopup;

    /**
     * Presenters are created at field initialization with this activity as their view, so they
     * exist before onCreate runs.
     */
    private GetMyRoomsPresenter presenter = new GetMyRoomsPresenterImpl(this);
    private LinearLayoutManager layoutManager;//列表布局
    private ShowHouseAdapter houseAdapter;//房屋adapter
    /**
     * Position in the house list of the room last picked through roomItemClick.
     */
    private int selectIndex;//当前选择的是第几个
    /**
     * Room number mapped to that room's member rows. The first row of a list is taken as the
     * room's own record (selectRoom) and supplies the community, building, unit, floor and room
     * shown in the header.
     */
    private Map<String, List<MyRoomsDto>> roomMaps;//房间号对应的成员列表
    private CommunityRoomPresenter confirmPresenter = new CommunityRoomPresenterImpl(this, this);
    /**
     * Rows shown by roomsAdapter. After each rebuild, index 0 holds the myRoomsDto placeholder and
     * the members of the selected room follow it. The swipe-menu handler indexes this list by the
     * menu position.
     */
    private List<MyRoomsDto> dtoList = new ArrayList<>();//当前户的成员列表
    private MyHouseAdapter roomsAdapter;//成员管理adapter
    /**
     * Binding number of the row being acted on. It is set by the swipe delete menu and by
     * onItemClick for manager and owner rows, and it is returned by getBoundNumbers,
     * getTenementsSubBoundNumber, getSubBoundNumber and getBoundNumber.
     */
    private String boundNumbers;//户绑定的编号
    private TextView tvRoomName;//房间的名字
    private MyBaseDialog deleteHintDialog;//删除提示框
    private MyBaseDialog addRoomHintDialog;//添加新房屋提示语
    private View parentView;//整个view的root
    private TextView tvDeleteHint;//删除提示语
    private UnBindTenementPresenter unbindRoomPresenter = new UnBindTenementPresenterImpl(this);//解除绑定presenter
    /**
     * Texts chosen by showDeleteHintDialog: the room text when a userType is given, the member
     * text when userType is null.
     */
    private String deleteRoomHint = "您确定要删除房屋吗？";
    private String deleteUserHint = "您确定要删除成员吗？";
    private View headView;//头部view
    /**
     * Set to true when the activity restarts and set back to false in getMyRoomSuccess when a
     * pending Constant.roomNumber is consumed.
     */
    private boolean isOnRestart = false;
    /**
     * Scratch result of setGlissade: true when at least one row in dtoList has a null userType.
     */
    private boolean flag = false;
    @Override
    protected void onRestart() {
        super.onRestart();
        isOnRestart = true;
    }

    /**
     * Either "FAMILY_MEMBER" or "TENANT" once a popup choice is made, null before then.
     * getTenementsUserType returns it to the presenter.
     */
    private String tenementsUserType = null;//住户类别
    private SetTenementsUserTypePresenter setTenementsUserTypePresenter = new SetTenementsUserTypePresenterImpl(this);
    private ConfirmManagerPresenter confirmManagerPresenter = new ConfirmManagerPresenterImpl(this);
    /**
     * "accept", "refuse" or "cancel". It is written just before
     * confirmManagerPresenter.getConfirmManagerModelImpl and returned by getManagerStatus.
     */
    private String controlType;
    /**
     * One placeholder instance is reused on every rebuild. Its userType is set to 999 before it is
     * inserted at index 0, and setGlissade then gives it type 0.
     */
    private MyRoomsDto myRoomsDto = new MyRoomsDto();
    /**
     * Decides whether accept or refuse on a manager row goes through the manager-confirm presenter
     * or through confirmBindTenement. onItemClick resets it on every click.
     */
    private boolean isNeedRequestNewConfirm = true;
    /**
     * Two unbind paths exist. showDelete type 1 uses unbindRoom (read back through
     * getBoundNumber), and type 2 uses unbindRoomPresenter (read back through getBoundNumbers).
     */
    private UnbindRoomPresenter unbindRoom=new UnbindRoomPresenterImpl(this);
    /**
     * Every house from the last successful load. Its first entry is the fallback selection when no
     * other room number matches.
     */
    private List<RoomDto> allRoom;//房屋列表

    @Override
    public void back(View view){
        // Runs the base navigation first, then records the analytics event for leaving this
        // screen.
        super.back(view);
        MobclickAgent.onEvent(getApplicationContext(),"click_houses_back");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the application here and removed again in onDestroy.
        AxdApplication.addActivity(this);
        interceptorUserLogin(MyHouseActivity.class, savedInstanceState);
        parentView = getWindow().getDecorView();
        // The avatar is passed only when a login record exists and its avatar string has length;
        // otherwise the adapter gets null.
        roomsAdapter = new MyHouseAdapter(MyHouseActivity.this, userName, mLoginDto != null && StringUtils.hasLength(mLoginDto.getExtrDatas().getAvatar()) ? mLoginDto.getExtrDatas().getAvatar() : null,MyHouseActivity.this, dtoList);
        swipeMenuListView.setAdapter(roomsAdapter);
        swipeMenuListView.setOnItemClickListener(this);
        //初始化选择住户类型的弹窗
        setSelectUserType();
        // Both refresh layouts, the member list and the empty state, share onRefresh, which
        // reloads the rooms.
        rlRooms.setOnRefreshListener(this);
        rlNone.setOnRefreshListener(this);
        //去网络获取数据信息
        showProgress();
        // The progress dialog is shown before the request; the load callbacks end the refresh
        // spinners through closeRefresh.
        presenter.getMyRooms();
        //列表滑动时禁用下拉刷新
        swipeMenuListView.setOnRefreshListener(new SwipeMenuListView.OnCloseSwipeRefreshListener() {
            /**
             * 滑动开始时调用
             */
            @Override
            public void onScrollStart() {
                // Pull-to-refresh on the member list is turned off while the list scrolls, so a
                // vertical scroll is not taken as a refresh gesture.
                rlRooms.setEnabled(false);
            }

            /**
             * 滑动结束时调用
             */
            @Override
            public void onScrollEnd() {
                rlRooms.setEnabled(true);
            }
        });
        swipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // The same guard applies during a horizontal row swipe: refresh is off from swipe
                // start and back on at swipe end.
                rlRooms.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                rlRooms.setEnabled(true);
            }
        });
    }

    /**
     * 显示添加住户或绑定新房屋的dialog
     *
     * @param isNeed 根据类型创建
     */
    private void showSelectAddTypeDialog(boolean isNeed) {
        // isNeed true labels the first entry "添加住户" and shows the extra add-new-room row. isNeed
        // false labels it "绑定新房屋" and hides that row.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_select_add_type, null);

        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        // The dialog's window attributes are read, widened to the full display width and written
        // back, so the sheet spans the screen.
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        TextView tvAddUser = (TextView) view.findViewById(R.id.tv_add_user);
        LinearLayout llAddNewRoom = (LinearLayout) view.findViewById(R.id.ll_add_new_room);
        TextView tvAddNewRoom = (TextView) view.findViewById(R.id.tv_add_new_room);
        View viewDissmiss = view.findViewById(R.id.view_dissmiss);
        if (isNeed) {
            tvAddUser.setText("添加住户");
            llAddNewRoom.setVisibility(View.VISIBLE);
        } else {
            tvAddUser.setText("绑定新房屋");
            llAddNewRoom.setVisibility(View.GONE);
        }
        tvAddUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One TextView serves both modes, so the action is chosen by its current label
                // instead of by isNeed. For example, with isNeed false the label is "绑定新房屋" and
                // the tap opens BindRoomActivity.
                if ("添加住户".equals(tvAddUser.getText().toString().trim())) {
                    MobclickAgent.onEvent(getApplicationContext(),"click_houses_add_resident");
                    //添加住户
                    Intent intent = new Intent(MyHouseActivity.this, AddResidentsActivity.class);
                    // Adding a resident targets the currently selected room, identified by its
                    // community and room numbers from the last load or room pick.
                    intent.putExtra("communityNumber", selectCommunityNumber);
                    intent.putExtra("roomNumber", selectRoomNumber);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getApplicationContext(),"click_houses_binding_newhouse");
                    //绑定新房屋
                    Intent intent = new Intent(MyHouseActivity.this, BindRoomActivity.class);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        //添加新房屋
        tvAddNewRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定新房屋
                Intent intent = new Intent(MyHouseActivity.this, BindRoomActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });


        // The transparent area outside the sheet only closes the dialog.
        viewDissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 初始化选择住户类型的弹窗
     */
    private void setSelectUserType() {

        // A background drawable, together with focusable and outside-touchable, lets a touch
        // outside the popup close it.
        selectUserType = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.layout_select_user_type, null);
        selectUserType.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        selectUserType.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        selectUserType.setBackgroundDrawable(new BitmapDrawable());
        selectUserType.setFocusable(true);
        selectUserType.setOutsideTouchable(true);
        selectUserType.setContentView(view);
        llSelectPopup = (LinearLayout) view.findViewById(R.id.ll_select_popup);
        RelativeLayout rlParent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        RelativeLayout rlRelation = (RelativeLayout) view.findViewById(R.id.rl_relation);
        RelativeLayout rlTenants = (RelativeLayout) view.findViewById(R.id.rl_tenants);
        RelativeLayout rlCancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
        rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup content's animation is cleared before each dismissal, on every exit
                // path.
                llSelectPopup.clearAnimation();
                selectUserType.dismiss();
            }
        });
        rlRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is stored in the field before the call because setTenementsUserType
                // takes no arguments and the value is returned through getTenementsUserType.
                tenementsUserType = "FAMILY_MEMBER";
                setTenementsUserTypePresenter.setTenementsUserType();
                llSelectPopup.clearAnimation();
                selectUserType.dismiss();
            }
        });
        rlTenants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tenementsUserType = "TENANT";
                setTenementsUserTypePresenter.setTenementsUserType();
                llSelectPopup.clearAnimation();
                selectUserType.dismiss();
            }
        });
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSelectPopup.clearAnimation();
                selectUserType.dismiss();
            }
        });
    }

    /**
     * 邀请成为管理员的确认框
     */
    private void showInvitation(String name) {
        // Confirmation for inviting a manager. Confirming calls setTenementsUserType with whatever
        // tenementsUserType and boundNumbers currently hold.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_room_user_layout, null);

        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        Button btnLeft = (Button) view.findViewById(R.id.btn_left);
        Button btnRight = (Button) view.findViewById(R.id.btn_right);

        tvHint.setText("确定邀请" + name + "成为管理员吗？");
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTenementsUserTypePresenter.setTenementsUserType();
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消邀请
     */
    private void showCancelInvitation(String name) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_room_user_layout, null);

        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        Button btnLeft = (Button) view.findViewById(R.id.btn_left);
        Button btnRight = (Button) view.findViewById(R.id.btn_right);

        tvHint.setText("放弃邀请" + name + "成为管理员？");
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the manager operation as a cancellation before the presenter call, which
                // then reads it through getManagerStatus.
                controlType = "cancel";
                confirmManagerPresenter.getConfirmManagerModelImpl();
                dialog.dismiss();
            }
        });
    }

    /**
     * @param msg 删除提示
     */
    private void showDelete(String msg, final int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_room_user_layout, null);

        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        Button btnLeft = (Button) view.findViewById(R.id.btn_left);
        Button btnRight = (Button) view.findViewById(R.id.btn_right);

        tvHint.setText(msg);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 unbinds a room through unbindRoom; type 2 unbinds a tenement through
                // unbindRoomPresenter. Any other value only closes the dialog.
                if (type == 1) {
                    unbindRoom.unbindRoom();
                } else if (type == 2) {
                    unbindRoomPresenter.unBind();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 住户为房屋业主所邀请时的删除提示
     */
    private void showDeleteOwnerInvite(String name) {
        // Informational only: a resident invited by the owner cannot be deleted here, so the
        // single button just closes the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_user_prompt, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);

        dialog.show();
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        tvHint.setText("住户" + name + "为房屋业主所邀请，请联系房屋业主进行删除");
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示提示框
     */
    private void showDeleteHintDialog(Integer userType) {
        // Built lazily and reused. Its buttons route to this activity's onClick, where btn_right
        // unbinds and btn_left dismisses. onPause clears the reference, so the next call builds it
        // again.
        if (deleteHintDialog == null) {
            deleteHintDialog = MyBaseDialog.getDialog(this, R.layout.dialog_delete_room_user_layout);
            tvDeleteHint = (TextView) deleteHintDialog.findViewById(R.id.tv_hint);
            deleteHintDialog.findViewById(R.id.btn_left).setOnClickListener(this);
            deleteHintDialog.findViewById(R.id.btn_right).setOnClickListener(this);
        }

        if (userType == null) {
            tvDeleteHint.setText(deleteUserHint);
        } else {
            tvDeleteHint.setText(deleteRoomHint);
        }
        deleteHintDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both dialogs are dismissed and nulled on pause, so a later show builds fresh ones
        // instead of reusing a dialog tied to the paused window.
        if (deleteHintDialog != null) {
            deleteHintDialog.dismiss();
            deleteHintDialog = null;
        }
        if (addRoomHintDialog != null) {
            addRoomHintDialog.dismiss();
            addRoomHintDialog = null;
        }
    }

    @Override
    protected void init() {

        // Starts with an empty list; the rows are filled in by the load callbacks.
        dtoList = new ArrayList<>();
        backLayout.setOnClickListener(this);
        llTitle.setOnClickListener(this);
        imgAddOtherRoom.setOnClickListener(this);
        // Stays disabled until the first successful load, because its click handler reads
        // selectRoom, which is null before then.
        imgAddOtherRoom.setEnabled(false);
        //列表头部
        headView = getLayoutInflater().inflate(R.layout.my_house_head, swipeMenuListView,false);
        tvRoomName = (TextView) headView.findViewById(R.id.tv_room_name);
        headView.setVisibility(View.GONE);
        swipeMenuListView.addHeaderView(headView);
        btnGo.setOnClickListener(this);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The view type comes from the list adapter. Only view type 3 gets a swipe menu, a
                // 98dp red "删除" item; other rows get no menu items.
                switch (menu.getViewType()) {
                    case 3:
                        SwipeMenuItem deleteItem = new SwipeMenuItem(
                                getApplicationContext());
                        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#D0011B")));
                        deleteItem.setWidth(DisplayUtil.dip2px(getApplicationContext(), 98));
                        deleteItem.setTitle("删除");
                        deleteItem.setTitleColor(Color.parseColor("#FFFFFF"));
                        deleteItem.setTitleSize(16);
                        deleteItem.setMarginBottom(20);
                        menu.addMenuItem(deleteItem);
                        break;
                }
            }
        };
        // set creator
        swipeMenuListView.setMenuCreator(creator);
        // step 2. listener item click event
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                int type = menu.getViewType();
                // The menu position indexes dtoList directly, and the row's binding number is
                // saved for the unbind presenters to read.
                boundNumbers = dtoList.get(position).getBoundNumber();
                if (type == 3) {
                    MobclickAgent.onEvent(getApplicationContext(),"click_houses_slide_delete");
                    int userType;
                    // A null userType selects unbind type 1 (room), and any other value selects
                    // type 2 (tenement). For example, a row with userType 0 for another user shows
                    // the resident text and, on confirm, calls unBind.
                    if(dtoList.get(position).getUserType() == null){
                        userType = 1;
                    }else{
                        userType = 2;
                    }
                    // The text depends on whose row it is: another user's row warns about deleting
                    // a resident, and the current user's own row warns about deleting the house.
                    if(!dtoList.get(position).getUserName().equals(userName)){
                        showDelete("住户删除后不可恢复，确定删除吗?",userType);
                    }else{
                        showDelete("房屋删除后不可恢复，确定删除吗?",userType);
                    }
                }
            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // House list on the RecyclerView. Picking a house calls back into roomItemClick.
        houseAdapter = new ShowHouseAdapter(this, this);//房屋adapter
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(houseAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout://返回上一层
                finish();
                break;
            case R.id.btn_go://绑定房屋信息
                startActivity(new Intent(this, BindRoomActivity.class));
                break;
            // There is no break here: after unBind the case falls through to btn_left, so
            // confirming also closes the delete dialog.
            case R.id.btn_right://确定删除
                unbindRoomPresenter.unBind();
            case R.id.btn_left://取消删除
                deleteHintDialog.dismiss();
                break;
            case R.id.img_add_other_room:
                // A non-null userType other than 2 always gets the bind-new-house dialog.
                // Otherwise status 1 gets the add-resident dialog. For example, userType 2 with
                // status 1 offers "添加住户", and userType 0 offers "绑定新房屋".
                if (selectRoom.getUserType() != null && selectRoom.getUserType() != 2) {
                    showSelectAddTypeDialog(false);
                } else {
                    if (selectRoom.getStatus() == 1) {
                        showSelectAddTypeDialog(true);
                    } else {
                        showSelectAddTypeDialog(false);
                    }
                }
                break;
            case R.id.ll_title:
                MobclickAgent.onEvent(getApplicationContext(),"click_houses_pulldown");
                // Nothing toggles until a load has produced at least one room.
                if (roomMaps == null || roomMaps.isEmpty()) {
                } else {
                    // Exactly one of the house list and the member list is visible; the arrow icon
                    // shows which one.
                    if (rlShow.getVisibility() == View.VISIBLE) {
                        //收起房屋列表
                        rlShow.setVisibility(View.GONE);
                        rlRooms.setVisibility(View.VISIBLE);
                        ivType.setImageResource(R.drawable.image_arrow_buttom);
                    } else {
                        //展开房屋列表
                        rlRooms.setVisibility(View.GONE);
                        rlShow.setVisibility(View.VISIBLE);
                        ivType.setImageResource(R.drawable.image_arrow_up);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Values returned to the room-list presenter through GetRoomsView.
     */
    @Override
    public String getStatus() {
        return null;
    }

    @Override
    public String getVer() {
        return "2.0";
    }

    @Override
    public void getMyRoomSuccess(Map<String, List<MyRoomsDto>> roomMaps, List<RoomDto> allRoom, List<RoomAllDto.RoomsBean> rooms, int unverifiedAccessCard, int verifiedAccessCardTotal, boolean isNewRequestFirst, RoomAllDto roomDto) {
        // Results that arrive after the activity began finishing are ignored.
        if (!isFinishing()) {
            headView.setVisibility(View.VISIBLE);
            closeRefresh();
            rlNone.setVisibility(View.GONE);
            ivType.setVisibility(View.VISIBLE);
            imgAddOtherRoom.setVisibility(View.VISIBLE);
            imgAddOtherRoom.setEnabled(true);
            this.roomMaps = roomMaps;
            this.allRoom = allRoom;
            //将所有房屋填入数据
            houseAdapter.setData(allRoom);
            // A room number left in Constant.roomNumber is used once: it becomes the selection,
            // the member list is shown, and the constant is cleared so later loads do not reapply
            // it.
            if (StringUtils.hasLength(Constant.roomNumber)) {
                selectRoomNumber = Constant.roomNumber;
                isOnRestart = false;
                rlShow.setVisibility(View.GONE);
                rlRooms.setVisibility(View.VISIBLE);
                ivType.setImageResource(R.drawable.image_arrow_buttom);

                Constant.roomNumber = null;
            }
            // Selection order: a pending Constant.roomNumber, then the previous selectRoomNumber
            // if the map still holds it, otherwise the first house in allRoom. For example, if the
            // previously selected room was just unbound, its key is gone and the first house is
            // selected. This expects allRoom to be non-empty and every room number to map to a
            // non-empty list.
            if (StringUtils.hasLength(selectRoomNumber)) {
                if (roomMaps.containsKey(selectRoomNumber)) {
                    selectRoom = roomMaps.get(selectRoomNumber).get(0);
                    if (EmptyUtils.isNotEmpty(dtoList)) {
                        dtoList.clear();
                    }
                    dtoList.addAll(roomMaps.get(selectRoomNumber));
                } else {
                    selectRoom = roomMaps.get(allRoom.get(0).getRoomNumber()).get(0);
                    if (EmptyUtils.isNotEmpty(dtoList)) {
                        dtoList.clear();
                    }
                    dtoList.addAll(roomMaps.get(allRoom.get(0).getRoomNumber()));
                }
            } else {
                selectRoom = roomMaps.get(allRoom.get(0).getRoomNumber()).get(0);
                if (EmptyUtils.isNotEmpty(dtoList)) {
                    dtoList.clear();
                }
                dtoList.addAll(roomMaps.get(allRoom.get(0).getRoomNumber()));
            }
            // The selection is normalised to the chosen room's own numbers, so it is correct even
            // after a fallback.
            selectRoomNumber = selectRoom.getRoomNumber();
            selectCommunityNumber = selectRoom.getCommunityNumber();
            tvCommunityName.setText(selectRoom.getCommunityName());
            tvRoomName.setText(StringUtils.appendString(selectRoom.getBuilding(), selectRoom.getUnit(), selectRoom.getFloor(), selectRoom.getRoom()));
            roomsAdapter.setCurrentName(userName);
            // The placeholder goes in front after the members are copied, so setGlissade sees it
            // at index 0.
            myRoomsDto.setUserType(999);
            dtoList.add(0, myRoomsDto);
            setGlissade();
            // Layout params and adapter are set again after the rows change, and then the adapter
            // is notified.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            swipeMenuListView.setLayoutParams(lp);
            swipeMenuListView.setAdapter(roomsAdapter);
            roomsAdapter.notifyDataSetChanged();
            updateRoomBtn(selectRoom.getUserType());
        }
    }

    /**
     * Assigns each row's type. If any row has a null userType, rows with a null userType get 3
     * when status is 2 and 1 otherwise, and other rows get 2 when status is 0 and propertyAudit is
     * 1, else 3. If no row has a null userType, every row gets 3. Index 0 is then forced to 0. For
     * example, [placeholder, null/status 1, 0/status 0/audit 1] gives [0, 1, 2].
     */
    private void setGlissade() {
        flag =false;
        //根据userType设置每一项的滑动类型
        for(int i = 0; i < dtoList.size(); i++){
            // The placeholder's userType is 999, so it never sets flag by itself.
            if(dtoList.get(i).getUserType() == null){
                flag = true;
                break;
            }
        }
        if(flag){
            for(int i = 0; i < dtoList.size(); i++){
                if(dtoList.get(i).getUserType() == null){
                    if(dtoList.get(i).getStatus() == 2){
                        dtoList.get(i).setType(3);
                    }else{
                        dtoList.get(i).setType(1);
                    }
                }else{
                    if( dtoList.get(i).getStatus() == 0 && dtoList.get(i).getPropertyAudit() == 1){
                        dtoList.get(i).setType(2);
                    }else{
                        dtoList.get(i).setType(3);
                    }
                }
            }
        }else{
            for(int i = 0; i < dtoList.size(); i++){
                dtoList.get(i).setType(3);
            }
        }
        //第一项为占位数据
        for(int i = 0; i < dtoList.size(); i++){
            if(i == 0){
                dtoList.get(i).setType(0);
            }
        }
    }

    private void updateRoomBtn(Integer userType) {
    }

    @Override
    public void getMyRoomFailure(String msg) {
        // Switches to the empty state with the "添加房屋" title and hides the add button and arrow,
        // which keeps the add button's handler from running without a selection.
        if (!isFinishing()) {
            rlNone.setVisibility(View.VISIBLE);
            headView.setVisibility(View.GONE);
            closeRefresh();
            imgAddOtherRoom.setVisibility(View.GONE);
            ivType.setVisibility(View.GONE);
            tvCommunityName.setText("添加房屋");
            // The house list is emptied only when a previous load had left rooms in it; a null or
            // already-empty list is left as it is.
            if (allRoom != null) {
                if (allRoom.isEmpty()) {
                } else {
                    allRoom.clear();
                    houseAdapter.setData(allRoom);
                }
            }
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    private String selectRoomNumber, selectCommunityNumber;//选中哪一个房屋
    private MyRoomsDto selectRoom;//选中的房屋

    @Override
    public void roomItemClick(String roomNumber, int position) {
        selectRoomNumber = roomNumber;
        selectIndex = position;
        selectRoom = roomMaps.get(roomNumber).get(0);
        selectCommunityNumber = selectRoom.getCommunityNumber();
        tvCommunityName.setText(selectRoom.getCommunityName());
        tvRoomName.setText(StringUtils.appendString(selectRoom.getBuilding(), selectRoom.getUnit(), selectRoom.getFloor(), selectRoom.getRoom()));
        if (EmptyUtils.isNotEmpty(dtoList)) {
            dtoList.clear();
        }
        dtoList.addAll(roomMaps.get(roomNumber));
        myRoomsDto.setUserType(999);
        dtoList.add(0, myRoomsDto);
        setGlissade();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        swipeMenuListView.setLayoutParams(lp);
        swipeMenuListView.setAdapter(roomsAdapter);
        roomsAdapter.notifyDataSetChanged();
        rlShow.setVisibility(View.GONE);
        rlRooms.setVisibility(View.VISIBLE);
        ivType.setImageResource(R.drawable.image_arrow_buttom);
        updateRoomBtn(selectRoom.getUserType());
    }

    /**
     * 成员管理的操作
     */
    @Override
    public void onItemClick(View view, int position) {
        // Rows are read from the adapter's own list, with the position the adapter reports.
        MyRoomsDto clickDto = roomsAdapter.getRoomsDtos().get(position);
        String type;
        // The request type is chosen by override: first by whether the householder phone is the
        // current user, then MANAGER for managerStatus 1 to 3, then BOUND_HOUSE_HOLDER for an
        // owner row (userType 2). For example, an owner row with managerStatus 2 ends as
        // BOUND_HOUSE_HOLDER.
        if (roomsAdapter.getRoomsDtos().get(position).getHouseHolder_phone().equals(userName)) {
            type = "BOUND_TENEMENT";
        } else {
            type = "BOUND_HOUSE_HOLDER";
        }
        if(clickDto.getManagerStatus() >= 1 && clickDto.getManagerStatus() <= 3){//管理员身份
            type = "MANAGER";
            boundNumbers = clickDto.getBoundNumber();
        }
        isNeedRequestNewConfirm = true;
        if(clickDto.getUserType() != null && clickDto.getUserType() == 2){//业主自己
            type = "BOUND_HOUSE_HOLDER";
            boundNumbers = clickDto.getBoundNumber();
            // This flag is reset to true on every click and set false only for an owner row, so
            // only that click goes through confirmBindTenement.
            isNeedRequestNewConfirm = false;
        }
        switch (view.getId()) {
            case R.id.btn_accept://同意
                showProgress();
                // A manager row whose confirmation flag is still true goes through the
                // manager-confirm presenter with controlType "accept". Every other row calls
                // confirmBindTenement with "ACCEPT" and the chosen type.
                if (type.equals("MANAGER") && isNeedRequestNewConfirm) {
                    controlType = "accept";
                    confirmManagerPresenter.getConfirmManagerModelImpl();
                } else {
                    confirmPresenter.confirmBindTenement(clickDto.getBoundNumber(), "ACCEPT", type, null);
                }
                break;
            case R.id.btn_refuse://拒绝
                showProgress();
                if (type.equals("MANAGER") && isNeedRequestNewConfirm) {
                    controlType = "refuse";
                    confirmManagerPresenter.getConfirmManagerModelImpl();
                } else {
                    confirmPresenter.confirmBindTenement(clickDto.getBoundNumber(), "REJECT", type, null);
                }
                break;
            case R.id.btn_again_request://重新申请
                // One button id serves two actions told apart by label. "重新申请" re-submits the
                // binding, and any other label opens the entrance password screen for this row.
                if (view instanceof Button) {
                    if (((Button) view).getText().equals("重新申请")) {
                        // With a null userType the request is re-sent without a binding number or
                        // resident type. Otherwise it reuses the binding number, maps userType 0
                        // to "FAMILY_MEMBER" and anything else to "TENANT", and passes the
                        // householder phone.
                        if (clickDto.getUserType() == null) {
                            confirmPresenter.bindRoom(null, clickDto.getRealName(), clickDto.getUserName(), clickDto.getCommunityNumber(), clickDto.getRoomNumber(), null, null, null, null);
                        } else {
                            confirmPresenter.bindRoom(clickDto.getBoundNumber(), clickDto.getRealName(), clickDto.getUserName(), clickDto.getCommunityNumber(), clickDto.getRoomNumber(),
                                    clickDto.getUserType() == 0 ? "FAMILY_MEMBER" : "TENANT",
                                    clickDto.getHouseHolder_phone(), null, null);
                        }
                    } else {
                        Intent it = new Intent(this, EntranceGuardPasswordActivity.class);
                        it.putExtra("roomNum", clickDto.getRoom());
                        it.putExtra("rooms", clickDto.getBoundNumber());
                        // The access-management list is put into the intent as a Serializable
                        // extra, so the receiving screen gets it from the intent extras.
                        it.putExtra("AccessManagements", (Serializable) clickDto.getAccessManagements());
                        startActivity(it);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * This success callback and the others below it for changing operations reload the rooms with
     * a progress dialog, so the lists always reflect the server after a change.
     */
    @Override
    public void confirmBindRoomSuccess() {
        //重新调出数据，重新加载列表
        showProgress();
        presenter.getMyRooms();
    }

    @Override
    public void confirmBindRoomFailure(String msg) {
        showMsg(msg);
    }

    @Override
    public void unBindTenementSuccess(String msg) {
        //解除绑定成功，重新showProgress，重新获取数据输出列表
        showToast(msg);
        showProgress();
        presenter.getMyRooms();
    }

    @Override
    public void unBindTenementFailure(String msg) {
        showMsg(msg);
    }

    @Override
    public String getBoundNumbers() {
        return boundNumbers;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public void updateRoomSuccess() {
        // The progress dialog is closed before the message and then shown again for the reload
        // that follows.
        dismissProgressDialog();
        showMsg("操作成功");
        showProgress();
        presenter.getMyRooms();
    }

    @Override
    public void updateRoomFailure(String msg) {
        dismissProgressDialog();
        showMsg(msg);
    }

    @Override
    public void haveUserBindFailure(String msg) {

    }

    @Override
    public void phoneNotEqualsFailure(int code) {
        // The code is not used; the same message is shown for any value.
        showMsg("该房间已被业主添加");
    }

    @Override
    public void verificationCodeOverdue() {

    }

    @Override
    public void verificationCodeOverdueError() {

    }

    /**
     * Binding-number getters for different view interfaces all return the same boundNumbers field,
     * so whichever handler set it last decides the target.
     */
    @Override
    public String getTenementsSubBoundNumber() {
        return boundNumbers;
    }

    @Override
    public String getTenementsUserType() {
        return tenementsUserType;
    }

    @Override
    public void setTenementsUserTypeSuccess(String msg) {
        //设置成功，重新加载
        showProgress();
        presenter.getMyRooms();
    }


    @Override
    public void setTenementsUserTypeFailure(String msg) {
        // Empty or null failure messages show no toast.
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }

    @Override
    public String getSubBoundNumber() {
        return boundNumbers;
    }

    @Override
    public String getManagerStatus() {
        return controlType;
    }

    @Override
    public String msgId() {
        return null;
    }

    /**
     * 重新加载数据
     */
    @Override
    public void getConfirmManagerSuccess(String msg) {
        showProgress();
        presenter.getMyRooms();

    }

    @Override
    public void getConfirmManagerFailure(String msg) {
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void onRefresh() {
        // No progress dialog here: the pull-to-refresh spinner shows progress, and closeRefresh
        // stops it when a load callback arrives.
        presenter.getMyRooms();
    }

    /**
     * 刷新结束
     */
    private void closeRefresh() {
        // Each layout is reset only if it is refreshing, so callbacks from non-refresh loads leave
        // the spinners untouched.
        if (rlNone.isRefreshing()) {
            rlNone.setRefreshing(false);
        }
        if (rlRooms.isRefreshing()) {
            rlRooms.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a member row only records an analytics event; the row buttons are handled by the
        // other onItemClick.
        MobclickAgent.onEvent(getApplicationContext(),"click_houses");
    }

    @Override
    public String getBoundNumber() {
        return boundNumbers;
    }

    @Override
    public void unbindRoomSuccess(String msg) {
        // The server's message is shown first, then the rooms are reloaded.
        showToast(msg);
        //重新调出数据，重新加载列表
        showProgress();
        presenter.getMyRooms();
    }

    @Override
    public void unbindRoomFailure(String msg) {
        // Failure only shows the server's message; the lists are left as they were.
        showToast(msg);
    }
}
