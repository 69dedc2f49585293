/*
 * Shows the signed-in user's shipping addresses in a swipe-menu list and lets the user edit,
 * delete or add an address, or pick one to hand back when the screen was opened with needAddress
 * set. onCreate wires the views and listeners, shows a progress dialog and calls getuseradrlist.
 * That request's callbacks close the dialog and either refill the adapter or reveal the failure
 * layout with its retry targets. Edits open UpdateAddressActivity with request code 100 and
 * additions open AddNewAddress with 101. onActivityResult then either replaces the row at
 * addressIndex or reloads the whole list. Leaving through the back key or the back title area sets
 * RESULT_OK carrying the first address, or null when the list is empty.
 */
package com.pellevex.anjia.market.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.market.adapter.ShopAddressMainAdapter;
import com.pellevex.anjia.market.dto.ShopAddressBean;
import com.pellevex.anjia.market.util.ActivityUtil;
import com.pellevex.anjia.market.util.DensityUtil;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.AlertDialog;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.PullToRefreshLayout;
import com.pellevex.anjia.market.widget.T;
import com.pellevex.anjia.widget.swipelistview.SwipeMenu;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuCreator;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuItem;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuListView;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class MyShopAddressMainActivity extends BaseActivity implements DialogInterface.OnKeyListener,
        DialogAsyncTask.RequestTimeOut, View.OnClickListener {
    private TextView title0_super;
    private TextView title;
    private TextView title1;
    private SwipeMenuListView mListView;
    private LinearLayout backLayout;
    private LinearLayout leftLayout;
    private ImageView right_icon;
    private ImageView loadImage;
    private View view;
    private TextView param;
    private FrameLayout loadFailLayout;
    /**
     * This activity itself, captured in onCreate so anonymous listeners and network callbacks can
     * pass it as a Context; it is null until onCreate runs.
     */
    private MyShopAddressMainActivity instance;
    /**
     * Read from the "needAddress" intent extra, defaulting to false. When true, a row click
     * returns that address to the caller instead of opening the edit screen.
     */
    private boolean needAddress;
    PullToRefreshLayout refresh_view;
    /**
     * documentCode and userName are read from UserData once in onCreate and reused by the retry
     * path in onClick. Other request paths read UserData again.
     */
    String documentCode;
    String userName;
    private ShopAddressMainAdapter adapter;
    private DialogAsyncTask dialog;
    private RelativeLayout rl_no_goods;
    /**
     * Position of the row last tapped or swiped. When the code-100 edit result arrives,
     * onActivityResult replaces the adapter entry at this index, so it must still point at the
     * edited row.
     */
    private int addressIndex = 0;
    /**
     * Appended to the adapter when the handler receives message 0.
     */
    private List<ShopAddressBean> beans = new ArrayList<>();

    /**
     * Opens this screen for a result, passing needAddress as an extra. The caller later receives
     * RESULT_OK with a "ShopAddress" extra under the given requestCode.
     */
    public static void startAddressActivity(Activity activity, boolean needAddress, int requestCode) {
        Intent intent = new Intent(activity, MyShopAddressMainActivity.class);
        intent.putExtra("needAddress", needAddress);
        ActivityUtil.startnewActivityForResult(activity, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_address);
        this.instance = this;
        title0_super = (TextView) findViewById(R.id.title0_super);
        // The dialog is built here so it exists before showMyDialog is called at the end of
        // onCreate.
        dialog = new DialogAsyncTask(instance);
        title = (TextView) findViewById(R.id.descText);
        right_icon = (ImageView) findViewById(R.id.right_icon);
        title.setVisibility(View.VISIBLE);
        title.setText("返回 ");
        title0_super.setText("管理收货地址");
        title1 = (TextView) findViewById(R.id.title1);
        title1.setText("添加");
        view = findViewById(R.id.dataNullLayout);
        param = (TextView) findViewById(R.id.param);
        param.setText("亲，您还没设置收货地址哦.");
        right_icon.setVisibility(View.GONE);
        loadFailLayout = (FrameLayout) findViewById(R.id.frameLayout);
        loadImage = (ImageView) findViewById(R.id.loadImage);
        // The retry image and the no-goods panel both use this activity as their click listener,
        // so tapping either one reloads the list through onClick.
        loadImage.setOnClickListener(instance);
        rl_no_goods = (RelativeLayout) findViewById(R.id.rl_no_goods);
        rl_no_goods.setOnClickListener(instance);
        backLayout = (LinearLayout) findViewById(R.id.back_super);
        leftLayout = (LinearLayout) findViewById(R.id.leftLayout);
        // The listener field is set by its initializer during construction, so it is already
        // non-null when these views receive it.
        backLayout.setOnClickListener(listener);
        leftLayout.setOnClickListener(listener);
        //是不是需要选择收货地址
        needAddress = getIntent().getBooleanExtra("needAddress", false);
        mListView = (SwipeMenuListView) findViewById(R.id.listview);
        adapter = new ShopAddressMainAdapter(this);
        mListView.setAdapter(adapter);
        // Each row gets two menu items, and their order defines the menu index: 0 is edit and 1 is
        // delete, matching the switch in onMenuItemClick. Each item is 75 dp wide, converted to
        // pixels for the current screen density.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        instance);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // set item width
                openItem.setWidth(DensityUtil.dip2px(instance, 75));
                // set item title
                openItem.setTitle("修改");
                // set item title fontsize
                openItem.setTitleSize(16);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        instance);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(instance, 75));
                deleteItem.setTitleSize(16);
                // set item title
                deleteItem.setTitle("删除");
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes adapter.getData() directly, so the list rows and the adapter
                // data must stay in the same order.
                ShopAddressBean bean = adapter.getData().get(position);
                addressIndex = position;
                switch (index) {
                    case 0:
                        Intent intent = new Intent(instance, UpdateAddressActivity.class);
                        intent.putExtra("id", "" + bean.getId());
                        intent.putExtra("areaName", bean.getAreaName());
                        // Request code 100 sends the returned address to the replace-in-place
                        // branch of onActivityResult.
                        ActivityUtil.startnewActivityForResult(instance, intent, 100);

                        break;
                    case 1:
                        int id = bean.getId();
                        // Deleting waits for the confirmation dialog. The row position and the
                        // address id are carried into deleteUserAdr from there.
                        showUserDialog("确定删除该收货地址吗?", position, id);
                        break;
                }
            }
        });
        // set creator
        mListView.setMenuCreator(creator);
        // set SwipeListener
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopAddressBean bean = adapter.getData().get(position);
                addressIndex = position;
                // In pick mode the chosen bean goes back with RESULT_OK and the screen closes at
                // once. Otherwise the tap behaves the same as the edit menu item.
                if (needAddress) {
                    Intent intent = new Intent();
                    intent.putExtra("ShopAddress", bean);
                    setResult(RESULT_OK, intent);
                    ActivityUtil.finish(instance);
                } else {
                    Intent intent = new Intent(instance, UpdateAddressActivity.class);
                    intent.putExtra("id", "" + bean.getId());
                    intent.putExtra("areaName", bean.getAreaName());
                    ActivityUtil.startnewActivityForResult(instance, intent, 100);

                }
            }
        });
        //获取自己的收货地址
        documentCode = UserData.getObject().documentCode;
        userName = UserData.getObject().account;
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // The progress dialog appears before the first request. The key listener lets the back key
        // dismiss it, and the timeout listener reveals the retry UI if nothing loads.
        dialog.showMyDialog(instance);
        dialog.getAd().setOnKeyListener(instance);
        dialog.setRequestTimeOutListener(instance);
        getuseradrlist(documentCode, userName);
    }

    @Override
    protected void init() {

    }

    /**
     * 获取用户收货地址
     */
    public void getuseradrlist(String documentCode, String userName) {
        String url = "https://admin.shop.example/ws/address/list.jhtml";
        Map<String, String> map = new HashMap<String, String>();
        map.put("documentCode", documentCode);
        map.put("userName", userName);
        // This sends a GET request with documentCode and userName as parameters and delivers the
        // raw response text to the callback below.
        VolleyUtil.getStringRequestByGet(Request.Method.GET,
                null, url, map, new VolleyUtil.VolleyResponse<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before parsing starts, so the progress indicator
                        // goes away on the success, error and parse-failure paths alike.
                        dialog.closeMyDialog();
                        // Declared outside the try block so the catch block can still show any msg
                        // that was read before parsing failed.
                        String STATUS_MSG = "";
                        try {
                            JSONObject jsonResult = new JSONObject(response);
                            String STATUS_CODE = jsonResult.getString("code");
                            STATUS_MSG = jsonResult.getString("msg");
                            // The code field is compared as text. On "200" the code takes
                            // extrDatas as text, parses it again as an object, takes its
                            // "receiver" array as text and maps that array to ShopAddressBean
                            // objects. For example, a receiver array holding two entries yields
                            // two rows.
                            if (STATUS_CODE.equals("200")) {
                                loadFailLayout.setVisibility(View.GONE);
                                String extrDatas = jsonResult.getString("extrDatas");
                                JSONObject ob = new JSONObject(extrDatas);
                                String receiverlist = ob.getString("receiver");
                                List<ShopAddressBean> bean = com.alibaba.fastjson.JSONObject.parseArray(receiverlist,
                                        ShopAddressBean.class);
                                // The old data is cleared before the new data is added, so a
                                // reload after an addition replaces the rows instead of appending
                                // duplicates.
                                adapter.clearData();
                                adapter.initOrAdd(bean);
                            } else {
                                // A non-200 code shows the failure layout with its retry targets
                                // and displays the server's msg.
                                loadFailLayout.setVisibility(View.VISIBLE);
                                loadImage.setVisibility(View.VISIBLE);
                                rl_no_goods.setVisibility(View.VISIBLE);
                                T.showLong(instance, STATUS_MSG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadImage.setVisibility(View.VISIBLE);
                            loadFailLayout.setVisibility(View.VISIBLE);
                            rl_no_goods.setVisibility(View.VISIBLE);
                            T.showLong(instance, STATUS_MSG);
                        }

                    }

                    @Override
                    public void onFail(VolleyError error) {
                        // A transport failure shows the same retry UI and closes the dialog that
                        // was opened before the request.
                        T.showLong(instance, "网络错误");
                        loadFailLayout.setVisibility(View.VISIBLE);
                        loadImage.setVisibility(View.VISIBLE);
                        rl_no_goods.setVisibility(View.VISIBLE);
                        dialog.closeMyDialog();

                    }
                }, null);

    }

    /**
     * 判断是否有地址，有则显示，无则隐藏
     */
    public void HasAddressList() {
        // The code swaps the pull-to-refresh container for the empty-state placeholder when the
        // adapter holds no rows, and swaps back when it holds at least one.
        if (mListView.getAdapter().getCount() == 0) {
            refresh_view.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        } else {
            refresh_view.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 删除用户收货地址
     */
    private void deleteUserAdr(String documentCode, String userName,
                               String id, final int postion) {
        // On success the row at postion is removed locally without reloading. This relies on the
        // list not changing between opening the menu and the server's reply.
        String url = "https://admin.shop.example/ws/address/delete.jhtml";
        Map<String, String> params = new HashMap<String, String>();
        params.put("documentCode", documentCode);
        params.put("userName", userName);
        params.put("id", id);
        VolleyUtil.getStringRequestByGet(Request.Method.GET,
                null, url, params, new VolleyUtil.VolleyResponse<String>() {

                    @Override
                    public void onResponse(String response) {
                        L.e("请求响应的数据：" + response);
                        dialog.closeMyDialog();
                        String STATUS_MSG = "";
                        try {
                            JSONObject jsonResult = new JSONObject(response);
                            String STATUS_CODE = jsonResult.getString("code");
                            STATUS_MSG = jsonResult.getString("msg");
                            // The server's msg is shown whether the delete succeeded or not; only
                            // a "200" code removes the row.
                            if (STATUS_CODE.equals("200")) {
                                T.showLong(instance,STATUS_MSG);
                                adapter.removePostion(postion);
                            } else {
                                T.showLong(instance, STATUS_MSG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.showLong(instance, STATUS_MSG);
                        }

                    }

                    @Override
                    public void onFail(VolleyError error) {
                        // Only the progress dialog and a toast are handled here; the list stays as
                        // it was.
                        dialog.closeMyDialog();
                        T.showLong(instance, "连接错误");

                    }
                }, null);

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back title area returns the first address, or null when there is none, always
            // with RESULT_OK. The left area opens AddNewAddress with request code 101.
            switch (v.getId()) {
                case R.id.back_super:
                    // With three addresses loaded the caller receives the one at index 0. With an
                    // empty or null list the "ShopAddress" extra is null.
                    if (adapter.getData() != null
                            && adapter.getData().size() > 0) {
                        ShopAddressBean bean = adapter.getData().get(0);
                        Intent intent = new Intent();
                        intent.putExtra("ShopAddress", bean);
                        setResult(RESULT_OK, intent);
                        ActivityUtil.finish(instance);
                    } else {
                        ShopAddressBean bean = null;
                        Intent intent = new Intent();
                        intent.putExtra("ShopAddress", bean);
                        setResult(RESULT_OK, intent);
                        ActivityUtil.finish(instance);
                    }

                    break;

                case R.id.leftLayout:
                    Intent intent = new Intent(instance, AddNewAddress.class);
                    ActivityUtil.startnewActivityForResult(instance, intent, 101);

                    break;
            }
        }
    };


    // 修改和添加返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled edit or addition leaves the
        // list untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The edit screen is expected to return the updated bean under "DATA". A null bean
                // leaves the row unchanged.
                ShopAddressBean bean = (ShopAddressBean) data.getSerializableExtra("DATA");
                if (bean != null) {
                    LogUtil.d("刷新的数据是："+bean.toString());
                    adapter.changePostion(addressIndex,bean);
                }
            } else if (requestCode == 101) {
                //返回刷新
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String documentCode = UserData.getObject().documentCode;
                        String userName = UserData.getObject().account;
                        dialog.showMyDialog(instance);
                        getuseradrlist(documentCode, userName);
                    }
                }, 200);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // This branch mirrors the back_super case so the system back key also reports the first
        // address or null. Returning true consumes the key so the default back handling does not
        // run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK键
            if (adapter.getData() != null
                    && adapter.getData().size() > 0) {
                ShopAddressBean bean = adapter.getData().get(0);
                Intent intent = new Intent();
                intent.putExtra("ShopAddress", bean);
                setResult(RESULT_OK, intent);
                ActivityUtil.finish(instance);
            } else {
                ShopAddressBean bean = null;
                Intent intent = new Intent();
                intent.putExtra("ShopAddress", bean);
                setResult(RESULT_OK, intent);
                ActivityUtil.finish(instance);
            }
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        dialog.showMyDialog(instance);
        loadFailLayout.setVisibility(View.GONE);
        getuseradrlist(documentCode, userName);
    }

    /**
     * 弹出确认删除收货地址的对话框
     */
    public void showUserDialog(String content, final int postion, final int id) {
        // The positive button starts the delete with the id sent as text and the row position kept
        // for local removal. The negative button only closes the dialog.
        new AlertDialog(instance).builder().setTitle("提示").setMsg(content)
                // 确定
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String documentCode = UserData.getObject().documentCode;
                        String userName = UserData.getObject().account;
                        dialog.showMyDialog(instance);
                        //加载
                        deleteUserAdr(documentCode, userName, "" + id, postion);

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // This is registered on the progress dialog. The back key only acts while the dialog is
        // showing; otherwise false lets normal key handling continue.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.dialog.getAd().isShowing()) {
            this.dialog.getAd().dismiss();
            T.showLong(instance, "请求已被取消.");
            // If no rows have loaded yet, the failure layout is revealed so the user has a retry
            // target after cancelling.
            if (adapter.getCount() == 0) {
                loadFailLayout.setVisibility(View.VISIBLE);
                loadImage.setVisibility(View.VISIBLE);
                rl_no_goods.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    @Override
    public void requestTimeOut() {
        // This is called through the RequestTimeOut interface registered in onCreate. The retry UI
        // appears only when the list is still empty, so rows that already loaded stay visible.
        if (adapter.getCount() == 0) {
            loadFailLayout.setVisibility(View.VISIBLE);
            loadImage.setVisibility(View.VISIBLE);
            rl_no_goods.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Created during construction on the main thread, so both the postDelayed reload and these
     * messages run on the UI thread. Message 0 appends beans, 1 shows msg.obj as text and needs a
     * non-null obj, and 2 shows a network error.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adapter.initOrAdd(beans);
                    break;
                case 1:
                    T.showLong(instance, msg.obj.toString());
                    break;
                case 2:
                    T.showLong(instance, "网络错误");
                    break;
            }
        }
    };
}
