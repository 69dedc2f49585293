/*
 * After location permission is granted, the presenter starts a Bluetooth scan; it is handed the
 * handler below, whose messages drive onSearchLockSuccess, onSearchLockFail and onSearTimeout.
 * Each found device is appended to dtoList for the RecyclerView and gets an icon placed by
 * generateLockLocation, whose collision checks rely on sizes measured in onWindowFocusChanged. A
 * tap on a list row or an icon picks the next screen from the device name. The scan is stopped on
 * pause, on destroy, when a lock screen opens, and when the adapter asks through
 * setCloseBluetooth.
 */
package com.pellevex.anjia.lock.searchlock.activities;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BleBaseActivity;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.lock.dto.BluetoothDto;
import com.pellevex.anjia.lock.homelock.activities.LockInfoActivity;
import com.pellevex.anjia.lock.searchlock.adapter.SearchLockAdapter;
import com.pellevex.anjia.lock.searchlock.presenter.SearchLockPresenter;
import com.pellevex.anjia.lock.searchlock.presenter.SearchLockPresenterImpl;
import com.pellevex.anjia.lock.searchlock.view.SearchLockView;
import com.pellevex.anjia.util.BluetoothUtils;
import com.pellevex.anjia.widget.BluetoothDialog;
import com.pellevex.anjia.wifilock.activity.ConnectWifiActivity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Scans for locks over Bluetooth, lists them, and scatters one tappable icon per lock in
 * rlSearchLock around the central state image, without overlaps while there is room.
 */
@ContentView(R.layout.activity_search_lock)
public class SearchLockActivity extends BleBaseActivity implements View.OnClickListener, SearchLockView, CustomItemClickListener,SearchLockAdapter.CloseBluetooth {
    @ViewInject(R.id.rv_searcher)
    private RecyclerView recyclerView;
    @ViewInject(R.id.ivLockState)
    private ImageView ivLockState;
    @ViewInject(R.id.rl_lock_state)
    private RelativeLayout rlLockState;
    @ViewInject(R.id.rl_search_lock)
    private RelativeLayout rlSearchLock;
    @ViewInject(R.id.tv_no_lock)
    private TextView tvNoLock;
    @ViewInject(R.id.iv_radar)
    private ImageView ivRadar;

    private LinearLayoutManager layoutManager;
    private SearchLockAdapter adapter;
    /**
     * Backs both the RecyclerView adapter and onItemClick's position lookup; rows are added in
     * discovery order, one per onSearchLockSuccess call.
     */
    private List<BluetoothDto> dtoList = new ArrayList<>();
    private SearchLockPresenter presenter;
    /**
     * Holds only the most recently found device; each icon's listener keeps its own reference
     * instead.
     */
    private BluetoothDto bluetoothDto;

    private Context context;
    /**
     * screenWidth is the display width, while screenHeight is the 286dp value from onCreate, the
     * range y positions are drawn from.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Size of rlLockState, the central state image's container; both stay 0 until
     * onWindowFocusChanged measures it.
     */
    int lockStateImgHeight;
    int lockStateImgWidth;
    /**
     * Icon size used for placement, starting at 80dp and replaced by invisibleView's measured size
     * when that view is set.
     */
    int lockInfoHeight;
    int lockInfoWidth;
    View invisibleView;
    /**
     * lockViews and lockLocations grow in step, one entry per placed icon; lockLocations holds the
     * top-left margins read by isValidLocation.
     */
    List<View> lockViews = new ArrayList<>();
    List<LockLocation> lockLocations = new ArrayList<>();
    /**
     * Gets the literal HZXLOCK once for every such name found, so repeats pile up.
     */
    List<String> wifiLockName=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(SearchLockActivity.class, savedInstanceState);
        // handler is a field initializer, so it already exists when it is handed to the presenter
        // here.
        presenter = new SearchLockPresenterImpl(this, handler);
        WindowManager windowManager = getWindowManager();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = dip2px(this,286f);
        lockInfoHeight=dip2px(this,80f);
        lockInfoWidth=dip2px(this,80f);
        context = this;
        // Request code 1 must match the @PermissionGrant(1) and @PermissionDenied(1) methods and
        // the proxy's switch; the scan starts only from the grant callback.
        MPermissions.requestPermissions(SearchLockActivity.this,1,Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        initAdapter();
        initTitle();
        initAnimation();
        ivLockState.setOnClickListener(this);

    }

    /**
     * 雷达扫描
     */
    private void initAnimation() {
        // Runs again on every rescan from onClick; startAnimation replaces any animation the radar
        // already has.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.radar_animation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            ivRadar.startAnimation(operatingAnim);
        }
    }

    private void initTitle() {
        setTitle("搜索门锁");
    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new SearchLockAdapter(this, dtoList, this, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions passes the result to the PermissionProxy, which calls requestContactSuccess
        // or requestContactFailed.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @PermissionGrant(1)
    public void requestContactSuccess() {
        presenter.searchLock();
    }

    @PermissionDenied(1)
    public void requestContactFailed() {
        showToast("搜索蓝牙需要您的位置信息,无法获得您的位置信息,请前往应用管理授权!");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured sizes exist only after layout, so they are read here rather than in onCreate;
        // until then, isValidLocation's central check uses a zero image width.
        lockStateImgWidth = rlLockState.getMeasuredWidth();
        lockStateImgHeight = rlLockState.getMeasuredHeight();

        if (invisibleView != null) {
            lockInfoHeight = invisibleView.getMeasuredHeight();
            lockInfoWidth = invisibleView.getMeasuredWidth();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stopSearchLock();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Only the central state image is registered with this listener, so other ids do nothing.
        switch (v.getId()) {
            case R.id.ivLockState:
                initAnimation();
                presenter.searchLock();
                break;
        }
    }

    /**
     * 生成该门锁的位置,并将location存到数组中
     */
    public void generateLockLocation(String lockName, View.OnClickListener onClickListener) {
        // lockName must be non-null here, since contains runs before the isEmpty check below.
        if(lockName.contains("HZXLOCK"))
        {
            wifiLockName.add("HZXLOCK");
        }

        Random random = new Random();
        View view = LayoutInflater.from(this).inflate(R.layout.item_search_lock, null);

        ImageView iv_lock=(ImageView) view.findViewById(R.id.iv_lock);
        if (!TextUtils.isEmpty(lockName)) {
            TextView tvLockName = (TextView) view.findViewById(R.id.tv_lock_name);
            tvLockName.setText(lockName);
            // HZXLOCK names show just that word; other names containing U keep their full label
            // but switch to image_dak_lock.
            if(lockName.contains("HZXLOCK")){
                tvLockName.setText("HZXLOCK");
            }else if(lockName.contains("U")){
                iv_lock.setImageResource(R.drawable.image_dak_lock);
            }
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        // nextInt throws unless its bound is positive, so screenWidth must exceed lockInfoWidth
        // and screenHeight must exceed lockInfoHeight; x and y are top-left offsets that keep the
        // whole icon inside.
        int x = random.nextInt(screenWidth - lockInfoWidth);
        int y = random.nextInt(screenHeight - lockInfoHeight);
        // Redraws until a spot passes every check, at most 100 times: when the area has no room
        // left, the icon goes at the last spot drawn, over another.
        int attempts = 0;
        while (!isValidLocation(x, y) && attempts++ < 100) {
            x = random.nextInt(screenWidth - lockInfoWidth);
            y = random.nextInt(screenHeight - lockInfoHeight);
        }
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }
        LockLocation lockLocation = new LockLocation(x, y);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        LogUtil.e("leftMargin->x:" + x + ";topMargin->y:" + y);
        // Recorded so that later calls to isValidLocation keep away from this spot.
        lockLocations.add(lockLocation);
        lockViews.add(view);
        rlSearchLock.addView(view, layoutParams);
    }

    /**
     * Three checks on an icon at top-left (x, y): its centre must be at least (lockInfoWidth +
     * lockStateImgWidth)/2 from the area centre, its corner at least lockInfoWidth from every
     * placed corner, and its centre at least (45dp + lockInfoWidth)/2 from the point (45dp, 25dp).
     * With icon 240, screenWidth 1080, screenHeight 858 and image width 600, x=300 and y=200 give
     * centre (420, 320), offsets 120 and 109, and a distance of about 162, below 420, so the spot
     * is rejected.
     */
    private boolean isValidLocation(int x, int y) {
        //判断新生成的坐标是否与中心的门锁状态图标重叠
        int x_offset = Math.abs(lockInfoWidth / 2 + x - screenWidth / 2);
        int y_offset = Math.abs(lockInfoHeight / 2 + y - screenHeight / 2);
        double distance = Math.sqrt(x_offset * x_offset + y_offset * y_offset);
        if (distance < (lockInfoWidth + lockStateImgWidth) / 2) {
            return false;
        }
        if (lockLocations != null && lockLocations.size() > 0) {
            for (int i = 0; i < lockLocations.size(); i++) {
                LockLocation lockLocation = lockLocations.get(i);
                // Corner-to-corner distance; since all icons share one size, this equals
                // centre-to-centre distance.
                x_offset = Math.abs(x - lockLocation.getX());
                y_offset = Math.abs(y - lockLocation.getY());
                distance = Math.sqrt(x_offset * x_offset + y_offset * y_offset);
                if (distance < lockInfoWidth) {
                    return false;
                }
            }
        }
        //判断是否与左上角(45dp,25dp)处的区域重叠
        x_offset = Math.abs(lockInfoWidth / 2 + x - dip2px(this, 45f));
        y_offset = Math.abs(lockInfoHeight / 2 + y - dip2px(this, 25f));
        distance = Math.sqrt(x_offset * x_offset + y_offset * y_offset);
        if (distance < (dip2px(this, 45f) + lockInfoWidth) / 2) {
            return false;
        }
        return true;
    }


    /**
     * 搜索成功
     *
     * @param lockInfo 设备信息
     */
    @Override
    public void onSearchLockSuccess(BluetoothDevice lockInfo) {
        // Keeps the state image from starting another scan while results arrive; onSearchLockFail
        // and onSearTimeout enable it again.
        ivLockState.setEnabled(false);
        bluetoothDto = new BluetoothDto();
        bluetoothDto.setBlueName(lockInfo.getName());
        bluetoothDto.setBlueAddress(lockInfo.getAddress());
        // No duplicate check is made, so a device reported twice gets two rows and two icons.
        dtoList.add(bluetoothDto);
        adapter.notifyDataSetChanged();
        // The listener captures this dto rather than the field, so later finds don't change where
        // this icon leads.
        generateLockLocation(lockInfo.getName(), new LockInfoClickListener(bluetoothDto));


    }


    /**
     * 搜索失败
     */
    @Override
    public void onSearchLockFail() {
        // Shows the no-lock text and stops the radar even if devices are already listed.
        ivLockState.setImageResource(R.drawable.img_search_again);
        ivLockState.setEnabled(true);
        recyclerView.setVisibility(View.GONE);
        tvNoLock.setVisibility(View.VISIBLE);
        if (ivRadar != null) {
            ivRadar.clearAnimation();
        }
    }
    /**
     * 搜索中
     */
    @Override
    public void onSearching() {
        if (ivLockState!=null){
            ivLockState.setImageResource(R.drawable.img_searching);
            ivLockState.setEnabled(false);
        }
    }

    @Override
    public void onSearTimeout() {
        // The list or the no-lock text is chosen by whether any device was found; for example, two
        // finds show the list.
        if (dtoList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoLock.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoLock.setVisibility(View.VISIBLE);
        }
        ivLockState.setImageResource(R.drawable.img_search_again);
        ivLockState.setEnabled(true);
        if (ivRadar != null) {
            ivRadar.clearAnimation();
        }
    }

    @Override
    public void onBleClosed() {
        if (ivLockState!=null){
            // Only the image is swapped; the enabled state and the radar animation are left as
            // they were.
            ivLockState.setImageResource(R.drawable.search_state_ble_close);

        }
    }

    /**
     * A what of 1 must carry a BluetoothDevice in obj; 2 means failure and 3 a timeout; other
     * values only reach super.handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onSearchLockSuccess((BluetoothDevice) msg.obj);
                    break;
                case 2:
                    onSearchLockFail();
                    break;
                case 3:
                    onSearTimeout();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops scanning whenever the screen leaves the foreground.
        presenter.stopSearchLock();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }


    /**
     * Top-left margins of one placed icon, compared in isValidLocation.
     */
    class LockLocation {
        private int x;
        private int y;

        public LockLocation(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    /**
     * item的点击事件
     */
    @Override
    public void onItemClick(View view, int position) {
        // position indexes dtoList, which the adapter shows in the same order; Bluetooth must be
        // on before any branch runs, otherwise BluetoothDialog is shown.
        if (BluetoothUtils.blueToothIsOpen()) {
            if (dtoList != null && dtoList.size() > 0) {
                // Names containing HZXLOCK go to Wi-Fi setup, names containing U only get a toast
                // saying the lock already has a main user, and the rest open LockInfoActivity with
                // the dto as the device extra, after which scanning stops.
                if(dtoList.get(position).getBlueName().contains("HZXLOCK")){
                    Intent intent = new Intent(context, ConnectWifiActivity.class);
                    startActivity(intent);
                }else if(dtoList.get(position).getBlueName().contains("U")){
                    showToast("灰色门锁已有主用户，您的手机号被授权即可开门哦~");
                }else {
                    Intent intent = new Intent(context, LockInfoActivity.class);
                    intent.putExtra("device",dtoList.get(position));
                    startActivity(intent);
                    presenter.stopSearchLock();
                }

            }
        } else {
            BluetoothDialog.show(this);
        }
    }

    @Override
    public void setCloseBluetooth() {
        // Called by SearchLockAdapter through the CloseBluetooth interface to halt scanning.
        presenter.stopSearchLock();
    }

    class LockInfoClickListener implements View.OnClickListener {
        private BluetoothDto device;

        public LockInfoClickListener(BluetoothDto device) {
            this.device = device;
        }

        @Override
        public void onClick(View v) {
            // Same routing as onItemClick, but the HZXLOCK check comes before the Bluetooth check,
            // so the Wi-Fi screen opens even with Bluetooth off; every branch ends by stopping the
            // scan.
            if(device.getBlueName().contains("HZXLOCK")){
                Intent intent = new Intent(context, ConnectWifiActivity.class);
                startActivity(intent);
            }else if(BluetoothUtils.blueToothIsOpen()){
                if(device.getBlueName().contains("U")){
                    showToast("灰色门锁已有主用户，您的手机号被授权即可开门哦~");
                }else {
                    Intent intent = new Intent(context, LockInfoActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                    presenter.stopSearchLock();
                }
            }else{
                BluetoothDialog.show(SearchLockActivity.this);
            }
            presenter.stopSearchLock();
        }
    }

}
