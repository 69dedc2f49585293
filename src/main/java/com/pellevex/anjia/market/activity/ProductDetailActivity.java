/*
 * Hosts the product or service detail screen: a top fragment and a bottom fragment placed in a
 * DragLayout. The bottom fragment's view is set up only when the user drags to the next page. The
 * activity owns the bottom bar. It forwards retry, insurance and pay taps to ProductTopFragment
 * and offers public methods that change the price text, the buttons and the loading and empty
 * views. onDestroy resets the application-wide good bean to null.
 */
package com.pellevex.anjia.market.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.market.fragment.ProductButtomFragment;
import com.pellevex.anjia.market.fragment.ProductTopFragment;
import com.pellevex.anjia.market.widget.DragLayout;

/**
 * 商品/服务详情主界面
 *
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    private DragLayout draglayout;
    private ProductTopFragment topFragment;
    private ProductButtomFragment buttomFragment;
    /**
     * Replaced in initView by the "goodId" extra, which is null if the extra is absent. getGoodID
     * exposes this value to other code.
     */
    private String goodID = "";
    //显示需支付金额
    private TextView tv_add_2_car;
    private TextView tv_pay;
    private View layout_bottom;

    //购买投保界面按钮
    private View tv_bgggggg;
    private String productType;


    private FrameLayout frameLayout;
    private ImageView loadImage;
    private RelativeLayout rl_no_goods;

    @Override
    protected void init() {
        setContentView(R.layout.activity_product_detail_main_layout);
        initView();
    }


    private void initView() {
        goodID = getIntent().getStringExtra("goodId");
        topFragment = new ProductTopFragment();
        buttomFragment = new ProductButtomFragment();
        try {
            // If the commit throws, the activity finishes and returns at once, so none of the
            // views below are bound.
            getSupportFragmentManager().beginTransaction().add(R.id.first, topFragment).add(R.id.second, buttomFragment).commit();
        }catch (Exception e){
            e.printStackTrace();
            finish();
            return;
        }
        // Calls buttomFragment.initView each time the layout reports a drag to the next page.
        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                buttomFragment.initView();
            }
        };
        draglayout = (DragLayout) findViewById(R.id.draglayout);
        draglayout.setNextPageListener(nextIntf);
        tv_add_2_car = (TextView) findViewById(R.id.tv_add_2_car);
        tv_bgggggg = findViewById(R.id.tv_bgggggg);
        tv_bgggggg.setOnClickListener(this);
        layout_bottom = findViewById(R.id.layout_bottom);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        loadImage = (ImageView) findViewById(R.id.loadImage);
        rl_no_goods = (RelativeLayout) findViewById(R.id.rl_no_goods);
        frameLayout.setOnClickListener(this);
        productType = getIntent().getStringExtra("productType");
        // "service" gives the service title, and any other value, null included, gives the product
        // title.
        if ("service".equals(productType)) {
            setTitle("服务详情");
        }else {
            setTitle("商品详情");
        }
    }

    public String getGoodID() {
        return goodID;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the frame hides the loading image and the no-goods panel and asks the top
            // fragment to load the product again.
            case R.id.frameLayout:
                loadImage.setVisibility(View.GONE);
                rl_no_goods.setVisibility(View.GONE);
                topFragment.LoadProductDetailAgain();
                break;
            case R.id.tv_bgggggg:
                topFragment.ToInsurancePage();
                break;
            case R.id.tv_pay:
                topFragment.payAction();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.getInstance().setGoodBean(null);
    }

    public void openPhotoList() {
        topFragment.showPhotoList();
    }

    /**
     * Hides the frame, which also removes its tap-to-retry target.
     */
    public void setFrameLayout() {
        frameLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the loading image and the no-goods panel together. The frame tap above hides them both
     * again.
     */
    public void setLoadImageVISIBLE() {
        loadImage.setVisibility(View.VISIBLE);
        rl_no_goods.setVisibility(View.VISIBLE);
    }


    /**
     * For example, "99.00" is shown as "需支付：￥99.00".
     */
    public void setTotalPrice(String totalPrice) {
        tv_add_2_car.setText("需支付：￥" + totalPrice);
    }

    /**
     * Swaps the bottom bar for the insurance button.
     */
    public void setViewHideOrShow() {
        tv_bgggggg.setVisibility(View.VISIBLE);
        layout_bottom.setVisibility(View.GONE);
    }

}
