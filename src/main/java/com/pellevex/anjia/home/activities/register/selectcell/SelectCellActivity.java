/*
 * Village-selection screen. It fills a RecyclerView with 100 generated entries and, on every
 * keyword edit, passes the list to the presenter's filterList and redraws. init also starts
 * location: onClickLocation creates a listener and requests coarse and fine location permission
 * with request code 1. A grant starts location through the presenter, and a denial hides the
 * location panel. The listener unregisters itself and stops the shared location client on its
 * first non-blank address, and onDestroy does the same if it is still waiting.
 */
package com.pellevex.anjia.home.activities.register.selectcell;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.register.selectcell.listview.DividerItemDecoration;
import com.pellevex.anjia.home.activities.register.selectcell.listview.ItemInfo;
import com.pellevex.anjia.home.activities.register.selectcell.listview.VillageListViewAdapter;
import com.pellevex.anjia.home.presenter.register.selectcell.SelectCellPersenter;
import com.pellevex.anjia.home.presenter.register.selectcell.SelectCellPersenterImpl;
import com.pellevex.anjia.home.view.SelectCellView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_selectcell)
public class SelectCellActivity extends BaseActivity implements SelectCellView {

    /**
     * This one list is passed both to the adapter and to filterList, and the empty check after
     * filtering reads its size.
     */
    ArrayList<ItemInfo> mItemInfoList = new ArrayList<ItemInfo>();
    SelectCellPersenter mSelectCellPersenter;
    @ViewInject(R.id.list_selectcell)
    RecyclerView listView;

    /**
     * 定位提示
     */
    @ViewInject(R.id.tv_selectcell_text)
    TextView tv_village;
    /**
     * 定位进度条
     */
    @ViewInject(R.id.pb_selectcell_prog)
    View pb_prog;
    @ViewInject(R.id.et_selectcell_keyword)
    EditText ed_keyWord;

    VillageListViewAdapter mAdapter;

    BDLocationListener mBDLocationListener;

    @Override
    protected void init() {
        setTitle(R.string.chioce_village);

        for (int i = 0; i < 100; i++) {
            // For i = 3 this adds "3小区名字", "3小区地址" and "3m".
            mItemInfoList.add(new ItemInfo(i + "小区名字", i + "小区地址", i + "m", 1));
        }
        // Shrinks the capacity to the 100 entries just added.
        mItemInfoList.trimToSize();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.selectcell_list_divider_bg));
        listView.setAdapter(mAdapter = new VillageListViewAdapter(mItemInfoList, this));
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showToast("选择" + position);
            }
        });

        ed_keyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text != null) {
                    mSelectCellPersenter.filterList(text, mItemInfoList);
                    // An empty result shows a toast but still notifies the adapter, so the list is
                    // redrawn as empty.
                    if (mItemInfoList.size() <= 0) {
                        showToast(R.string.not_conform_village);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // The text watcher above calls this presenter, which exists only from this line on, so it
        // must be assigned before any keyword edit.
        mSelectCellPersenter = new SelectCellPersenterImpl(this);
        // Runs onClickLocation on the UI thread with a null view, which starts the same flow as
        // tapping the location button.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onClickLocation(null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Clearing the adapter's context field drops its reference to this activity.
            mAdapter.mContext = null;
            mAdapter = null;
        }
        // A listener that is still set means no address has arrived yet, so it is unregistered and
        // the shared client is stopped here.
        if (mBDLocationListener != null) {
            AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(mBDLocationListener);
            AxdApplication.getInstance().mLocationClient.stop();
            mBDLocationListener = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result to the @PermissionGrant or @PermissionDenied method
        // for request code 1.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 定位点击
     *
     * @param view
     */
    @Event(R.id.btn_selectcell_location)
    private void onClickLocation(View view) {
        // Taps while a request is pending do nothing. After an address arrives the listener is
        // null again, so a later tap starts a new request.
        if (mBDLocationListener == null) {
            mBDLocationListener = new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // Only a non-null fix with a non-blank address ends the request; other fixes
                    // are ignored and the client keeps running.
                    if (bdLocation != null && bdLocation.getAddrStr() != null && !"".equals(bdLocation.getAddrStr().trim())) {
                        mBDLocationListener = null;
                        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
                        AxdApplication.getInstance().mLocationClient.stop();
                        pb_prog.setVisibility(View.GONE);
                        tv_village.setText(bdLocation.getAddrStr());
                    }
                }
            };
            // Request code 1 must match the @PermissionGrant(1) and @PermissionDenied(1) methods
            // below.
            MPermissions.requestPermissions(this, 1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * 请求定位权限失败
     */
    @PermissionDenied(1)
    public void requestLocationPermissionFailed() {
        showToast(R.string.not_location_permission);
        // Hides the whole location panel, so the user cannot tap the location button again on this
        // screen.
        findViewById(R.id.layout_selectcell_location).setVisibility(View.GONE);
    }

    @PermissionGrant(1)
    public void startLocation() {
        // Skips the start when no listener is pending, e.g. after an address has already arrived.
        if (mBDLocationListener != null) {
            tv_village.setText(R.string.location_ing);
            pb_prog.setVisibility(View.VISIBLE);
            // The pending listener goes to the presenter's location call and later receives the
            // fix.
            mSelectCellPersenter.location(mBDLocationListener);
        }
    }

    @Override
    public String getKeyWord() {
        return ed_keyWord.getText().toString();
    }
}
