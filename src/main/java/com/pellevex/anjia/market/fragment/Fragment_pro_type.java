/*
 * Shows the goods of one category, named in the fragment arguments, as a pull-to-refresh list with
 * load-more paging and a drop-down popup for choosing sort order. Data loads the first time the
 * fragment becomes visible, and again when it becomes visible with an empty list. Refresh,
 * load-more and sort selection all call getGoodsList, and Up_Down_Refresh_Flag tells the request
 * and its response whether to append a page or replace the list from page 1. Responses change the
 * shared beans list and post a code to handler, which finishes the pull-to-refresh layout and
 * redraws the adapter.
 */
package com.pellevex.anjia.market.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pellevex.anjia.R;
import com.pellevex.anjia.market.activity.ProductDetailActivity;
import com.pellevex.anjia.market.adapter.GoodsListMenuAdapter;
import com.pellevex.anjia.market.dto.GoodsListBean;
import com.pellevex.anjia.market.util.DensityUtil;
import com.pellevex.anjia.market.util.LocationManager;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.PullToRefreshLayout;
import com.pellevex.anjia.market.widget.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class Fragment_pro_type extends Fragment implements View.OnClickListener {

    private PullToRefreshLayout refreshLayout;
    /**
     * Set on the first visible call of setUserVisibleHint; after that it lets a later visible call
     * with an empty list reload, and lets handler report success to the layout.
     */
    private boolean firstLoad = false;
    /**
     * True means the current request is a load-more that appends page pageNum; false means a first
     * load, refresh or sort change that asks for page 1 and replaces the list.
     */
    private boolean  Up_Down_Refresh_Flag=true;
    private ListView listView;
    /**
     * The same list is given to the adapter in onCreateView; responses change it, then handler
     * calls notifyDataSetChanged.
     */
    private ArrayList<GoodsListBean> beans=new ArrayList<GoodsListBean>();
    private GoodsListMenuAdapter adapter;
    /**
     * Raised before a load-more request and lowered again when that request fails, so a retry asks
     * for the same page; set back to 1 on refresh and on sort change.
     */
    private int pageNum=1;
    private String typename;
    private String productCategoryId;
    private TextView tv_prompt;
    private DialogAsyncTask dialog;
    /**
     * City code from LocationManager, sent as areaNo with every request.
     */
    private String areaId="";
    ////////////////////////////////for popupwindows
    private LinearLayout layout4;
    private LinearLayout topLayout;
    private PopupWindow popupWindow;
    private ListView listview_pop;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments must carry these keys: typename is the list title, and productCategoryId
        // goes into every request.
        typename = getArguments().getString("typename");
        productCategoryId = getArguments().getString("productCategoryId");
        areaId=LocationManager.getObject().getCityCode();
        super.onCreate(savedInstanceState);
    }
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // The pager makes its first page visible before the fragment is created (onCreate).
            productCategoryId = getArguments().getString("productCategoryId");
            //再次可见且没有数据时重新加载
            if(beans.size()==0&&isVisibleToUser&&firstLoad){
                Up_Down_Refresh_Flag=false;
                // A new dialog is made for each load started here; the response handlers close it,
                // and the sort listener reuses it.
                dialog = new DialogAsyncTask(getActivity());
                dialog.showMyDialog(getActivity());
                getGoodsList(false,false,productCategoryId,orderTypeStr);
            }
            //第一次可见的时候加载数据
            if(isVisibleToUser&&!firstLoad) {
                firstLoad=true;
                // Read again so the first request uses the current city code rather than the one
                // seen in onCreate.
                areaId=LocationManager.getObject().getCityCode();
                LogUtil.d("我进来了");
                Up_Down_Refresh_Flag=false;
                dialog = new DialogAsyncTask(getActivity());
                dialog.showMyDialog(getActivity());
                getGoodsList(false,false,productCategoryId,orderTypeStr);
            }
        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pro_type, null);
        refreshLayout = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        tv_prompt = ((TextView) view.findViewById(R.id.tv_prompt));
        listView = ((ListView) view.findViewById(R.id.content_view));
        topLayout = (LinearLayout) view.findViewById(R.id.topLayout);
        layout4 =(LinearLayout) view.findViewById(R.id.layout4);
        layout4.setOnClickListener(this);
        ((TextView)view.findViewById(R.id.toptype)).setText(typename);
        adapter =new GoodsListMenuAdapter(getActivity(),beans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The list has no header, so the click position indexes beans directly.
                String id =beans.get(arg2).getId();
                Intent intent=new Intent(getActivity(),ProductDetailActivity.class);
                intent.putExtra("productType","good");
                intent.putExtra("goodId",id);
                startActivity(intent);

            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down always restarts from page 1 and keeps the current sort.
                Up_Down_Refresh_Flag=false;
                pageNum=1;
                getGoodsList(false,false,productCategoryId,orderTypeStr);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // pageNum is raised before the request; the failure branches lower it again.
                pageNum++;
                Up_Down_Refresh_Flag=true;
                getGoodsList(false,false,productCategoryId,orderTypeStr);
            }
        });
        initPopWindow();
        return view;
    }

    /**
     * 获取分类商品列表
     */
    private void getGoodsList(boolean is_first_load, boolean is_add,String productCategoryId,String orderType) {
        String url = "https://admin.shop.example/ws/goods/list.jhtml";
        Map<String, String> map=new HashMap<>();
        map.put("areaNo",areaId);
        // Both branches send the same category and page size; only the page number differs,
        // pageNum for load-more and "1" otherwise.
        if(Up_Down_Refresh_Flag){
            map.put("productCategoryId",productCategoryId);
            map.put("pageNumber",pageNum+"");
            map.put("pageSize","10");
        }else {
            map.put("productCategoryId", productCategoryId);
            map.put("pageNumber", "1");
            map.put("pageSize", "10");
        }
        // orderTypeStr is null at first and after choosing the first sort entry, so in those cases
        // no orderType parameter is sent.
        if(orderType!=null){
            map.put("orderType",orderType);
        }

        // The flag 1 and the null tag are handed to VolleyUtil unchanged.
        VolleyUtil.getStringRequestByGet(1,null,
                url,map,new VolleyUtil.VolleyResponse<String>() {
                    @Override
                    public void onResponse(String t) {
                        dialog.closeMyDialog();
                        String STATUS_MSG = "";
                        try {
                            JSONObject jsonResult = new JSONObject(t);
                            String STATUS_CODE = jsonResult.getString("code");
                            STATUS_MSG = jsonResult.getString("msg");
                            if ("200".equals(STATUS_CODE)) {
                                tv_prompt.setVisibility(View.GONE);
                                String extrDatas = jsonResult.getString("extrDatas");
                                JSONObject jsonResult1 = new JSONObject(extrDatas);
                                String  goodlist= jsonResult1.getString("goodlist");
                                List<GoodsListBean> bean = com.alibaba.fastjson.JSONObject.parseArray(goodlist, GoodsListBean.class);
                                // A non-empty page either appends (load-more, message 0) or
                                // replaces the list (refresh, message 1). An empty or null page
                                // posts message 2 and leaves pageNum as raised.
                                if (bean != null&&bean.size()>0) {
                                    if (Up_Down_Refresh_Flag) {
                                        beans.addAll(bean);
                                        handler.sendEmptyMessage(0);
                                    } else {
                                        beans.clear();
                                        beans.addAll(bean);
                                        handler.sendEmptyMessage(1);
                                    }
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            } else {
                                // Only a load-more raised pageNum, so only then is it lowered,
                                // making the next load-more ask for the same page.
                                if (Up_Down_Refresh_Flag) {
                                    pageNum--;
                                }
                                internetError(1);
                                T.showLong(getActivity(), STATUS_MSG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON both finishes the layout as FAIL and posts message 2,
                            // which also shows the empty prompt when no rows are left.
                            internetError(1);
                            handler.sendEmptyMessage(2);
                            T.showLong(getActivity(), STATUS_MSG);
                        }
                    }
                    public void onFail(VolleyError error) {
                        // Same rollback as a non-200 code: the page number is undone only for a
                        // load-more, then the layout is finished and the dialog closed.
                        if (Up_Down_Refresh_Flag) {
                            pageNum--;
                        }
                        handler.sendEmptyMessage(2);
                        T.showLong(getActivity(), "连接错误");
                        internetError(1);
                        dialog.closeMyDialog();
                    }
                }, null);
    }

    /**
     * Message codes: 0 after appending, 1 after replacing, 2 when nothing new came; each finishes
     * the matching pull action and redraws the adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Success is reported to the layout only after firstLoad is set and only when
                    // the message matches the current mode.
                    if (firstLoad) {
                        if (Up_Down_Refresh_Flag) {
                            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    if (firstLoad) {
                        if (!Up_Down_Refresh_Flag) {
                            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    if (Up_Down_Refresh_Flag) {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.NO_DATA);
                    } else {
                        refreshLayout.refreshFinish(PullToRefreshLayout.NO_DATA);
                    }
                    adapter.notifyDataSetChanged();
                    // The prompt is shown only when no rows remain; the next 200 response hides it
                    // again.
                    if (adapter.getCount() == 0) {
                        tv_prompt.setVisibility(View.VISIBLE);
                        tv_prompt.setText("抱歉,该分类下暂无数据");
                    }
                    break;
            }
        }
    };
    ////////////////////////////////for popupwindows
    private void initPopWindow() {
        // Built once and reused; only the list adapter, height and width are set on each showing.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_drop_down, null);
            listview_pop = (ListView) contentView.findViewById(R.id.listview_pop);
            popupWindow = new PopupWindow();
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
    }
    /**
     * names and orderType are parallel by index; index 0 is the default order, and
     * ItemClickListener turns it into null so no orderType is sent.
     */
    String[] names={"默认排序","价格从低到高","价格从高到低 ","销量优先 ","评分优先 "};
    String[] orderType={"","priceAsc","priceDesc","salesDesc","scoreDesc"};
    String orderTypeStr;
    //显示listview PopupWindow
    private void showPopWindow(View view,String[] names) {
        // This local adapter shadows the goods adapter field and only feeds the popup list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), R.layout.adapter_simple_textview1, names);
        listview_pop.setAdapter(adapter);
        listview_pop.setOnItemClickListener(new ItemClickListener());
        // Each entry counts 40 units and the result goes through dip2px; e.g. 5 entries give 200,
        // which is below the cap of two thirds of the screen height in pixels (1280 on a 1920 px
        // screen), so the height becomes dip2px(200).
        int myheight=names.length*40;
        DisplayMetrics metri= DensityUtil.getDisplayMetrics(getActivity());
        if(myheight>metri.heightPixels*2/3){
            popupWindow.setHeight(DensityUtil.dip2px(getActivity(),metri.heightPixels*2/3));
        }else {
            popupWindow.setHeight(DensityUtil.dip2px(getActivity(), myheight));
        }
        // The popup is 4 px narrower than its anchor and opens below it.
        popupWindow.setWidth(view.getWidth()-4);
        popupWindow.showAsDropDown(view);
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Choosing a sort clears the shown rows at once, switches to replace mode and reloads
            // page 1 with the chosen order.
            popupWindow.dismiss();
            dialog.showMyDialog(getActivity());
            Up_Down_Refresh_Flag=false;
            beans.clear();
            adapter.notifyDataSetChanged();
            if(position==0){
                orderTypeStr=null;
            }else {
                orderTypeStr =orderType[position];
            }
            pageNum=1;
            getGoodsList(false,false,productCategoryId,orderTypeStr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout4:
                showPopWindow(layout4,names);
                break;

        }
    }
    //切换时弹出popwindow
    public void showMyWindows(View leftLayout) {
        // Opens the same sort popup, anchored below a view that the caller supplies.
        showPopWindow(leftLayout,names);
    }


    /**
     * Finishes whichever pull action is running: flag 0 reports NO_DATA and any other value FAIL;
     * every call in this class passes 1.
     */
    private void internetError(int flag) {
        if (Up_Down_Refresh_Flag) {
            if (flag == 0) {
                refreshLayout.loadmoreFinish(PullToRefreshLayout.NO_DATA);
            } else {
                refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        } else {
            if (flag == 0) {
                refreshLayout.refreshFinish(PullToRefreshLayout.NO_DATA);
            } else {
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        }
    }

}
