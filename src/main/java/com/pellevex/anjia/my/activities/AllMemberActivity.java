/*
 * Shows the residents bound to one room, named by intent extras, and lets the user delete
 * residents by swiping a row. Every onResume and every pull-to-refresh runs the household query.
 * Its success callback rebuilds the shared list, decides whether the add-resident icon is shown,
 * and sets each entry's isDelete flag from the logged-in user's role in the room. A swipe-menu
 * click stores the entry's boundNumber in a field and opens a confirm dialog. Confirming runs an
 * unbind presenter, that field is returned by getBoundNumber and getBoundNumbers, and the success
 * callback queries again.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.presenter.UnbindRoomPresenter;
import com.pellevex.anjia.community.presenter.UnbindRoomPresenterImpl;
import com.pellevex.anjia.community.view.UnbindRoomView;
import com.pellevex.anjia.my.adapter.AllMemberAdapter;
import com.pellevex.anjia.my.dto.AllRoomUserDto;
import com.pellevex.anjia.my.presenter.QueryRoomHouseholdPresenter;
import com.pellevex.anjia.my.presenter.QueryRoomHouseholdPresenterImpl;
import com.pellevex.anjia.my.presenter.UnBindTenementPresenter;
import com.pellevex.anjia.my.presenter.UnBindTenementPresenterImpl;
import com.pellevex.anjia.my.view.QueryRoomHouseholdView;
import com.pellevex.anjia.my.view.UnBindTenementView;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.pellevex.anjia.widget.swipelistview.SwipeMenu;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuCreator;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuItem;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 所有住户列表
 */

@ContentView(R.layout.activity_all_member)
public class AllMemberActivity extends BaseActivity implements QueryRoomHouseholdView, UnbindRoomView, UnBindTenementView, View.OnClickListener {

    @ViewInject(R.id.iv_member)
    private ImageView ivMember;//添加住户

    /**
     * Filled from the launching intent's extras in init. roomNumber is returned to the household
     * query, and roomNumber and communityNumber are forwarded to AddResidentsActivity.
     */
    private String roomNumber = null;       //房屋编号
    private String communityName = null;       //小区名称
    private String communityNumber = null;       //小区编号
    private String roomInformation = null;      //房号信息

    @ViewInject(R.id.smlv_member)
    private SwipeMenuListView mSwipeMenuListView;
    private TextView tvRoomName;
    @ViewInject(R.id.srl_member)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View headView;
    private AllMemberAdapter adapter;           //设置适配器
    /**
     * Backing list handed to the adapter once; each query clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    private List<AllRoomUserDto> list = new ArrayList<>(); // 所有住户列表
    /**
     * Each presenter is built with this activity as its view, so its results come back through the
     * callback methods below.
     */
    private QueryRoomHouseholdPresenter queryRoomHouseholdPresenter = new QueryRoomHouseholdPresenterImpl(this);
    private UnbindRoomPresenter unbindRoom = new UnbindRoomPresenterImpl(this);
    private UnBindTenementPresenter unbindRoomPresenter = new UnBindTenementPresenterImpl(this);

    /**
     * Set when a swipe-menu item is clicked, before the confirm dialog opens, and returned
     * unchanged by both getBoundNumber and getBoundNumbers.
     */
    private String boundNumber = null;          //绑定编号
    /**
     * Role of the logged-in user, copied from the matching entry in setGlissade. It is only
     * overwritten when a match is found, so otherwise it keeps its last value, which starts at 0.
     */
    private int userType;                   //所有的用户的身份 0业主  1家属 2租客
    private boolean isOwner = false;                //自己是否是业主或家属
    /**
     * One placeholder entry, inserted again at index 0 of every query result after the isDelete
     * flags are set, so it never receives a flag.
     */
    private AllRoomUserDto roomDto = new AllRoomUserDto();          //设置第一个房屋为空，因为在头部，
    private boolean beData = false;          //查询是否成功
    private boolean isAdministrator = false;    //是否是管理员


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(AllMemberActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        roomNumber = getIntent().getStringExtra("roomNumber");
        communityName = getIntent().getStringExtra("communityName");
        roomInformation = getIntent().getStringExtra("roomInformation");
        communityNumber = getIntent().getStringExtra("communityNumber");
        ivMember.setOnClickListener(this);
        // Inflated against the list with attachToRoot false so it takes the list's layout params,
        // then added as a header before setAdapter is called.
        headView = getLayoutInflater().inflate(R.layout.my_house_head, mSwipeMenuListView, false);
        tvRoomName = (TextView) headView.findViewById(R.id.tv_room_name);
        if (StringUtils.hasLength(communityName)) {
            setTitle(communityName);
        }
        if (StringUtils.hasLength(roomInformation)) {
            tvRoomName.setText(roomInformation);
        }
        mSwipeMenuListView.addHeaderView(headView);
        headView.setEnabled(false);
        /*设置滑动菜单*/
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows whose view type is 2 get a menu item, a red 60dp delete button; any
                // other view type gets a menu with no items.
                switch (menu.getViewType()) {
                    case 2:
                        /**
                         * 注意：
                         * 根据 menu.getViewType() 判断是否是哪一种类型,然后作出不同的选择
                         */

                        SwipeMenuItem deleteItem = new SwipeMenuItem(
                                getApplicationContext());
                        // set item background
                        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#D0011B")));
                        // set item width
                        deleteItem.setWidth(DisplayUtil.dip2px(getApplicationContext(), 60));
                        // set item title
                        deleteItem.setTitle("删除");
                        // set item title fontsize
                        deleteItem.setTitleColor(Color.parseColor("#FFFFFF"));
                        deleteItem.setTitleSize(14);
                        // add to menu
                        menu.addMenuItem(deleteItem);

                        break;
                }
            }
        };

        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                int type = menu.getViewType();
                // The bound number is saved here because the confirm button passes only a type,
                // and getBoundNumber later returns this field.
                boundNumber = list.get(position).getBoundNumber();
                if (type == 2) {
                    // The check on the user's own entry only changes the prompt text; both
                    // branches confirm with type 1, the tenement unbind.
                    if (list.get(position).getUserName().equals(userName)) {
                        //删除
                        showDelete("房屋删除后不可恢复，确定删除吗?", 1);
                    } else {
                        //删除
                        showDelete("住户删除后不可恢复，确定删除吗?", 1);
                    }

                }
            }
        });
        adapter = new AllMemberAdapter(this, list);
        mSwipeMenuListView.setAdapter(adapter);
        // Pull-to-refresh disables itself until queryRoomHouseholdSuccess or
        // queryRoomHouseholdFailure turns it back on, so a second pull cannot start another query
        // in the meantime.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setEnabled(false);
                queryRoomHouseholdPresenter.getQueryRoomHousehold();
            }
        });

        // Pull-to-refresh is off while the list scrolls or a row is swiped, and back on when that
        // ends, so the refresh layout does not act on those gestures.
        mSwipeMenuListView.setOnRefreshListener(new SwipeMenuListView.OnCloseSwipeRefreshListener() {
            @Override
            public void onScrollStart() {
                mSwipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrollEnd() {
                mSwipeRefreshLayout.setEnabled(true);
            }
        });

        mSwipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                mSwipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                mSwipeRefreshLayout.setEnabled(true);
            }
        });

    }

    /**
     * 删除
     *
     * @param msg
     */
    private void showDelete(String msg, final int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_room_user_layout, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        Button btnLeft = (Button) view.findViewById(R.id.btn_left);
        Button btnRight = (Button) view.findViewById(R.id.btn_right);

        btnRight.setBackgroundResource(R.drawable.register_button_shape);
        btnRight.setTextColor(Color.parseColor("#ffffff"));

        tvHint.setText(msg);
        // Not cancelable, so back or a tap outside does not close it; only the two buttons do.
        dialog.setCancelable(false);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 runs the tenement unbind and type 2 the room unbind; any other value only
                // dismisses the dialog.
                if (type == 1) {
                    unbindRoomPresenter.unBind();
                } else if (type == 2) {
                    //如果是用户自己的房屋 ，解绑房屋
                    unbindRoom.unbindRoom();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume also reloads the list after returning from
        // AddResidentsActivity.
        queryRoomHouseholdPresenter.getQueryRoomHousehold();
    }


    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public String queryRoomNumber() {
        return roomNumber;
    }

    @Override
    public String queryType() {
        // Fixed type string returned for every household query.
        return "1";
    }

    @Override
    public void queryRoomHouseholdSuccess(List<AllRoomUserDto> dtoList, Integer propertyUpload, Integer propertyAudit, Integer householdReview,
                                          Integer householdsAdded) {
        // Re-enables the pull-to-refresh that onRefresh disabled and stops its spinner; the
        // failure callback does the same.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        if (EmptyUtils.isNotEmpty(list)) {
            list.clear();
        }

        /**
         * 如果有一个业主还没审核成功，那么都不能添加住户
         */
        for (int i = 0; i < dtoList.size(); i++) {
            // Only the first entry with type 1 is checked. The add icon becomes visible only when
            // householdsAdded is exactly 0, and the loop stops there either way. With no such
            // entry, or with a null or other count, the icon is left as it was.
            if (dtoList.get(i).getType() == 1) {//表示业主
                if (householdsAdded != null) {
                    if (householdsAdded == 0) {//1表示  都审核成功
                        ivMember.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
        //设置身份
        setGlissade(dtoList);
        // The placeholder goes in after setGlissade so it gets no flag. dtoList is changed in
        // place by both steps before it is copied into list.
        dtoList.add(0, roomDto);
        list.addAll(dtoList);

        adapter.notifyDataSetChanged();
    }

    /**
     * First finds the logged-in user's entry by userName to get userType, then sets isDelete to 1
     * or 2 on the entries. Example: a logged-in owner (0) gives 1 to tenants and to other owners
     * and 2 to its own entry. A logged-in family member (1) gives 2 to all entries. Entries whose
     * role is not 0, 1 or 2 keep their flag.
     */
    private void setGlissade(List<AllRoomUserDto> dtoList) {
        //首先判断登录的用户是什么身份，
        for (int i = 0; i < dtoList.size(); i++) {
            if (userName.equals(dtoList.get(i).getUserName())) {
                userType = dtoList.get(i).getHouseHolderOrTenement();
                break;
            }
        }

        // For a logged-in tenant, every tenant entry gets 1. Family and owner entries get 1 only
        // when status is 0 and propertyAudit is 1; for example, status 0 with propertyAudit 0
        // gives 2.
        if (userType == 2) {//租客
            for (int i = 0; i < dtoList.size(); i++) {
                if (dtoList.get(i).getHouseHolderOrTenement() == 2) {//如果这个住户是租客，添加滑动删除按钮
                    dtoList.get(i).setIsDelete(1);
                } else if (dtoList.get(i).getHouseHolderOrTenement() == 1) {//如果这个住户是家属
                    if (dtoList.get(i).getStatus() == 0 && dtoList.get(i).getPropertyAudit() == 1) {
                        dtoList.get(i).setIsDelete(1);
                    } else {
                        dtoList.get(i).setIsDelete(2);
                    }
                } else if (dtoList.get(i).getHouseHolderOrTenement() == 0) {//如果这个住户是业主
                    if (dtoList.get(i).getStatus() == 0 && dtoList.get(i).getPropertyAudit() == 1) {
                        dtoList.get(i).setIsDelete(1);
                    } else {
                        dtoList.get(i).setIsDelete(2);
                    }
                }
            }

        } else if (userType == 0) {
            //如果是业主，登录的用户是业主或者家属不能设置删除按钮
            for (int i = 0; i < dtoList.size(); i++) {
                if (dtoList.get(i).getHouseHolderOrTenement() == 2) {//如果这个住户是租客，添加滑动删除按钮,表示管理员

                    dtoList.get(i).setIsDelete(1);
                } else if (dtoList.get(i).getHouseHolderOrTenement() == 1) {//如果这个住户是家属
                    if (dtoList.get(i).getStatus() == 0 && dtoList.get(i).getPropertyAudit() == 1) {
                        dtoList.get(i).setIsDelete(1);
                    } else {
                        dtoList.get(i).setIsDelete(2);
                    }
                } else if (dtoList.get(i).getHouseHolderOrTenement() == 0) {//如果这个住户是业主
                    if (userName.equals(dtoList.get(i).getUserName())) {//如果业主是登录的用户，那么设置成不能删除
                        dtoList.get(i).setIsDelete(2);
                    } else {
                        dtoList.get(i).setIsDelete(1);
                    }
                }
            }

        } else if (userType == 1) {
            //如果是家属，登录的用户是业主或者家属不能设置删除按钮
            for (int i = 0; i < dtoList.size(); i++) {
                dtoList.get(i).setIsDelete(2);
            }
        }
    }


    @Override
    public void queryRoomHouseholdFailure(String msg) {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        // A failed query closes the screen rather than leaving the list as it was.
        finish();
    }

    @Override
    public String getBoundNumber() {
        return boundNumber;
    }

    @Override
    public void unbindRoomSuccess(String msg) {
        // A successful room unbind is followed by a new query, so the list is rebuilt from the
        // server.
        queryRoomHouseholdPresenter.getQueryRoomHousehold();
    }

    @Override
    public void unbindRoomFailure(String msg) {
        if (EmptyUtils.isNotEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void unBindTenementSuccess(String msg) {
        // Raises the shared refresh flag, then reloads the list and confirms with a toast.
        Constant.isNeedRefresh = true;
        queryRoomHouseholdPresenter.getQueryRoomHousehold();
        showToast("操作成功");
    }

    @Override
    public void unBindTenementFailure(String msg) {
        if (EmptyUtils.isNotEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public String getBoundNumbers() {
        return boundNumber;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_member:
                //添加住户
                Intent intent = new Intent(this, AddResidentsActivity.class);
                // Forwards the community and room numbers that init read from this activity's
                // intent.
                intent.putExtra("communityNumber", communityNumber);
                intent.putExtra("roomNumber", roomNumber);
                startActivity(intent);
                break;
        }
    }
}
