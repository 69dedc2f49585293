/*
 * Shows the product's parameter table as rows inside a single vertical header of an otherwise
 * empty list. Views are prepared in onCreateView only when the shared product bean exists. The
 * rows are built the first time the tab becomes visible, since onHiddenChanged fills the header
 * only while it has no children. Each parameter group adds a title row followed by one name-value
 * row per entry, all from the same item layout with the unneeded parts hidden. A product without
 * parameter groups gets a single prompt row instead.
 */
package com.pellevex.anjia.market.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.market.dto.good;
import com.pellevex.anjia.market.dto.parameterEntries;
import com.pellevex.anjia.market.dto.parameterValues;
import com.pellevex.anjia.market.util.DensityUtil;

/**
 * 参数详情
 */
public class CarGoodsDetailTab3Fragment extends Fragment {

    private ListView listView;
    private good goodBean;

    private LinearLayout phoneArgLayout;
    private int theHeight;
    public static CarGoodsDetailTab3Fragment newInstance(String data) {
        CarGoodsDetailTab3Fragment fragment = new CarGoodsDetailTab3Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_car_goods_detail_tab3, container, false);
        if (AxdApplication.getInstance().getGoodBean() != null) {
            /*初始化view*/
            listView = (ListView) view.findViewById(R.id.tab2_lv);
            // Every parameter row is added to this vertical layout, which is the list's only
            // header, so scrolling the list scrolls the whole table.
            phoneArgLayout = new LinearLayout(getActivity());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            phoneArgLayout.setLayoutParams(params);
            phoneArgLayout.setOrientation(LinearLayout.VERTICAL);
            listView.addHeaderView(phoneArgLayout);
            // The adapter is null, but setting it after addHeaderView still wraps the header so
            // the header is displayed; the list has no other rows.
            listView.setAdapter(null);
            DisplayMetrics dis = DensityUtil.getDisplayMetrics(getActivity());
            theHeight = dis.heightPixels;//获取屏幕分辨率高度

        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden&& AxdApplication.getInstance().getGoodBean() != null) {
            // An empty header means nothing was built yet. After the first visit, the rows or the
            // prompt remain and are not rebuilt, so later changes to the bean do not show.
            if (phoneArgLayout.getChildCount() == 0) {
                /*获取商品详情*/
                goodBean = AxdApplication.getInstance().getGoodBean();
                parameterValues[] ParameterValues = goodBean.getParameterValues();
                if (ParameterValues != null && ParameterValues.length > 0) {
                    initWebViewData(ParameterValues);
                } else {
                    /*显示没有参数数据*/
                    setPrompt();
                }
            }

        }
    }

    private void setPrompt() {
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.no_value_layout, null);
        TextView param = (TextView) convertView.findViewById(R.id.param);
        // Type "general" gets the no-product-parameters text; any other type, null included, gets
        // the no-service-parameters text.
        if ("general".equals(goodBean.getType())) {
            param.setText("暂无商品参数.");
        } else {
            param.setText("暂无服务参数.");
        }
        phoneArgLayout.addView(convertView);
    }


    /*添加商品参数view*/
    private void initWebViewData(parameterValues[] ParameterValues) {
        for (int i = 0; i < ParameterValues.length; i++) {
            parameterValues ParameterValue = ParameterValues[i];
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.actiivty_good_arg_item, null);
            ((LinearLayout) convertView.findViewById(R.id.itemLayout)).setVisibility(View.GONE);
            TextView groupName2Tv = (TextView) convertView.findViewById(R.id.groupName2Tv);
            groupName2Tv.setVisibility(View.VISIBLE);
            groupName2Tv.setText(ParameterValue.getGroup());
            phoneArgLayout.addView(convertView);
            parameterEntries[] items = ParameterValue.getEntries();
            // Rows are appended in array order, so each group's entries follow directly under its
            // title. getEntries must return a non-null array.
            for (int j = 0; j < items.length; j++) {
                View convertView2 = LayoutInflater.from(getActivity()).inflate(R.layout.actiivty_good_arg_item, null);
                TextView groupNameTv = (TextView) convertView2.findViewById(R.id.groupNameTv);
                TextView valueTv = (TextView) convertView2.findViewById(R.id.valueTv);
                ((TextView) convertView2.findViewById(R.id.groupName2Tv)).setVisibility(View.GONE);
                groupNameTv.setText(items[j].getName() + "：");
                valueTv.setText(items[j].getValue());
                phoneArgLayout.addView(convertView2);
            }
        }

    }
}
