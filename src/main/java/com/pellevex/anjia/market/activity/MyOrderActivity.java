package com.pellevex.anjia.market.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.market.constant.Constant;
import com.pellevex.anjia.market.dto.OrderCountBean;
import com.pellevex.anjia.market.fragment.MyOrderFragment;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.DialogAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts five order-list pages in a ViewPager under a row of five tabs, moves a sliding indicator
 * and the highlight colour with the selected page, and fills each tab's count from one server
 * request made on creation.
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView title0_super, descText;
    private ImageView right_icon;
    private FragmentPagerAdapter fragPagerAdapter;
    /**
     * The page index is the index into this array, and the empty string is the unfiltered page.
     * It follows the tabs (all, 待付款, 待服务, 待确认, 待评价), and setOrderCount writes each
     * status's count to the tab of the same index.
     */
    private String[] types = {"", "pendingPayment", "pendingDelivery", "delivered", "completed"};

    private MyOrderActivity instance;

    private String userName;

    private List<TextViewTow_TopAndBottom> LinearLayout_tabs;

    private ViewPager viewpager;//内容
    private List<MyOrderFragment> list_fragment = null;

    private List<TextView> tv_tabsNum;
    private List<TextView> tv_tabsText;
    /**
     * Index 0 is the normal tab text colour and index 1 the highlight colour; exactly one tab
     * label carries index 1 at a time.
     */
    private int[] text_colors = new int[2];

    private View view_tab;
    /**
     * Left offsets of the indicator under tabs 1 to 4, each a multiple of a fifth of the screen
     * width; tab 0 sits at offset 0, so no field is needed for it.
     */
    private int position_one, position_two, position_three, position_four;

    /**
     * Sent as the "type" parameter of the count request: 0 when no userType extra is given, 1 for
     * "merchants"; any other userType value leaves it at 0.
     */
    private int type = 0;

    private String documentCode;
    private String userType;

    public static final int code_pay = 105;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AxdApplication.addActivity(this);
        interceptorUserLogin(MyOrderActivity.class, savedInstanceState);
        setContentView(R.layout.activity_my_orders);

        descText = (TextView) findViewById(R.id.descText);
        descText.setVisibility(View.VISIBLE);
        descText.setText("返回");

        title0_super = (TextView) findViewById(R.id.title0_super);
        title0_super.setText("我的订单");

        right_icon = (ImageView) findViewById(R.id.right_icon);
        right_icon.setVisibility(View.GONE);

        // Read once here and sent with every count request made by this screen.
        documentCode = UserData.getObject().documentCode;
        userName = UserData.getObject().account;

        // The three lists are filled in the same order as types, so index i in each refers to the
        // same tab; the page listener, click listener and setOrderCount all rely on that
        // alignment.
        LinearLayout_tabs = new ArrayList(types.length);
        TextViewTow_TopAndBottom allOrderLayout = (TextViewTow_TopAndBottom) this.findViewById(R.id.allOrderLayout);
        TextViewTow_TopAndBottom pendingPaymentLayout = (TextViewTow_TopAndBottom) this.findViewById(R.id.pendingPaymentLayout);
        TextViewTow_TopAndBottom pendingServiceLayout = (TextViewTow_TopAndBottom) this.findViewById(R.id.pendingServiceLayout);
        TextViewTow_TopAndBottom pendingEnsureLayout = (TextViewTow_TopAndBottom) this.findViewById(R.id.pendingEnsureLayout);
        TextViewTow_TopAndBottom pendingReviewLayout = (TextViewTow_TopAndBottom) this.findViewById(R.id.pendingReviewLayout);
        LinearLayout_tabs.add(allOrderLayout);
        LinearLayout_tabs.add(pendingPaymentLayout);
        LinearLayout_tabs.add(pendingServiceLayout);
        LinearLayout_tabs.add(pendingEnsureLayout);
        LinearLayout_tabs.add(pendingReviewLayout);

        tv_tabsText = new ArrayList(types.length);
        tv_tabsText.add(allOrderLayout.mTextViewBottom);
        tv_tabsText.add(pendingPaymentLayout.mTextViewBottom);
        tv_tabsText.add(pendingServiceLayout.mTextViewBottom);
        tv_tabsText.add(pendingEnsureLayout.mTextViewBottom);
        tv_tabsText.add(pendingReviewLayout.mTextViewBottom);

        tv_tabsNum = new ArrayList(types.length);
        tv_tabsNum.add(allOrderLayout.mTextViewContext);
        tv_tabsNum.add(pendingPaymentLayout.mTextViewContext);
        tv_tabsNum.add(pendingServiceLayout.mTextViewContext);
        tv_tabsNum.add(pendingEnsureLayout.mTextViewContext);
        tv_tabsNum.add(pendingReviewLayout.mTextViewContext);

        text_colors[0] = getResources().getColor(R.color.text_nomal_color);
        text_colors[1] = Color.parseColor("#FB8763");
        // The page listener only recolours tabs when the selected page changes, so the starting
        // page's tab is highlighted here by hand.
        allOrderLayout.mTextViewBottom.setTextColor(text_colors[1]);
        this.viewpager = (ViewPager) this.findViewById(R.id.viewpager);
        // Keeps Constant.TITLES.length pages on each side of the current one attached, so
        // switching tabs does not rebuild nearby fragments.
        viewpager.setOffscreenPageLimit(Constant.TITLES.length);
        userType = getIntent().getStringExtra("userType");
        if (userType == null) {
            type = 0;
        } else if (userType != null && userType.equals("merchants")) {
            type = 1;
        }
        // The same userType is also passed to every page through its fragment arguments in
        // TabAdapter.getItem.
        AxdApplication.getInstance().setUserType(userType);

        // Must run before any page change, because it sets view_tab and the position fields that
        // onPageSelected reads.
        this.initWidth();
        this.fragPagerAdapter = new TabAdapter(this.getSupportFragmentManager());
        viewpager.setAdapter(fragPagerAdapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Each TranslateAnimation runs from the old tab's offset (currIndex) to the new one's.
            // For example, on a 1080 px screen, going from page 1 to page 3 moves the indicator
            // from 216 to 648 px. When item equals currIndex, no case matches and animation stays
            // null.
            public void onPageSelected(int item) {
                Animation animation = null;
                switch (item) {
                    case 0:
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(position_one, 0, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(position_two, 0, 0, 0);
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(position_three, 0, 0, 0);
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(position_four, 0, 0, 0);
                        }
                        break;
                    case 1:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0, position_one, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(position_two, position_one, 0, 0);
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(position_three, position_one, 0, 0);
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(position_four, position_one, 0, 0);
                        }
                        break;
                    case 2:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0, position_two, 0, 0);
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(position_one, position_two, 0, 0);
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(position_three, position_two, 0, 0);
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(position_four, position_two, 0, 0);
                        }
                        break;
                    case 3:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0, position_three, 0, 0);
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(position_one, position_three, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(position_two, position_three, 0, 0);
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(position_four, position_three, 0, 0);
                        }
                        break;
                    case 4:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0, position_four, 0, 0);
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(position_one, position_four, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(position_two, position_four, 0, 0);
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(position_three, position_four, 0, 0);
                        }
                        break;
                }
                // Stored before the animation starts, so the next selection takes this page's
                // offset as its starting point.
                currIndex = item;
                if (animation != null) {
                    // A TranslateAnimation does not move the view's layout position, so fill-after
                    // is what keeps the indicator drawn under the new tab after the 200 ms run.
                    animation.setFillAfter(true);
                    animation.setDuration(200);
                    view_tab.startAnimation(animation);
                }

                for (int i = 0; i < tv_tabsText.size(); i++) {
                    if (i == item) {
                        tv_tabsText.get(i).setTextColor(text_colors[1]);
                    } else {
                        tv_tabsText.get(i).setTextColor(text_colors[0]);
                    }
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Each tab gets the shared listener, which finds the tab's index by identity and switches
        // to that page.
        for (int i = 0; i < LinearLayout_tabs.size(); i++) {
            LinearLayout_tabs.get(i).setOnClickListener(listener);
        }
        // Fetches the tab counts once per creation; counts are not refreshed again by this class.
        getOrdersCount(null);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    /**
     * Integer division drops the remainder. A 1080 px width gives 216, 432, 648 and 864; 1082 px
     * gives the same values, leaving 2 px unused at the right. The indicator is one tab wide.
     */
    private void initWidth() {
        view_tab = this.findViewById(R.id.view_tab);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        position_one = width / 5;
        position_two = position_one * 2;
        position_three = position_one * 3;
        position_four = position_one * 4;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view_tab.getLayoutParams();
        // Changes the indicator's existing params object in place to make it one fifth of the
        // screen wide.
        lp.width = position_one;
    }

    //-----------------viewpager-content------------------------------//
    class TabAdapter extends FragmentPagerAdapter {
        /**
         * Pages are created lazily by getItem and kept by the fragment manager passed in here.
         */
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Each page receives its status filter from types and the caller's userType as
            // arguments; the fragment decides what to load from them.
            MyOrderFragment fragment = new MyOrderFragment();
            Bundle b = new Bundle();
            String type = types[arg0];
            b.putString("type", type);
            b.putString("userType", userType);
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public int getCount() {
            // There are five pages, one per entry in types, matching the five tabs.
            return types != null ? types.length : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed whenever the
            // adapter's data set is reported changed.
            return POSITION_NONE;
        }
    }

    /**
     * Starts at 0 to match the pager's first page and the indicator's offset of 0.
     */
    private int currIndex = 0;//当前页卡编号

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < LinearLayout_tabs.size(); i++) {
                if (LinearLayout_tabs.get(i) == v) {
                    // Selecting a page here fires onPageSelected, which does the animation and
                    // recolouring; clicking the tab that is already shown does nothing.
                    if (viewpager.getCurrentItem() != i)
                        viewpager.setCurrentItem(i);
                    break;
                }
            }
        }
    };

    /**
     * Matches each bean by name onto the tab index of the same status, with "all" going to tab 0.
     * Names that match no tab are ignored. If a name appears twice, the last value wins. Tabs that
     * get no bean keep their previous text.
     */
    private void setOrderCount(ArrayList<OrderCountBean> beans) {
        for (OrderCountBean bean : beans) {
            if (bean.getName().equals("all")) {
                // Concatenating with "" turns the value into its text form for the label.
                tv_tabsNum.get(0).setText("" + bean.getValue());
            } else if (bean.getName().equals("pendingPayment")) {
                tv_tabsNum.get(1).setText("" + bean.getValue());
            } else if (bean.getName().equals("pendingDelivery")) {
                tv_tabsNum.get(2).setText("" + bean.getValue());
            } else if (bean.getName().equals("delivered")) {
                tv_tabsNum.get(3).setText("" + bean.getValue());
            } else if (bean.getName().equals("completed")) {
                tv_tabsNum.get(4).setText("" + bean.getValue());
            }

        }
    }

    /**
     * Only forwards to the base class; no request code is handled here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any view that has this activity as its click listener closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    // -------------接口接入Go-------------//
    // 查询订单个数
    public void getOrdersCount(DialogAsyncTask dialog) {
        String url = "https://admin.shop.example/ws/order/general/ordercount.jhtml";
        // The server selects the counts by documentCode and userName, with type distinguishing the
        // user kind set in onCreate.
        Map<String, String> map = new HashMap();
        map.put("documentCode", documentCode);
        map.put("userName", userName);
        map.put("type", "" + type);
        VolleyUtil.PostStringRequestByGet(0, url,
                map, new VolleyUtil.VolleyResponse<String>() {
                    @Override
                    public void onResponse(String t) {
                        // The body must be a JSON object with "code" and "msg". Only a code of
                        // "200" as text updates the tabs; any other code leaves the counts as they
                        // were.
                        try {
                            JSONObject jsonResult = new JSONObject(t);
                            // 状态码
                            String STATUS_CODE = jsonResult.getString("code");
                            // 提示消息
                            String msg = jsonResult.getString("msg");
                            if ("200".equals(STATUS_CODE)) {
                                // getString also returns a nested object as its JSON text, so
                                // extrDatas may be either an object or a string holding one.
                                // Either way it is parsed again to reach the "ordercount" array.
                                String extrDatas = jsonResult
                                        .getString("extrDatas");
                                extrDatas = new JSONObject(extrDatas)
                                        .getString("ordercount");
                                // fastjson maps each array element onto OrderCountBean. For
                                // example, [{"name":"pendingPayment","value":2}] sets tab 1's
                                // count to "2".
                                List<OrderCountBean> bean = com.alibaba.fastjson.JSONObject
                                        .parseArray(extrDatas,
                                                OrderCountBean.class);
                                if (bean != null && bean.size() > 0) {
                                    // The cast relies on the parsed list being an ArrayList, since
                                    // setOrderCount takes that type.
                                    setOrderCount((ArrayList<OrderCountBean>) bean);
                                }
                            }
                        } catch (JSONException e) {
                            // A missing key or a malformed body ends parsing here, and the tab
                            // counts stay unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {

                    }
                }, "getOrdersCount");
    }

}
