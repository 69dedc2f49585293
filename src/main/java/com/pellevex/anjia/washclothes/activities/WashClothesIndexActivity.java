/*
 * Lets a signed-in user book a laundry pickup. The screen shows a web page from the presenter, an
 * address block and a date/time picker, and enables the order button only once an address is shown
 * and a day is set. onResume asks LaundryIndexPresenter for the business page; its getBusiness
 * callback loads the page and, while no address is held, asks AddressManagerPresenter for the
 * default address. The address callbacks, or a result from AddressManagerActivity, fill dto. The
 * picker popup is built on first use, and its confirm handler checks the slot against the current
 * hour before writing startTime and endTime. Placing the order hands control to the presenter,
 * which reads address, time range and remark back through the LaundryIndexView getters.
 */
package com.pellevex.anjia.washclothes.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.register.selectcell.SelectCell2Activity;
import com.pellevex.anjia.my.activities.OrderActivity;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.washclothes.dto.AddressInfoDto;
import com.pellevex.anjia.washclothes.presenter.AddressManagerPresenter;
import com.pellevex.anjia.washclothes.presenter.AddressManagerPresenterImpl;
import com.pellevex.anjia.washclothes.presenter.LaundryIndexPresenter;
import com.pellevex.anjia.washclothes.presenter.LaundryIndexPresenterImpl;
import com.pellevex.anjia.washclothes.view.LaundryIndexView;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.PickerView;
import com.pellevex.anjia.widget.ProgressWebView;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wash_clothes_index)
public class WashClothesIndexActivity extends BaseActivity implements View.OnClickListener,LaundryIndexView,AlertDialog.OnShowingListener{
    /**
     * Request code for AddressManagerActivity; onActivityResult reads the returned address only
     * when the code matches this value.
     */
    public static final int SELECT_ADDRESS = 0x67;
    /**
     * Both presenters take this activity as their view, so their results come back through
     * getBusiness, getAddressSuccess, getAddressFailure and the other callbacks below.
     */
    private LaundryIndexPresenter presenter = new LaundryIndexPresenterImpl(this);
    private AddressManagerPresenter addressPresenter = new AddressManagerPresenterImpl(this);
    @ViewInject(R.id.progressWebview)
    private ProgressWebView progressWebView;
    @ViewInject(R.id.select_wash_time_img)
    private ImageView selectWashTimeImg;
    @ViewInject(R.id.ll_wash_order)
    private LinearLayout llWashOrder;
    @ViewInject(R.id.select_address_layout)
    private RelativeLayout selectAddressLayout;
    /**
     * Root of the popup layout, found in initPop; cancel and confirm clear its animation when the
     * popup closes.
     */
    private RelativeLayout rlGoup;
    @ViewInject(R.id.tv_consignee)
    private TextView addressNameTxt;
    @ViewInject(R.id.phone_txt)
    private TextView phoneTxt;
    @ViewInject(R.id.select_time_layout)
    private RelativeLayout selectTimeLayout;
    @ViewInject(R.id.select_time)
    private TextView selectTimeTxt;
    @ViewInject(R.id.remark_edit)
    private EditText remarkEdit;
    @ViewInject(R.id.make_order_btn)
    private Button makeOrderBtn;
    private AlertDialog alertDialog;
    /**
     * Address the order will use. It stays null until a default address loads or one is picked,
     * and it is cleared when the address list reports an update.
     */
    private AddressInfoDto dto;
    private PopupWindow popupWindow = null;
    /**
     * Five date labels from today onward in the form "MM月dd号", filled once by initList and shown
     * by the date picker.
     */
    private List<String> data = new ArrayList<String>();
    /**
     * The five fixed two-hour pickup slots from initTime, shown by the time picker; despite the
     * name they are hour ranges.
     */
    private List<String> seconds = new ArrayList<String>();
    private String month = null;//几月
    private String time = null;//几点
    /**
     * Today's date label, data.get(0). Confirm uses it to tell whether the chosen day is today and
     * to detect a year rollover.
     */
    private String firstMonth = null;//第一天
    @ViewInject(R.id.address_manager)
    private RelativeLayout addressManagerLayout;
    @ViewInject(R.id.address_txt)
    private TextView addressTxt;
    /**
     * Set only by the popup's confirm handler, as "yyyy-MM-dd HH:mm:00" text. Null until then,
     * which makes the order button ask for a time.
     */
    private String startTime;
    private String endTime;
    /**
     * Decor view of this window, used as the anchor when the popup is shown at the bottom of the
     * screen.
     */
    private View parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the application-wide list; onDestroy removes it again.
        AxdApplication.addActivity(WashClothesIndexActivity.this);
        // Hands the class and saved state to interceptorUserLogin from BaseActivity.
        interceptorUserLogin(WashClothesIndexActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((GradientDrawable) makeOrderBtn.getBackground()).setColor(Color.parseColor("#F97952"));
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // Kept for the popup, which needs a view attached to the window as its location parent.
        parentView = getWindow().getDecorView();
        addressManagerLayout.setOnClickListener(this);
        selectAddressLayout.setOnClickListener(this);
        selectTimeLayout.setOnClickListener(this);
        llWashOrder.setOnClickListener(this);
        makeOrderBtn.setOnClickListener(this);
        // The page is set up before any URL arrives; loading happens later, in getBusiness.
        initWebView();
        //初始时让下单按钮是不可点击状态
        makeOrderBtn.setEnabled(false);
        ((GradientDrawable)makeOrderBtn.getBackground()).setColor(Color.parseColor("#969696"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked again on every resume, so returning from another screen reloads the page and, if
        // dto is null, retries the default address.
        presenter.getLaundryBusiness();
    }

    private void initWebView() {
        progressWebView.getSettings().setJavaScriptEnabled(true);
        progressWebView.getSettings().setAppCacheEnabled(true);
        // Every link the page tries to follow is sent to LaundryWebViewActivity with a title and
        // the URL. Returning true stops the embedded view from navigating away from the index
        // page.
        progressWebView.setWebViewClient(new CustomWebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(WashClothesIndexActivity.this,LaundryWebViewActivity.class);
                intent.putExtra("title_name","洗衣服");
                intent.putExtra("webview_url",url);
                startActivity(intent);
                return true;
            };
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the empty-address prompt and the filled address block open the address list and
            // wait for its result under SELECT_ADDRESS.
            case R.id.address_manager:
            case R.id.select_address_layout:
                Intent intent = new Intent(WashClothesIndexActivity.this,AddressManagerActivity.class);
                startActivityForResult(intent, SELECT_ADDRESS);
                break;
            case R.id.ll_wash_order:
                Intent it = new Intent(WashClothesIndexActivity.this,OrderActivity.class);
                // Opens the order list with orderType 3 and flag true, as read by OrderActivity.
                it.putExtra("orderType",3);
                it.putExtra("flag",true);
                startActivity(it);
                break;
            case R.id.make_order_btn:
                // The button can already be enabled without a confirmed time: initPop sets month
                // when it preselects a day, even if the user cancels. So startTime is checked here
                // before ordering.
                if (!StringUtils.hasLength(startTime)) {
                    showMsg("请选择收货时间");
                    return;
                }
                presenter.makeLaundryOrder();
                break;
            case R.id.select_time_layout:
                //隐藏软件盘，点击选择上门收衣时间时隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService (INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Closes the keyboard the remark field may have opened, so it does not cover
                    // the popup.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // The popup is built once and then reused, so the date list and listeners are set
                // up a single time.
                if(popupWindow==null)
                    initPop();
                popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_ADDRESS) {
            // The address list may return a chosen address, an update flag, or both; the two are
            // handled in turn.
            AddressInfoDto address = (AddressInfoDto) data.getSerializableExtra("selectAddress");
            if (address != null) {
                dto = address;
                addressManagerLayout.setVisibility(View.GONE);
                selectAddressLayout.setVisibility(View.VISIBLE);
                addressNameTxt.setText("收货人:"+dto.getConsignee());
                phoneTxt.setText(dto.getPhone());
                addressTxt.setText(dto.getAddress());
                // Rechecks the button, since the address block is now visible.
                infoIsFull();
            }
            boolean isUpdateAddress = data.getBooleanExtra("isUpdateAddress",false);
            // When addresses were edited, the held one may be stale. It is dropped and the default
            // is fetched again, and the result arrives in getAddressSuccess or getAddressFailure.
            if(isUpdateAddress){
                dto = null;
                addressPresenter.getDefaultAddress();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Builds labels for today and the next four days by adding 0 to 4 days to the current date, so
     * they cross month ends correctly (for example, from the 30th of a 31-day month, the labels
     * run through the 3rd of the next month). Called only from initPop.
     */
    private void initList() {
        for (int i = 0; i < 5; i++) {
            Calendar setDate = Calendar.getInstance();
            setDate.add(Calendar.DATE, i);
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd号");
            String time = sdf.format(setDate.getTime());
            data.add(time);
        }
        firstMonth = data.get(0);
    }
    private void initPop(){
        popupWindow = new PopupWindow();
        // Current year as text, used in confirm to build the date part of startTime and endTime.
        final String year = DateUtil.coverDateFormat("yyyy", new Date());
        View layout = getLayoutInflater().inflate(R.layout.popview_layout, null);
        rlGoup = (RelativeLayout) layout.findViewById(R.id.ll_pop);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(layout);

        final TextView tvCanel = (TextView) layout.findViewById(R.id.tv_cancel_popview);
        TextView tvConfirm = (TextView) layout.findViewById(R.id.tv_confirm_popview);
        final PickerView pvDate = (PickerView) layout.findViewById(R.id.pv_date);
        final PickerView pvTime = (PickerView) layout.findViewById(R.id.pv_time);
        /*****初始化数据********/
        initList();
        initTime();
        pvDate.setData(data);
        pvTime.setData(seconds);
        final List<String> datas = new ArrayList<>();
        datas.addAll(data);
        final List<String> time2 = new ArrayList<>();
        time2.addAll(seconds);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Two-digit hour of day, "00" to "23", which chooses the preselected day and slot.
        String times = sdf.format(new Date()).substring(0, 2);
        // Preselects the first slot that confirm would accept for today: a slot counts as passed
        // once its end hour is at or before the current hour. For example, at 14:xx the slot at
        // index 2, "13:00-15:00", is chosen for today. From 19:00 every slot has passed, so
        // tomorrow's first slot is chosen instead.
        if ("00".equals(times) || "01".equals(times) || "02".equals(times)
                || "03".equals(times) || "04".equals(times) || "05".equals(times)
                || "06".equals(times) || "07".equals(times) || "08".equals(times)
                || "09".equals(times) || "10".equals(times)) {
            pvDate.setSelected(0);
            pvTime.setSelected(0);
            month = datas.get(0);
            time = time2.get(0);
        } else if ("11".equals(times) || "12".equals(times)) {
            pvDate.setSelected(0);
            pvTime.setSelected(1);
            month = datas.get(0);
            time = time2.get(1);
        } else if ("13".equals(times) || "14".equals(times)) {
            pvDate.setSelected(0);
            pvTime.setSelected(2);
            month = datas.get(0);
            time = time2.get(2);
        } else if ("15".equals(times) || "16".equals(times)) {
            pvDate.setSelected(0);
            pvTime.setSelected(3);
            month = datas.get(0);
            time = time2.get(3);
        } else if ("17".equals(times) || "18".equals(times)) {
            pvDate.setSelected(0);
            pvTime.setSelected(4);
            month = datas.get(0);
            time = time2.get(4);
        } else if ("19".equals(times) || "20".equals(times) || "21".equals(times)
                || "22".equals(times) || "23".equals(times)) {
            pvDate.setSelected(1);
            pvTime.setSelected(0);
            month = datas.get(1);
            time = time2.get(0);
        }
        // Each scroll of a picker overwrites month or time at once, so confirm reads the last
        // values shown.
        pvDate.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                WashClothesIndexActivity.this.month = text;
            }
        });
        pvTime.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                WashClothesIndexActivity.this.time = text;
            }
        });
        // Cancel keeps any values set by preselection or scrolling but leaves startTime unchanged.
        tvCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                rlGoup.clearAnimation();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fallbacks if no value was set: today's label and the first slot.
                if (WashClothesIndexActivity.this.month == null)
                    WashClothesIndexActivity.this.month = data.get(0);
                if (WashClothesIndexActivity.this.time == null)
                    WashClothesIndexActivity.this.time = "09:00-11:00";
                // Past slots are refused only when the chosen day is today. A slot is refused when
                // its end hour is at or before the current hour. Hours 00–10 refuse nothing, 11–12
                // refuse one slot, and 19–23 refuse all five, so a toast is shown and the popup
                // stays open.
                if (firstMonth.equals(WashClothesIndexActivity.this.month)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String tim = sdf.format(new Date()).substring(0, 2);
                    if ("11".equals(tim) && WashClothesIndexActivity.this.time.equals("09:00-11:00")) {
                        WashClothesIndexActivity.this.showToast("请选择正确的上门收衣时间");
                        return;
                    } else if ("12".equals(tim) && WashClothesIndexActivity.this.time.equals("09:00-11:00")) {
                        WashClothesIndexActivity.this.showToast("请选择正确的上门收衣时间");
                        return;
                    } else if ("13".equals(tim) && (WashClothesIndexActivity.this.time.equals("09:00-11:00")
                            || WashClothesIndexActivity.this.time.equals("11:00-13:00"))) {
                        WashClothesIndexActivity.this.showToast("请选择正确的上门收衣时间");
                        return;
                    } else if ("14".equals(tim) && (WashClothesIndexActivity.this.time.equals("09:00-11:00")
                            || WashClothesIndexActivity.this.time.equals("11:00-13:00"))) {
                        WashClothesIndexActivity.this.showToast("请选择正确的上门收衣时间");
                        return;
                    } else if ("15".equals(tim) && (WashClothesIndexActivity.this.time.equals("09:00-11:00")
                            || WashClothesIndexActivity.this.time.equals("11:00-13:00")
                            || WashClothesIndexActivity.this.time.equals("13:00-15:00"))) {
                        WashClothesIndexActivity.this.showToast("请选择正确的上门收衣时间");
                        return;
                    } else if ("16".equals(tim) && (WashClothesIndexActivity.this.time.equals("09:00-11:00")
                            || WashClothesIndexActivity.this.time.equals("11:00-13:00")
                            || WashClothesIndexActivity.this.time.equals("13:00-15:00"))) {
                        WashClothesIndexActivity.this.showToast("请选择正确的上门收衣时间");
                        return;
                    } else if ("17".equals(tim) && (WashClothesIndexActivity.this.time.equals("09:00-11:00")
                            || WashClothesIndexActivity.this.time.equals("11:00-13:00")
                            || WashClothesIndexActivity.this.time.equals("13:00-15:00")
                            || WashClothesIndexActivity.this.time.equals("15:00-17:00"))) {
                        WashClothesIndexActivity.this.showToast("请选择正确的上门收衣时间");
                        return;
                    } else if ("18".equals(tim) && (WashClothesIndexActivity.this.time.equals("09:00-11:00")
                            || WashClothesIndexActivity.this.time.equals("11:00-13:00")
                            || WashClothesIndexActivity.this.time.equals("13:00-15:00")
                            || WashClothesIndexActivity.this.time.equals("15:00-17:00"))) {
                        WashClothesIndexActivity.this.showToast("请选择正确的上门收衣时间");
                        return;
                    } else if ("19".equals(tim) && (WashClothesIndexActivity.this.time.equals("09:00-11:00")
                            || WashClothesIndexActivity.this.time.equals("11:00-13:00")
                            || WashClothesIndexActivity.this.time.equals("13:00-15:00")
                            || WashClothesIndexActivity.this.time.equals("15:00-17:00")
                            || WashClothesIndexActivity.this.time.equals("17:00-19:00"))) {
                        WashClothesIndexActivity.this.showToast("请选择正确的上门收衣时间");
                        return;
                    } else if ("20".equals(tim) && (WashClothesIndexActivity.this.time.equals("09:00-11:00")
                            || WashClothesIndexActivity.this.time.equals("11:00-13:00")
                            || WashClothesIndexActivity.this.time.equals("13:00-15:00")
                            || WashClothesIndexActivity.this.time.equals("15:00-17:00")
                            || WashClothesIndexActivity.this.time.equals("17:00-19:00"))) {
                        WashClothesIndexActivity.this.showToast("请选择正确的上门收衣时间");
                        return;
                    } else if ("21".equals(tim) && (WashClothesIndexActivity.this.time.equals("09:00-11:00")
                            || WashClothesIndexActivity.this.time.equals("11:00-13:00")
                            || WashClothesIndexActivity.this.time.equals("13:00-15:00")
                            || WashClothesIndexActivity.this.time.equals("15:00-17:00")
                            || WashClothesIndexActivity.this.time.equals("17:00-19:00"))) {
                        WashClothesIndexActivity.this.showToast("请选择正确的上门收衣时间");
                        return;
                    } else if ("22".equals(tim) && (WashClothesIndexActivity.this.time.equals("09:00-11:00")
                            || WashClothesIndexActivity.this.time.equals("11:00-13:00")
                            || WashClothesIndexActivity.this.time.equals("13:00-15:00")
                            || WashClothesIndexActivity.this.time.equals("15:00-17:00")
                            || WashClothesIndexActivity.this.time.equals("17:00-19:00"))) {
                        WashClothesIndexActivity.this.showToast("请选择正确的上门收衣时间");
                        return;
                    } else if ("23".equals(tim) && (WashClothesIndexActivity.this.time.equals("09:00-11:00")
                            || WashClothesIndexActivity.this.time.equals("11:00-13:00")
                            || WashClothesIndexActivity.this.time.equals("13:00-15:00")
                            || WashClothesIndexActivity.this.time.equals("15:00-17:00")
                            || WashClothesIndexActivity.this.time.equals("17:00-19:00"))) {
                        WashClothesIndexActivity.this.showToast("请选择正确的上门收衣时间");
                        return;
                    }
                }
                // Splits the label, for example "03月05号" into m = "03" and day = "05".
                String m = month.split("月")[0];
                String day = month.split("月")[1].split("号")[0];
                // A label in an earlier month than today's label falls in the following year.
                String y = year;
                // Compares months as numbers. For example, with today at "12月30号", a chosen
                // "01月02号" gives 1 < 12, so the next year is used.
                if (Integer.parseInt(m) < Integer.parseInt(firstMonth.split("月")[0]))
                    y = String.valueOf(Integer.parseInt(year) + 1);
                StringBuilder ytd = new StringBuilder();
                ytd.append(y).append("-").append(m).append("-").append(day);
                // Each bound takes the slot's start or end and adds seconds. For "13:00-15:00" on
                // "03月05号", startTime becomes "yyyy-03-05 13:00:00" and endTime "yyyy-03-05
                // 15:00:00", with the year as computed above.
                StringBuilder hour1 = new StringBuilder(" ");
                hour1.append(time.split("-")[0]);
                hour1.append(":00");
                StringBuilder hour2 = new StringBuilder(" ");
                hour2.append(time.split("-")[1]);
                hour2.append(":00");
                startTime = ytd.toString()+hour1;
                endTime = ytd.toString()+hour2;
                // The label turns orange once a time is confirmed.
                selectTimeTxt.setTextColor(Color.parseColor("#F97952"));
                selectTimeTxt.setText(month + " " + time);
                // Month is now set, so the button is enabled if an address is also shown.
                WashClothesIndexActivity.this.infoIsFull();
                popupWindow.dismiss();
                rlGoup.clearAnimation();
            }
        });
    }
    private void initTime() {
        // Slot order must match the index-based preselection and the checks in the confirm
        // handler, which both assume these five ranges in this order.
        seconds.add("09:00-11:00");
        seconds.add("11:00-13:00");
        seconds.add("13:00-15:00");
        seconds.add("15:00-17:00");
        seconds.add("17:00-19:00");

    }

    @Override
    public void getBusiness(String url) {
        // onResume requests the business info on every return to this screen. The default
        // address is fetched only while no address is held, so a chosen address is kept.
        if (dto == null)
            addressPresenter.getDefaultAddress();
        progressWebView.loadUrl(url);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the reference when the screen is no longer visible; showDialog builds a fresh
        // dialog each time.
        alertDialog = null;
    }

    @Override
    public void showDialog(final String msg) {
        alertDialog = new AlertDialog(this).builder();
        alertDialog.setOnShowingListener(this);
        // Not cancelable, so the user must pick one of the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setTitle("提示").setMsg(msg).setPositiveButton("确定",new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only this exact message leads to community selection; any other message closes
                // the screen on confirm. The negative button always closes it.
                if("您还没有绑定小区,请先去绑定小区".equals(msg)){
                    Intent intent = new Intent(WashClothesIndexActivity.this, SelectCell2Activity.class);
                    startActivity(intent);
                }else{
                    finish();
                }
            }
        }).setNegativeButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();
    }

    @Override
    public void getAddressSuccess(AddressInfoDto dto) {
        // Called by the address presenter with the default address, which replaces whatever dto
        // held.
        this.dto = dto;
        addressManagerLayout.setVisibility(View.GONE);
        selectAddressLayout.setVisibility(View.VISIBLE);
        addressNameTxt.setText("收货人："+dto.getConsignee());
        phoneTxt.setText(dto.getPhone());
        addressTxt.setText(dto.getAddress());
        infoIsFull();
    }

    @Override
    public void getAddressFailure() {
        // With no address, the empty prompt is shown again and infoIsFull disables the button.
        dto = null;
        addressManagerLayout.setVisibility(View.VISIBLE);
        selectAddressLayout.setVisibility(View.GONE);
        infoIsFull();
    }

    @Override
    public AddressInfoDto getAddress() {
        return dto;
    }

    @Override
    public String selectTime() {

        // Start and end joined by a comma. Both are null until a time is confirmed, which the
        // order click handler rules out.
        return startTime + "," +endTime;
    }

    @Override
    public String getRemark() {
        // Remark text as typed; it may be empty.
        return remarkEdit.getText().toString();
    }

    @Override
    public void makeLaundryOrderSuccess() {
        // After a successful order, the order screen opens; this screen stays in place underneath.
        Intent it = new Intent(WashClothesIndexActivity.this,WashClothesOrderActivity.class);
        startActivity(it);
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void isShowing(boolean isShowing) {
    }

    /**
     * Single place that keeps the button's enabled state and colour in step. Orange and enabled
     * only when the address block is visible and a day has been set; grey and disabled otherwise.
     */
    private void infoIsFull(){
        if(selectAddressLayout.getVisibility() == View.VISIBLE && month!=null){
            makeOrderBtn.setEnabled(true);
            ((GradientDrawable) makeOrderBtn.getBackground()).setColor(Color.parseColor("#F97952"));
        }else{
            makeOrderBtn.setEnabled(false);
            ((GradientDrawable)makeOrderBtn.getBackground()).setColor(Color.parseColor("#969696"));
        }
    }
}
