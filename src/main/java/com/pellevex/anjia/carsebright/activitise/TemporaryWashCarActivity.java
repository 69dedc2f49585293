/*
 * Lets a signed-in user book a quick car wash against service packages they have bought. Each time
 * the screen comes to the foreground it clears the package list and asks washCarPresenter for page
 * 1. The presenter answers through setTempPackages, hideTempPackages, setMyCar and userCarNull,
 * and further pages are loaded by pulling up on swipe_container1. The Baidu location client fills
 * in the address field, which the user can also pick on ChoiceLocationActivity. Tapping a package
 * either sends it to CardPayActivity for payment, or, after a confirm dialog, calls
 * packageOrderPresenter.bookingOrder(), which can read the getters below and then calls
 * intentServiceInfo or intentOrderInfo to leave the screen.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.TemporaryMyListViewAdapter;
import com.pellevex.anjia.carsebright.activitise.CardPayActivity;
import com.pellevex.anjia.carsebright.presenter.PackageOrderPresenter;
import com.pellevex.anjia.carsebright.presenter.PackageOrderPresenterImpl;
import com.pellevex.anjia.carsebright.presenter.TemporaryWashCarPresenter;
import com.pellevex.anjia.carsebright.presenter.TemporaryWashCarPresenterImpl;
import com.pellevex.anjia.carsebright.view.MyScrollView;
import com.pellevex.anjia.carsebright.view.PackageOrderView;
import com.pellevex.anjia.carsebright.view.RefreshLayout;
import com.pellevex.anjia.carsebright.view.TemporaryWashCarView;
import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.dto.CarBrighterOrderDto;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.home.activities.register.addCar.AddCarActivity;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.activities.MyOrderActivity;
import com.pellevex.anjia.widget.AlertDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_temporary_wash_car)
public class TemporaryWashCarActivity extends BaseActivity implements TemporaryWashCarView,PackageOrderView,View.OnClickListener,CustomItemClickListener,AlertDialog.OnShowingListener{

    @ViewInject(R.id.carNum_txt)
    TextView carNum_txt;//车牌号
    @ViewInject(R.id.address_txt)
    EditText address_txt;//地址
    @ViewInject(R.id.userAdivce_txt)
    EditText userAdivce_txt;//用户建议
    @ViewInject(R.id.myListView)
    MyListView myListView;//包裹列表
    /**
     * Holds the package list and supports pull-to-refresh and load-more; hideTempPackages swaps it
     * for swipe_container2 when page 1 comes back empty.
     */
    @ViewInject(R.id.swipe_container1)
    RefreshLayout swipe_container1;//正在快速洗车页面
    @ViewInject(R.id.swipe_container2)
    RefreshLayout swipe_container2;//快速洗车按钮页面
    @ViewInject(R.id.location_img)
    ImageView locationImg;//定位
    @ViewInject(R.id.selectCar_layout)
    RelativeLayout selectCar_layout;//选择车
    @ViewInject(R.id.temp_wash_car_btn)
    Button tempWashCarBtn;//快速洗车按钮
    @ViewInject(R.id.scrollView1)
    MyScrollView scrollView;//滑动控件
    @ViewInject(R.id.userAdivce_layout)
    LinearLayout userAdivce_layout;//用户建议布局
    @ViewInject(R.id.bottom_layout)
    LinearLayout bottom_layout;//底部布局
    @ViewInject(R.id.youPackages_layout)
    LinearLayout youPackages_layout;//您购买的服务包
    @ViewInject(R.id.ll_temp_wash_car)
    LinearLayout ll_temp_wash_car;//动态加载布局
    @ViewInject(R.id.ll_wash_car)
    LinearLayout ll_wash_car;


    /**
     * Rebuilt in onStop together with the adapter.
     */
    private TemporaryWashCarPresenter washCarPresenter;//presenter
    private TemporaryMyListViewAdapter adapter;//adapter
    /**
     * Set to true when a load-more starts; hideRefresh only clears the layouts' loading state
     * while this is true.
     */
    private boolean isLoading = false;//是否正在加载

    /**
     * Pages collected so far; replaced with a new list on resume and on refresh, and appended to
     * by setTempPackages.
     */
    List<MyPackagesDto> myPackagesDtos;//list

    /**
     * Last page requested: reset to 1 on resume or refresh, raised by load-more, and stepped back
     * by hideTempPackages when that page is empty.
     */
    int pageNo=1;//第几页
    private final int pageSize=8;//每页多少条
    /**
     * The package chosen in onItemClick; null until one is chosen, and read by getBusinessNum and
     * getMyPackagesDto while booking.
     */
    private MyPackagesDto myPackagesDto;//对象
    /**
     * Set by userCarNull; decides whether tapping the car picker offers to add a car or lists
     * plates.
     */
    private boolean carIsNull = false;

    private int postion=0;//position
    private boolean isBottomNull = false;
    private PackageOrderPresenter packageOrderPresenter;//packageOrderPresenter
    /**
     * Boxed so they stay null until the first location fix; both are passed to
     * ChoiceLocationActivity as they are.
     */
    private Double latitude,longitude;
    /**
     * Kept in a field so onDestroy can unregister this same instance from the shared location
     * client.
     */
    private BDLocationListener locationListener;


    /**
     * Builds the presenter and adapter first, because the listeners wired next call into them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.interceptorUserLogin(TemporaryWashCarActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        washCarPresenter = new TemporaryWashCarPresenterImpl(this);
        adapter = new TemporaryMyListViewAdapter(this,myPackagesDtos,this);
        myListView.setAdapter(adapter);
        selectCar_layout.setOnClickListener(this);
        initRefreshLayout();
        initGPS();
        initLocation();
    }

    @Override
    protected void onResume() {
        // The dialog is dismissed by setTempPackages, hideTempPackages or TemporaryWashCarFail,
        // whichever the presenter calls back. The new empty list is pushed to the adapter before
        // the request, so old rows disappear at once and the reply is appended to a clean list.
        showProgressDialog("正在加载中");
        myPackagesDtos = new ArrayList<>();
        initTempPackages();
        pageNo=1;
        washCarPresenter.showPackages(1,pageSize);
        swipe_container1.setBottomNull(false);
        swipe_container1.setListSize(pageSize);
        userAdivce_txt.clearFocus();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Clears the rows and rebuilds the presenter and adapter around the cleared list; onResume
        // then loads the data again.
        myPackagesDtos.clear();
        washCarPresenter = new TemporaryWashCarPresenterImpl(this);
        adapter = new TemporaryMyListViewAdapter(this,myPackagesDtos,this);
        myListView.setAdapter(adapter);
        super.onStop();
    }

    private void initRefreshLayout() {
        swipe_container1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts over from page 1 with a new empty list, and clears the reached-bottom
                // flag so load-more works again.
                myPackagesDtos = new ArrayList<>();
                initTempPackages();
                pageNo=1;
                washCarPresenter.showPackages(1,pageSize);
                swipe_container1.setBottomNull(false);
            }
        });
        swipe_container1.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Waits 1500 ms, then asks for the next page. pageNo is raised first; if that page
                // is empty, hideTempPackages puts it back.
                swipe_container1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo++;
                        isLoading = true;
                        washCarPresenter.showPackages(pageNo,pageSize);
                    }
                }, 1500);
            }
        });

        swipe_container2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh from the empty-state page asks for page 1 into a new list. The adapter
                // is only given that list when setTempPackages calls initTempPackages.
                myPackagesDtos = new ArrayList<>();
                washCarPresenter.showPackages(1,pageSize);

            }
        });
    }


    /**
     * Opens the location picker with the current coordinates (null before any fix) and this
     * screen's name as "resultAddress"; the reply comes back with request code 101.
     */
    void initGPS() {
        locationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TemporaryWashCarActivity.this,ChoiceLocationActivity.class);
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                intent.putExtra("resultAddress","TemporaryWashCarActivity");
                startActivityForResult(intent,101);

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 is handled, and requestCode is not checked. Only the text after the
        // first "市" is kept, so "AB市CD" becomes "CD". Without "市", indexOf gives -1, +1 gives 0,
        // and the whole string is kept.
        if(resultCode==1){
            String address=data.getStringExtra("address");
            address_txt.setText(address.substring(address.indexOf("市")+1));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the application-wide location client and listens for a fix. The first non-null fix
     * fills the address, stores the coordinates and stops the client, so each start gives one fix.
     */
    private void initLocation() {
        AxdApplication.getInstance().mLocationClient.start();
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    String address = bdLocation.getAddrStr();
                    if (address != null) {
                        address_txt.setText(address.substring(address.indexOf("市")+1));
                    }
                    // Posted so the cursor moves to the end of the text only after setText has
                    // been applied.
                    address_txt.post(new Runnable() {
                        @Override
                        public void run() {
                            address_txt.setSelection(address_txt.getText().length());
                        }
                    });

                    latitude= bdLocation.getLatitude();
                    longitude=bdLocation.getLongitude();
                    AxdApplication.getInstance().mLocationClient.stop();
                }

            }
        };
        AxdApplication.getInstance().mLocationClient.registerLocationListener(locationListener);
    }

    /**
     * packageOrderPresenter is created here; the confirm button in onItemClick calls it. The wash
     * button opens GoodsActivity with Goods_Type "0".
     */
    @Override
    protected void init() {
        setTitle(R.string.temp_wash_car_title);
        tempWashCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(TemporaryWashCarActivity.this, GoodsActivity.class);
                it.putExtra("Goods_Type", "0");
                startActivity(it);
            }
        });
        packageOrderPresenter =new PackageOrderPresenterImpl(this);
    }


    /**
     * Sets the top margin of bottom_layout in raw pixels. It is 40 when the scroll view fits on
     * the screen; otherwise it is the scroll height minus 10 minus the screen height, e.g. 2200 -
     * 10 - 1920 = 270. Before layout, getHeight() is 0, which gives 40.
     */
    private void initCountHeight() {
        int bottom_height;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;

        if(scrollView.getHeight()<=mScreenHeight){
            bottom_height = 40;
        }else {
            bottom_height = scrollView.getHeight()-10 - mScreenHeight;
        }

        // Copies the current margins so only the top margin changes.
        ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) bottom_layout.getLayoutParams());
        margin.setMargins(margin.leftMargin, bottom_height , margin.rightMargin, margin.bottomMargin);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
        bottom_layout.setLayoutParams(layoutParams);
    }


    /**
     * Rounds dp to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Must run after myPackagesDtos is given a new list; otherwise the adapter keeps showing the
     * old one.
     */
    private void initTempPackages() {
        adapter.setMyPackagesDtos(myPackagesDtos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Unregistering matters because the location client is shared by the application and would
     * otherwise keep calling this listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myPackagesDtos=null;
        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(locationListener);
        AxdApplication.removeActivity(this);
    }

    /**
     * Handles only the car picker. The chosen plate goes into carNum_txt, which getLicense sends
     * when booking; the plates come from setMyCar.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.selectCar_layout){
            if(carIsNull){
                AlertDialog alertDialog = new AlertDialog(TemporaryWashCarActivity.this).builder();
                alertDialog.setOnShowingListener(this);
                alertDialog.setTitle("提示:").setMsg("您目前还没有可以选择的车辆")
                        .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(TemporaryWashCarActivity.this,AddCarActivity.class);
                                        startActivity(intent);
                                    }
                                })
                        .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                        .show();
            }else{
                new android.app.AlertDialog.Builder(this).
                    setTitle("请根据车牌号选择需要清洗的车:")//标题
                    .setItems(CarNum, new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              //字符数组
                              carNum_txt.setText(CarNum[which]);
                          }
                      }
                ).create().show();
            }

        }

    }


    /**
     * Called with one page of results. A null page still switches to the list view but adds no
     * rows.
     */
    @Override
    public void setTempPackages(List<MyPackagesDto> myPackagesDtos) {
        showTempPackages();
        dismissProgressDialog();
        if(myPackagesDtos!=null){
            this.myPackagesDtos.addAll(myPackagesDtos);
            initTempPackages();
        }
    }



    @Override
    public void showTempPackages() {
        hideRefresh();
        initCountHeight();
        swipe_container2.setVisibility(View.GONE);
        swipe_container1.setVisibility(View.VISIBLE);
        userAdivce_layout.setVisibility(View.VISIBLE);

    }

    /**
     * Stops the refresh spinners on both layouts.
     */
    void hideRefresh() {
        swipe_container1.setRefreshing(false);
        if (isLoading) {
            swipe_container1.setLoading(false);
        }
        swipe_container2.setRefreshing(false);
        if (isLoading) {
            swipe_container2.setLoading(false);
        }
    }

    /**
     * Called when a page has no data. After load-more, e.g. pageNo 3 empty, it marks the bottom as
     * reached and steps back to 2. On page 1 it shows the empty-state layout and hides the advice
     * box.
     */
    @Override
    public void hideTempPackages() {
        hideRefresh();
        initCountHeight();
        dismissProgressDialog();
        if(pageNo>1){
            swipe_container1.setBottomNull(true);
            --pageNo;
        }else{
            swipe_container1.setVisibility(View.GONE);
            swipe_container2.setVisibility(View.VISIBLE);
            userAdivce_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void userCarNull(Boolean isNull) {
        carIsNull=isNull;
    }

    /**
     * Plates sent by the presenter; with only one plate it is filled in without asking.
     */
    String[] CarNum;
    @Override
    public void setMyCar(String[] CarNum) {
        this.CarNum=CarNum;
        if(CarNum.length==1){
            carNum_txt.setText(CarNum[0]);
        }
    }

    @Override
    public void TemporaryWashCarSuccess(String msg) {
    }

    /**
     * Handled like an empty page, plus a toast with the message.
     */
    @Override
    public void TemporaryWashCarFail(String msg) {
        hideRefresh();
        dismissProgressDialog();
        hideTempPackages();
        showToast(msg);
    }

    @Override
    public void setBottomNull(boolean isBottom) {
        swipe_container1.setBottomNull(isBottom);
    }

    /**
     * Packages with feePayStatus 0 or 2 go to payment. The others can be booked only if status is
     * not 1 and an address has been entered; a tap on a status-1 package does nothing.
     * myPackagesDto is stored before the dialog opens, so the booking getters read the tapped
     * package.
     */
    @Override
    public void onItemClick(View view, int position) {
        // fee pay status 0 or 2 needs payment first
        if ((myPackagesDtos.get(position)).getFeePayStatus() == 0
                || (myPackagesDtos.get(position)).getFeePayStatus() == 2) {
            Intent intent=new Intent(TemporaryWashCarActivity.this,CardPayActivity.class);
            intent.putExtra("myPackagesDto", myPackagesDtos.get(position));
            startActivity(intent);
        }else{
            // status 1 means the package is already being handled
            if (myPackagesDtos.get(position).getStatus() != 1 ) {
                if (address_txt.getText().length() <= 0) {
                    showToast("请填写洗车位置");
                } else {
                    myPackagesDto=myPackagesDtos.get(position);
                    AlertDialog alertDialog = new AlertDialog(TemporaryWashCarActivity.this).builder();
                    alertDialog.setOnShowingListener(this);
                    alertDialog.setTitle("提示:").setMsg("下单前请确认您的车辆位置")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            packageOrderPresenter.bookingOrder();
                                        }
                                    })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                            .show();

                }

            }
        }
    }

    /**
     * Sends the account userName as the phone number, or an empty string when there is no user
     * info.
     */
    @Override
    public String getPhone() {
        return reqUserInfo() == null ? "" : reqUserInfo().getUserName();
    }

    /**
     * Fixed value for this screen.
     */
    @Override
    public String getCommunityNumber() {
        return "0";
    }

    /**
     * Null until a package has been tapped.
     */
    @Override
    public String getBusinessNum() {
        return myPackagesDto == null ? null : myPackagesDto.getBusinessNum();
    }

    /**
     * Fixed value for this screen.
     */
    @Override
    public int getWhetherKey() {
        return 0;
    }

    @Override
    public MyPackagesDto getMyPackagesDto() {
        return myPackagesDto;
    }

    /**
     * The user's free-text advice, sent with the booking.
     */
    @Override
    public String getMessage() {
        return userAdivce_txt.getText().toString();
    }

    @Override
    public String getUserAddress() {
        // Sends whatever is in the field, whether it came from a location fix, the picker or
        // typing.
        return address_txt.getText().toString();
    }

    @Override
    public void onSuccess(String msg) {
        showToast(msg);
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    @Override
    public String getLicense() {
        return carNum_txt.getText().toString();
    }

    /**
     * Opens the service details for the booked cabinet and finishes, so pressing back does not
     * return to the booking screen.
     */
    @Override
    public void intentServiceInfo(CabinetEntity cabinetEntity) {
        Intent intent=new Intent(this,ServiceInfoActivity.class);
        intent.putExtra("CabinetEntity",cabinetEntity);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the order list without passing dto, and finishes this screen.
     */
    @Override
    public void intentOrderInfo(MyOrderDto dto) {
        Intent intent=new Intent(this,MyOrderActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Required by AlertDialog.OnShowingListener; the showing state is not used here.
     */
    @Override
    public void isShowing(boolean isShowing) {
    }
}
