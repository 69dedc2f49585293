/*
 * Shows one package's detail page from a MyPackagesDto passed in the intent: its name, the
 * original price struck through, the underlined price after the gift amount, the opening hours and
 * a three-image pager. A single-thread scheduled executor advances the pager every four seconds by
 * posting page indexes to a main-thread Handler, and the RadioGroup dots follow page changes.
 * Adding to the cart appends an entry to ShoppingCarActivity.cars and refreshes a badge counter.
 * The buy button opens a license-choice popup over a dimmed window. onDestroy stops the executor
 * and drops queued messages, so no page change arrives after teardown.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.ImagesAdapter;
import com.pellevex.anjia.carsebright.dao.UseShopCar;
import com.pellevex.anjia.carsebright.pay.ShoppingCarActivity;
import com.pellevex.anjia.carsebright.presenter.PackagePresenter;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.ChoiceLicensePopupWindow;
import com.pellevex.anjia.widget.badgeview.BadgeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品详细
 */
@ContentView(R.layout.activity_goodsdetailsactivity)
public class GoodsDetailsActivity extends BaseActivity {
    /**
     * Read from the "myPackagesDto" intent extra in init; initPackage and the click handlers
     * dereference it, so the extra has to be present.
     */
    private MyPackagesDto myPackagesDto;
    @ViewInject(R.id.goodsdetails__back)
    TextView backText;
    @ViewInject(R.id.viewPager_goodsdeails)
    ViewPager viewPager;
    @ViewInject(R.id.radioGroup_goodsdeails)
    RadioGroup radioGroup;
    @ViewInject(R.id.add_shopping_car)
    TextView addShoppingCar;
    @ViewInject(R.id.shopping_car_goodsdeails)
    ImageView shopcarImage;
    @ViewInject(R.id.buyButton_goodsdetails)
    Button buyButton;
    @ViewInject(R.id.text1_goodsdetails)
    TextView text1;
    @ViewInject(R.id.text2_goodsdetails)
    TextView text2;
    @ViewInject(R.id.text3_goodsdetails)
    TextView text3;
    @ViewInject(R.id.tv_open_time)
    TextView tvOpenTimes;
    @ViewInject(R.id.ll_goods_detitals)
    private LinearLayout llDetails;
    @ViewInject(R.id.lookuseRangeNum_layout)
    LinearLayout lookuseRangeNum_layout;
    private PackagePresenter packagePresenter;
    /**
     * Created on the first buy click and reused on later clicks.
     */
    private ChoiceLicensePopupWindow popupWindow;

    /**
     * Next page index for the timer; it is written on the executor thread and wraps modulo the
     * image count.
     */
    private int currentItem = 0;

    /**
     * Counts cart additions made from this screen instance and is shown on the badge; it starts at
     * zero each time the activity is created.
     */
    private int number = 0;

    String userCar;
    private String[] userCars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(GoodsDetailsActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // service is still null if setViewPager never ran.
        if (service != null) {
            service.shutdownNow();
        }
        // Clears messages queued by the timer that would otherwise still call setCurrentItem.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void init() {
        myPackagesDto = (MyPackagesDto) getIntent().getSerializableExtra("myPackagesDto");

        // OR-ing keeps the existing paint flags and only adds strike-through, marking text2 as the
        // original price.
        text2.getPaint().setFlags(text2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        text3.getPaint().setFlags(text3.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow == null) {
                    popupWindow = new ChoiceLicensePopupWindow(GoodsDetailsActivity.this, myPackagesDto);
                }

                // Dims the whole window to 40% opacity before showing the popup centered on the
                // details layout.
                WindowManager.LayoutParams lp = GoodsDetailsActivity.this.getWindow().getAttributes();
                lp.alpha = 0.4f;
                GoodsDetailsActivity.this.getWindow().setAttributes(lp);
                popupWindow.showAtLocation(llDetails, Gravity.CENTER, 0, 0);
                popupWindow.update();
            }
        });

        addShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Incremented before setShopCar so the badge shows the new total, e.g. the third
                // tap shows 3.
                number++;
                // The cart entry stores the same price-minus-gift difference shown in text3, cast
                // to int.
                ShoppingCarActivity.cars.add(new UseShopCar(myPackagesDto.getPackageName(), (int) (myPackagesDto.getPackagePrice() - myPackagesDto.getGiftAmount())));
                Toast.makeText(GoodsDetailsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                setShopCar();
            }
        });

        shopcarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoodsDetailsActivity.this, ShoppingCarActivity.class);
                startActivity(intent);
            }
        });

        // The images must be in list before startPoint runs, because the timer task takes
        // list.size() as its modulus.
        setViewPager();
        initPackage();
        lookuseRangeNum_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initPackage() {

        text1.setText(myPackagesDto.getPackageName());
        text2.setText("￥" + myPackagesDto.getPackagePrice());
        // Shows price minus gift amount with no currency sign, unlike text2's ￥ prefix.
        text3.setText((myPackagesDto.getPackagePrice() - myPackagesDto.getGiftAmount()) + "");
        // An empty or missing opening-time string falls back to a "no information" label.
        tvOpenTimes.setText(StringUtils.hasLength(myPackagesDto.getOpeningTimes()) ? "营业时间：" + myPackagesDto.getOpeningTimes() : "营业时间：暂无信息");
    }

    private void setShopCar() {
        // Each call attaches a new BadgeView to the cart icon, carrying the current count at its
        // top-left.
        BadgeView bv_top_right = new BadgeView(this);
        bv_top_right.setTargetView(shopcarImage);
        bv_top_right.setBadgeCount(number);
        bv_top_right.setBadgeGravity(Gravity.TOP | Gravity.LEFT);
    }

    /**
     * Builds three full-bleed images and hands them to ImagesAdapter, then starts the timer and
     * wires the dots.
     */
    private void setViewPager() {
        list = new ArrayList<ImageView>();

        ImageView image1 = new ImageView(this);
        image1.setImageResource(R.drawable.img_goodsdetails_bottom);
        image1.setScaleType(ImageView.ScaleType.FIT_XY);
        list.add(image1);

        ImageView image2 = new ImageView(this);
        image2.setImageResource(R.drawable.img_goodsdetails_bottom_2);
        image2.setScaleType(ImageView.ScaleType.FIT_XY);
        list.add(image2);

        ImageView image3 = new ImageView(this);
        image3.setImageResource(R.drawable.img_goodsdetails_bottom_3);
        image3.setScaleType(ImageView.ScaleType.FIT_XY);
        list.add(image3);

        ImagesAdapter adapter = new ImagesAdapter(list);
        viewPager.setAdapter(adapter);
        startPoint();
        setRadioButton();
    }

    private void setRadioButton() {
        // Clicking the first dot selects it to match the pager's initial page 0.
        radioGroup.getChildAt(0).performClick();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only pages 0 to 2 are mapped, matching the three images; any other index leaves
                // the dots unchanged.
                switch (i) {
                    case 0:
                        radioGroup.check(R.id.rb1_goodsdeails);
                        break;
                    case 1:
                        radioGroup.check(R.id.rb2_goodsdeails);
                        break;
                    case 2:
                        radioGroup.check(R.id.rb3_goodsdeails);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    //==================启动定时器，设置viewPager自动播放，每隔4秒换一页，切将图片循环

    List<ImageView> list;

    private ScheduledExecutorService service;

    /**
     * The first run is immediate (delay 0), then one runs every 4 seconds; with three images the
     * posted pages are 0, 1, 2, 0 and so on.
     */
    private void startPoint() {
        service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                // The index is captured before advancing, so the message carries the page to show
                // now.
                int pos = currentItem;
                Message msg = Message.obtain();
                msg.arg1 = pos;
                handler.sendMessage(msg);
                // Pre-increment then modulo: from 2 with three images, ++ gives 3, and 3 % 3 wraps
                // back to 0.
                currentItem = ++currentItem % list.size();

            }
        }, 0L, 4L, TimeUnit.SECONDS);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so setCurrentItem runs there while the executor thread only sends messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int pos = msg.arg1;
            viewPager.setCurrentItem(pos);
        }
    };
}
