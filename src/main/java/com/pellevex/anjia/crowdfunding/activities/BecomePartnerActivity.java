/*
 * Shows one crowdfunding project that the user can join as a partner. Three ring gauges show
 * partner count, funding progress and remaining days, above an embedded web page. init reads the
 * project id from the intent and asks MyProjectPresenter for the project data. It also asks
 * ShopKeeperPresenter whether an unpaid order exists, and both presenters answer through the
 * MyProjectView and ShopKeeperView callbacks below. selectMyProjectSuccess fills the gauges and
 * only then wires the back and join buttons. If an unpaid order exists, the user is sent to
 * payment or the screen closes.
 */
package com.pellevex.anjia.crowdfunding.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.crowdfunding.dto.ReqUnpaidOpenShopOrderDto;
import com.pellevex.anjia.crowdfunding.presenter.MyProjectPresenter;
import com.pellevex.anjia.crowdfunding.presenter.MyProjectPresenterImpl;
import com.pellevex.anjia.crowdfunding.presenter.ShopKeeperPresenter;
import com.pellevex.anjia.crowdfunding.presenter.ShopKeeperPresenterImpl;
import com.pellevex.anjia.crowdfunding.view.MyProjectView;
import com.pellevex.anjia.crowdfunding.view.ShopKeeperView;
import com.pellevex.anjia.crowdfunding.vo.CrowdfundingInfoVo;
import com.pellevex.anjia.dto.MyProjectDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.ImageAlertDialog;
import com.pellevex.anjia.widget.progressview.RoundProgressBar;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 成为合伙人界面
 */
@ContentView(R.layout.activity_become_partner)
public class BecomePartnerActivity extends BaseActivity implements View.OnClickListener,MyProjectView,ShopKeeperView{
    @ViewInject(R.id.becom_peartner_back)
    TextView becom_peartner_back;
    @ViewInject(R.id.community_name_become_partrer)
    TextView communityName;
    @ViewInject(R.id.targetMoney_txt)
    TextView allMoneys;
    @ViewInject(R.id.senseMoney_txt)
    TextView moneys;
    @ViewInject(R.id.becom_peartner_progress)
    RoundProgressBar becomPeartnerProgress;
    @ViewInject(R.id.peartnerNum_progress)
    RoundProgressBar peartnerNumProgress;
    @ViewInject(R.id.residueDay_progress)
    RoundProgressBar residueDayProgress;
    @ViewInject(R.id.button_become_partner)
    Button button;
    @ViewInject(R.id.rv_bottom)
    RelativeLayout rvBotton;
    @ViewInject(R.id.btn_becom_peartner)
    RelativeLayout rvButton;
    @ViewInject(R.id.title)
    RelativeLayout rvTitle;
    @ViewInject(R.id.scrollView_become_partner)
    ScrollView scrollView;
    @ViewInject(R.id.become_top)
    TextView backTop;
    @ViewInject(R.id.becom_peartner_web)
    WebView webView;
    private MyProjectPresenter presenter;
    UserDto userDto;
    /**
     * Last project list from the presenter; only its first entry is ever read.
     */
    private List<MyProjectDto> list;
    /**
     * Created with this activity as its view, so unpaid-order results come back through
     * unpaidOrderExist or noUnpaidOrder.
     */
    private ShopKeeperPresenter presenter1=new ShopKeeperPresenterImpl(this);
    /**
     * Project id from the launching intent's "projectid" extra, also returned by getProjectId.
     */
    private String projectid;
    /**
     * First project of the loaded list, passed to PartnerInfoActivity when joining; it is null
     * until selectMyProjectSuccess runs.
     */
    private MyProjectDto myProjectDto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(BecomePartnerActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        //因为是竖向滑动的布局所以不能写死高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The bottom area and web view get the screen height left after the button bar and title
        // bar, so the page fills one screen inside the vertical scroll; for example, a 1920 px
        // screen with a 150 px button bar and a 120 px title gives 1650.
        int height = dm.heightPixels - rvButton.getLayoutParams().height - rvTitle.getLayoutParams().height;

        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(width, height);
        rvBotton.setLayoutParams(bottomParams);

        // The web view's own LinearLayout params are reused so its width and other settings are
        // kept and only the height changes.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
        linearParams.height = height;
        webView.setLayoutParams(linearParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        projectid = getIntent().getStringExtra("projectid");
        list = new ArrayList<>();
        presenter = new MyProjectPresenterImpl(this);
        // Project data comes back asynchronously through selectMyProjectSuccess or
        // selectMyProjectFailure.
        presenter.selectMyProject();
        webView.loadUrl("http://web.example/demo/web/index.html");
        webView.setWebViewClient(new CustomWebViewClient());
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the page, and wide viewport with overview
        // mode scales the page to the view width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Without a project id there is nothing to check unpaid orders for, so the user sees a
        // toast and the screen closes.
        if (!StringUtils.hasLength(projectid)){
            showToast("项目ID为空，请稍后重试");
           finish();
        }else {
            userDto = reqUserInfo();
            CrowdfundingInfoVo v = new CrowdfundingInfoVo();
            // The community number is only sent when the user has one, while the project id and
            // version are always set.
            if (userDto.getCommunity_number() != null) {
                v.setCommunity_number(userDto.getCommunity_number());
            }
            v.setProject_id(projectid);
            v.setVersion("1.0");
            presenter1.reqUnpaidOrder(v);
            // While a finger is down or moving on the web view, the ScrollView is told not to
            // intercept, so the page can scroll itself; on ACTION_UP interception is allowed
            // again. Returning false leaves the event to the web view's own handling.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction()==MotionEvent.ACTION_UP){
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    }else {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
            // Back-to-top is only wired when a project id is present.
            backTop.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.becom_peartner_back:
                finish();
                break;
            case R.id.button_become_partner:
                // Both texts are built the same way from whole numbers in selectMyProjectSuccess,
                // so equal strings mean the raised amount has reached the target; for example,
                // "￥5000" against "￥5000" blocks joining.
                if (allMoneys.getText().toString().equals(moneys.getText().toString())){
                    showToast("众筹已满");
                }else {
                    Intent intent=new Intent(this,PartnerInfoActivity.class);
                    // The dto travels as an intent extra, so it must be Serializable or
                    // Parcelable.
                    intent.putExtra("myProjectDto",myProjectDto);
                    startActivity(intent);
                }
                break;
            case  R.id.become_top:
                scrollView.getScaleY();
                scrollView.scrollTo(0,0);
                break;
        }
    }

    /**
     * Fills the screen from the first project only, then enables the back and join buttons, so
     * taps on them before data arrives do nothing.
     */
    @Override
    public void selectMyProjectSuccess(List<MyProjectDto> myProjectDtos) {
        list=myProjectDtos;
        myProjectDto = myProjectDtos.get(0);
       int partner = list.get(0).getPartner_count();
        LogUtil.d("当前人数-----"+partner);
        int days = list.get(0).getCrowdfunding_days();
       int money=list.get(0).getCrowdfunding_amount();
        int allMoney=list.get(0).getPartner_amount();
        // The funding percent is raised divided by target, times 100, truncated by the int cast:
        // 3000 of 10000 gives 0.3, then 30.
        double v = (double)money / (double)allMoney;
        double v1 = v * 100;
        LogUtil.d("radio-------"+(int)(v1));
        // Max and progress are both set to the partner count, so the ring is always full and acts
        // as a counter labelled 人; zero partners gives max 0 and progress 0.
        if (partner == 0) {
            peartnerNumProgress.setMax(0);
            peartnerNumProgress.setProgress(0);
            peartnerNumProgress.setShowType(1);
            peartnerNumProgress.setEmployer("人");
        }else {
            peartnerNumProgress.setMax(partner);
            peartnerNumProgress.setProgress(partner);
            peartnerNumProgress.setShowType(1);
            peartnerNumProgress.setEmployer("人");
        }
        // When raised equals target the ring is forced to 100 with 已成功; otherwise it shows the
        // truncated percent with 众筹中.
        if (money == allMoney) {
            becomPeartnerProgress.setEmployer("已成功");
            becomPeartnerProgress.setProgress(100);
            becomPeartnerProgress.setShowType(2);
        }else {
            becomPeartnerProgress.setEmployer("众筹中");
            becomPeartnerProgress.setProgress((int) (v1));
            becomPeartnerProgress.setShowType(2);
        }
        // Remaining days use the same full-ring counter style as the partner count.
        residueDayProgress.setMax(days);
        residueDayProgress.setProgress(days);
        residueDayProgress.setShowType(1);
        residueDayProgress.setEmployer("天");

        becom_peartner_back.setOnClickListener(this);
        button.setOnClickListener(this);
        allMoneys.setText("￥"+allMoney);
        moneys.setText("￥"+money);
        communityName.setText(list.get(0).getCommunity_name());
    }

    @Override
    public void selectMyProjectFailure(String msg) {
        finish();
        showToast(msg);
    }

    /**
     * Answers MyProjectView's status query with a fixed 0.
     */
    @Override
    public int getProjectStatus() {
        return 0;
    }

    @Override
    public String getProjectId(){
        return projectid;
    }

    /**
     * Either choice in the dialog closes this screen; the positive one first opens
     * PartnerPayActivity with the unpaid order data under "unpaidinfo".
     */
    @Override
    public void unpaidOrderExist(final ReqUnpaidOpenShopOrderDto.ExtrDatas ext) {
        final ImageAlertDialog dialog= new ImageAlertDialog(BecomePartnerActivity.this).builder();
        dialog.setOnShowingListener(new ImageAlertDialog.OnShowingListener() {
            @Override
            public void isShowing(boolean isShowing) {
            }
        });
        dialog.setTitle(R.drawable.nogoods).setMsg("您还有未支付的众筹项目订单，前去支付？")
                .setPositiveButton("去支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(BecomePartnerActivity.this,PartnerPayActivity.class);
                        intent.putExtra("unpaidinfo",ext);
                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton("现在不想支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();
    }

    /**
     * With no unpaid order nothing extra happens, and the page stays as loaded.
     */
    @Override
    public void noUnpaidOrder() {

    }

    @Override
    public void activityFinish() {
        finish();
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候……");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }
    /**
     * Only delegates to the default touch handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
    }
}
