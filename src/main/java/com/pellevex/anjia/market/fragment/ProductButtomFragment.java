/*
 * Builds the bottom tab area of a product detail screen, with four child fragments stacked in
 * frame_bottom and one shown at a time. onCreate opens a child transaction and keeps it in tx, and
 * onCreateView wires the four tab labels. initView must run after the view exists: it reuses or
 * adds the children, commits tx with the first tab shown and loads that tab's data. onClick then
 * swaps visibility in a fresh transaction and restyles the labels.
 */
package com.pellevex.anjia.market.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;

/**
 * 商品详情底部TAB页
 */

public class ProductButtomFragment extends Fragment implements View.OnClickListener {

    private CarGoodsDetailTab1Fragment fragment21;
    private CarGoodsDetailTab2Fragment fragment22;
    private CarGoodsDetailTab3Fragment fragment23;
    private CarGoodsDetailTab4Fragment fragment24;
    /**
     * Begun in onCreate and committed once in initView. A transaction can be committed only once,
     * and initView's fragment21 check keeps it from running again while the children are held.
     */
    private FragmentTransaction tx;
    private TextView tab_1, tab_2, tab_3, tab_4;

    private ImageView tab1_iv, tab2_iv, tab3_iv, tab4_iv;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only one transaction is begun, even if onCreate runs while tx is already set.
        if (tx == null) {
            tx = getChildFragmentManager().beginTransaction();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_car_goods_fragment, null);
        tab_1 = (TextView) v.findViewById(R.id.tab1);
        tab_2 = (TextView) v.findViewById(R.id.tab2);
        tab_3 = (TextView) v.findViewById(R.id.tab3);
        tab_4 = (TextView) v.findViewById(R.id.tab4);


        tab1_iv = (ImageView) v.findViewById(R.id.tab1_iv);
        tab2_iv = (ImageView) v.findViewById(R.id.tab2_iv);
        tab3_iv = (ImageView) v.findViewById(R.id.tab3_iv);
        tab4_iv = (ImageView) v.findViewById(R.id.tab4_iv);

        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_4.setOnClickListener(this);
        return v;
    }

    /**
     * Runs its body only while fragment21 is unset, so repeated calls do nothing once the tabs
     * exist.
     */
    public void initView() {
        if (fragment21 == null) {
            // Goods whose type is not "general" get different labels on tabs 3 and 4.
            if(AxdApplication.getInstance().getGoodBean() !=null&& !AxdApplication.getInstance().getGoodBean().getType().equals("general")){
                tab_3.setText("服务参数");
                tab_4.setText("服务咨询");
            }
            // Children restored by the child fragment manager are found by tag and reused instead
            // of being added again.
            fragment21 = (CarGoodsDetailTab1Fragment) getChildFragmentManager().findFragmentByTag("tab1");
            fragment22 = (CarGoodsDetailTab2Fragment) getChildFragmentManager().findFragmentByTag("tab2");
            fragment23 = (CarGoodsDetailTab3Fragment) getChildFragmentManager().findFragmentByTag("tab3");
            fragment24 = (CarGoodsDetailTab4Fragment) getChildFragmentManager().findFragmentByTag("tab4");
            // If any of the four is missing, all four are created anew and added under tags "tab1"
            // to "tab4".
            if (fragment21 == null || fragment22 == null || fragment23 == null || fragment24 == null) {
                fragment21 = new CarGoodsDetailTab1Fragment();
                fragment22 = new CarGoodsDetailTab2Fragment();
                fragment23 = new CarGoodsDetailTab3Fragment();
                fragment24 = new CarGoodsDetailTab4Fragment();
                tx.add(R.id.frame_bottom, fragment21, "tab1");
                tx.add(R.id.frame_bottom, fragment22, "tab2");
                tx.add(R.id.frame_bottom, fragment23, "tab3");
                tx.add(R.id.frame_bottom, fragment24, "tab4");
            }
            tx.hide(fragment22);
            tx.hide(fragment23);
            tx.hide(fragment24);
            tx.show(fragment21);
            tx.commit();
            // loadData is posted 10 ms later, so it runs after the commit, which only schedules
            // the transaction.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment21.loadData();
                }
            }, 10);

        }

    }

    /**
     * Each click begins its own transaction because tx is already committed. It depends on
     * initView having created all four children.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        switch (v.getId()) {

            // The chosen tab's fragment is shown and the other three are hidden. Its label takes
            // the highlight colour and shows its indicator image, while the others turn grey and
            // hide theirs.
            case R.id.tab1:
                tx.hide(fragment22);
                tx.hide(fragment23);
                tx.hide(fragment24);
                tx.show(fragment21);
                tx.commit();
                tab_1.setTextColor(Color.parseColor("#FB8763"));
                tab_2.setTextColor(Color.parseColor("#494949"));
                tab_3.setTextColor(Color.parseColor("#494949"));
                tab_4.setTextColor(Color.parseColor("#494949"));

                tab1_iv.setVisibility(View.VISIBLE);
                tab2_iv.setVisibility(View.GONE);
                tab3_iv.setVisibility(View.GONE);
                tab4_iv.setVisibility(View.GONE);
                break;
            case R.id.tab2:
                tx.hide(fragment21);
                tx.hide(fragment23);
                tx.hide(fragment24);
                tx.show(fragment22);
                tx.commit();
                tab_1.setTextColor(Color.parseColor("#494949"));
                tab_2.setTextColor(Color.parseColor("#FB8763"));
                tab_3.setTextColor(Color.parseColor("#494949"));
                tab_4.setTextColor(Color.parseColor("#494949"));
                tab1_iv.setVisibility(View.GONE);
                tab2_iv.setVisibility(View.VISIBLE);
                tab3_iv.setVisibility(View.GONE);
                tab4_iv.setVisibility(View.GONE);
                break;
            case R.id.tab3:
                tx.hide(fragment21);
                tx.hide(fragment22);
                tx.hide(fragment24);
                tx.show(fragment23);
                tx.commit();
                tab_1.setTextColor(Color.parseColor("#494949"));
                tab_2.setTextColor(Color.parseColor("#494949"));
                tab_3.setTextColor(Color.parseColor("#FB8763"));
                tab_4.setTextColor(Color.parseColor("#494949"));
                tab1_iv.setVisibility(View.GONE);
                tab2_iv.setVisibility(View.GONE);
                tab3_iv.setVisibility(View.VISIBLE);
                tab4_iv.setVisibility(View.GONE);
                break;
            // Same pattern for the fourth tab.
            case R.id.tab4:
                tx.hide(fragment21);
                tx.hide(fragment23);
                tx.hide(fragment22);
                tx.show(fragment24);
                tx.commit();
                tab_1.setTextColor(Color.parseColor("#494949"));
                tab_2.setTextColor(Color.parseColor("#494949"));
                tab_3.setTextColor(Color.parseColor("#494949"));
                tab_4.setTextColor(Color.parseColor("#FB8763"));
                tab1_iv.setVisibility(View.GONE);
                tab2_iv.setVisibility(View.GONE);
                tab3_iv.setVisibility(View.GONE);
                tab4_iv.setVisibility(View.VISIBLE);
                break;
        }

    }
}
