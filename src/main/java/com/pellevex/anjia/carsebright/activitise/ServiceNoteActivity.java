/*
 * A two-tab help page. A ViewPager holds ServiceFragment and CommonProblemsFragment, a RadioGroup
 * acts as the tab bar, and view1 and view2 are underline bars that show which tab is active. A
 * page-change listener and a checked-change listener keep the pager and the radio buttons in step
 * from either side. Each listener also repaints the two bars, with #F97952 for the active tab and
 * #F9F9F9 for the other. Both the back text and the back image close the page.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.FragmentsAdapter;
import com.pellevex.anjia.carsebright.fragments.CommonProblemsFragment;
import com.pellevex.anjia.carsebright.fragments.ServiceFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_service_note)
public class ServiceNoteActivity extends BaseActivity implements View.OnClickListener{


    @ViewInject(R.id.rg_service)
    RadioGroup radioGroup;

    @ViewInject(R.id.service_viewPager)
    ViewPager viewPager;

    @ViewInject(R.id.view1_service)
    View view1;


    @ViewInject(R.id.view2_service)
    View view2;

    @ViewInject(R.id.service_note_back)
    TextView  tvBack;

    @ViewInject(R.id.service_note_image)
    ImageView imageBack;


    /**
     * List order sets the page index: index 0 goes with rb1_service and view1, index 1 with
     * rb2_service and view2.
     */
    private List<Fragment> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ServiceNoteActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        tvBack.setOnClickListener(this);
        imageBack.setOnClickListener(this);
       list = new ArrayList<>();
        list.add(new ServiceFragment());
        list.add(new CommonProblemsFragment());

        viewPager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(),list));
        // This click happens before the checked-change listener is attached below, so it only
        // checks the button. It does not move the pager or paint the bars, which is why the colors
        // are set by hand on the next lines.
        radioGroup.getChildAt(0).performClick();//默认是第一个RadioButton被选中
        view1.setBackgroundColor(Color.parseColor("#F97952"));//设置背景颜色
        view2.setBackgroundColor(Color.parseColor("#F9F9F9"));//设置背景颜色

        //ViewPager和RadioGroup联动
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only pages 0 and 1 exist. Any other position would leave the tabs and bars
                // unchanged.
                switch (position) {
                    case 0:
                            // check() also fires the RadioGroup listener below, which asks for the
                            // same page again and repaints the same colors. Both paths must
                            // therefore agree on the page-to-button pairing.
                            radioGroup.check(R.id.rb1_service) ;
                        view1.setBackgroundColor(Color.parseColor("#F97952"));//设置背景颜色
                        view2.setBackgroundColor(Color.parseColor("#F9F9F9"));//设置背景颜色
                        break;
                    case 1:
                            radioGroup.check(R.id.rb2_service) ;
                        view1.setBackgroundColor(Color.parseColor("#F9F9F9"));//设置背景颜色
                        view2.setBackgroundColor(Color.parseColor("#F97952"));//设置背景颜色
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button, not an index.
                switch (i) {
                    case R.id.rb1_service:
                           // Selecting a different page fires onPageSelected above, which repeats
                           // the check and colors for the same tab.
                           viewPager.setCurrentItem(0);
                        view1.setBackgroundColor(Color.parseColor("#F97952"));//设置背景颜色
                        view2.setBackgroundColor(Color.parseColor("#F9F9F9"));//设置背景颜色
                        break;
                    case R.id.rb2_service:
                            viewPager.setCurrentItem(1);
                        view1.setBackgroundColor(Color.parseColor("#F9F9F9"));//设置背景颜色
                        view2.setBackgroundColor(Color.parseColor("#F97952"));//设置背景颜色
                        break;

                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onClick(View view) {
        // Both ids close the page the same way.
        switch (view.getId()) {
            case R.id.service_note_back:
                finish();
                break;
            case R.id.service_note_image:
                finish();
                break;
        }
    }
}
