/*
 * Lists the signed-in user's cars in a swipe-menu list and lets them add a car, set a default,
 * delete one, or open its details. MyCarsPresenterImpl is asked to query on every resume and on
 * every pull-to-refresh. It answers through the MyCarsView callbacks here, which refill the shared
 * list, switch between the list and the empty placeholder, and stop the spinners. A swipe-menu
 * action first copies the row's plate into a field, plus its byDevoluted flag for set-default;
 * licensePlate() and isByDevoluted() return these fields, and only then is the presenter called.
 * When started with the boolean extra getLicence set, a row tap returns the plate to the caller
 * instead of opening the detail screen.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.register.addCar.AddCarNewActivity;
import com.pellevex.anjia.my.adapter.MyCarsListAdapter;
import com.pellevex.anjia.my.dto.LicenseListDto;
import com.pellevex.anjia.my.presenter.MyCarsPresenterImpl;
import com.pellevex.anjia.my.view.MyCarsView;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.IntentParams;
import com.pellevex.anjia.widget.swipelistview.SwipeMenu;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuCreator;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuItem;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的车
 */

@ContentView(R.layout.activity_my_cars)
public class MyCarsActivity extends BaseActivity implements MyCarsView {

    /**
     * Built at field initialisation with this activity as its view, so it exists before onCreate
     * wires up any listener that calls it.
     */
    private MyCarsPresenterImpl mCarsPresenter = new MyCarsPresenterImpl(this);

    @ViewInject(R.id.my_car_list_view)
    private SwipeMenuListView listView;

    @ViewInject(R.id.rv_my_cars_no_car)
    private RelativeLayout rlNoLicensePlate;

    @ViewInject(R.id.srl_my_cars_activity)
    private SwipeRefreshLayout swipeRefreshLayout;

    private MyCarsListAdapter myCarsAdapter;
    /**
     * The same list instance is handed to the adapter, so it must be refilled in place and never
     * reassigned, or the adapter would keep showing the old rows.
     */
    private List<LicenseListDto> licenseListDtos = new ArrayList<>();
    /**
     * Plate of the row whose swipe-menu item was last tapped; null until the first tap, and
     * returned by licensePlate().
     */
    private String licensePlate;
    /**
     * Only the set-default action writes this; a delete leaves whatever value the last set-default
     * stored.
     */
    private boolean isByDevoluted;
    /**
     * Picker mode: when true, a row tap returns the plate as a result and finishes instead of
     * opening CarDetailActivity.
     */
    private boolean isGetLicence=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MyCarsActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
        // A missing extra gives false, so a plain launch browses normally.
        isGetLicence=getIntent().getBooleanExtra("getLicence",false);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    private void initView() {
        setTitle("我的车辆");
        setRightTitle("添加车辆", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCarsActivity.this, AddCarNewActivity.class));
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the spinner explicitly, then reloads; hideProgress turns it off when the
                // presenter finishes.
                swipeRefreshLayout.setRefreshing(true);
                mCarsPresenter.queryMyCars();
            }
        });
        // While the list scrolls or a row's swipe menu is being dragged, the refresh layout is
        // disabled so the same gesture is not also taken as a pull-to-refresh; it is re-enabled
        // when the scroll or swipe ends.
        listView.setOnRefreshListener(new SwipeMenuListView.OnCloseSwipeRefreshListener() {
            @Override
            public void onScrollStart() {
                swipeRefreshLayout.setEnabled(false);
                LogUtil.e("onScrollStart");
            }

            @Override
            public void onScrollEnd() {
                swipeRefreshLayout.setEnabled(true);
                LogUtil.e("onScrollEnd");
            }
        });

        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                LogUtil.e("onSwipeStart");
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                LogUtil.e("onSwipeEnd");
                swipeRefreshLayout.setEnabled(true);
            }
        });
        myCarsAdapter = new MyCarsListAdapter(this, licenseListDtos);

        // Menu items are indexed in the order they are added: 0 is set-default and 1 is delete,
        // which the switch in the menu click listener relies on. Each is 70dp wide and 101dp tall
        // with a 14dp top margin, converted to pixels for the current screen density.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "set default" item
                SwipeMenuItem deleteItem1 = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem1.setBackground(new ColorDrawable(Color.parseColor("#9C9C9C")));
                // set item width
                deleteItem1.setWidth(DisplayUtil.dip2px(getApplicationContext(), 70));
                // set item title
                deleteItem1.setTitle("设为默认");
                // set item title color and fontsize
                deleteItem1.setTitleColor(Color.parseColor("#FFFFFF"));
                deleteItem1.setTitleSize(12);
                //set margin top
                deleteItem1.setMarginTop(DisplayUtil.dip2px(getApplicationContext(), 14));
                //set height
                deleteItem1.setHeight(DisplayUtil.dip2px(getApplicationContext(), 101));
                // add to menu
                menu.addMenuItem(deleteItem1);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FC8D68")));
                // set item width
                deleteItem.setWidth(DisplayUtil.dip2px(getApplicationContext(), 70));
                // set item title
                deleteItem.setTitle("删除");
                // set item title color and fontsize
                deleteItem.setTitleColor(Color.parseColor("#FFFFFF"));
                deleteItem.setTitleSize(12);
                //set margin top
                deleteItem.setMarginTop(DisplayUtil.dip2px(getApplicationContext(), 14));
                //set height
                deleteItem.setHeight(DisplayUtil.dip2px(getApplicationContext(), 101));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setEmptyView(listView);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index follows the creator's add order, and any other index is ignored. position
                // indexes licenseListDtos directly, which matches the adapter's rows because both
                // share that list.
                switch (index) {
                    case 0:
                        // The fields are written before the presenter call so that licensePlate()
                        // and isByDevoluted() already return this row's values when the presenter
                        // runs.
                        licensePlate = licenseListDtos.get(position).getLicense();
                        isByDevoluted=licenseListDtos.get(position).isByDevoluted();
                        mCarsPresenter.setDefaultCars();
                        break;
                    case 1:
                        licensePlate = licenseListDtos.get(position).getLicense();
                        mCarsPresenter.deleteCar();
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picker mode hands back the plate and closes the screen; otherwise the detail
                // screen gets the plate plus the row's byDevoluted and isDefault flags.
                if (isGetLicence){
                    Intent it=new Intent();
                    it.putExtra("license",licenseListDtos.get(position).getLicense());
                    // This result code carries the plate under "license"; the caller must check
                    // for that code.
                    setResult(IntentParams.FROM_MY_CAR_RESULT_CODE,it);
                    finish();
                }else {
                    Intent intent = new Intent(MyCarsActivity.this, CarDetailActivity.class);
                    intent.putExtra("license", licenseListDtos.get(position).getLicense());
                    intent.putExtra("byDevoluted", licenseListDtos.get(position).isByDevoluted());
                    intent.putExtra("isDefault",licenseListDtos.get(position).isDefault());
                    MyCarsActivity.this.startActivity(intent);
                }
            }
        });
        listView.setAdapter(myCarsAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the first load happens here. Returning from
        // AddCarNewActivity or CarDetailActivity reloads the list with any changes.
        swipeRefreshLayout.setRefreshing(true);
        mCarsPresenter.queryMyCars();
    }

    @Override
    protected void init() {

    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
        // Also stops the pull-to-refresh spinner, so a load started from onResume or from a pull
        // ends here either way.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showMsg(String msg) {
        // Messages that EmptyUtils reports as empty are not shown.
        if (EmptyUtils.isNotEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void notifyDataSetChanged(List<LicenseListDto> licenseListDtos) {
        // The parameter shadows the field, so this. selects the list the adapter holds.
        this.licenseListDtos.clear();
        this.licenseListDtos.addAll(licenseListDtos);
        myCarsAdapter.notifyDataSetChanged();
        LogUtil.e(licenseListDtos.size() + "");
    }

    @Override
    public void showLicensePlateList() {
        // showLicensePlateList and noLicensePlateList are exact opposites: one of the list and the
        // no-car layout is visible and the other is gone.
        listView.setVisibility(View.VISIBLE);
        rlNoLicensePlate.setVisibility(View.GONE);
    }

    @Override
    public void noLicensePlateList() {
        listView.setVisibility(View.GONE);
        rlNoLicensePlate.setVisibility(View.VISIBLE);
    }

    @Override
    public String licensePlate() {
        return licensePlate;
    }

    @Override
    public boolean isByDevoluted() {
        return isByDevoluted;
    }

}
