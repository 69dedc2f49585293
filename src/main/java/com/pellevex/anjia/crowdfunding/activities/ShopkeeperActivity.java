/*
 * Entry page for becoming a community crowdfunding shop owner. init first requires stored user
 * info and a bound community, meaning a non-empty name and a number other than "0"; without one it
 * offers to open community selection. With a community it shows the community's name, takes the
 * "projectid" extra and asks the presenter for an unpaid open-shop order. The answer comes back
 * through unpaidOrderExist or noUnpaidOrder on this ShopKeeperView. A WebView loads a fixed
 * introduction page, and the main button passes the project id and community number on to
 * OpenShopInformationActivity.
 */
package com.pellevex.anjia.crowdfunding.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.crowdfunding.dto.ReqUnpaidOpenShopOrderDto;
import com.pellevex.anjia.crowdfunding.presenter.ShopKeeperPresenter;
import com.pellevex.anjia.crowdfunding.presenter.ShopKeeperPresenterImpl;
import com.pellevex.anjia.crowdfunding.view.ShopKeeperView;
import com.pellevex.anjia.crowdfunding.vo.CrowdfundingInfoVo;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.activities.register.selectcell.SelectCell2Activity;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.ImageAlertDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 小区众筹店主页
 */
@ContentView(R.layout.activity_shopkeeper)
public class ShopkeeperActivity extends BaseActivity implements View.OnClickListener, ShopKeeperView {
    private static final String webview_url = "http://demo.example/web/index2.html";

    /**
     * Built at field initialisation with this activity as its view, so it reports progress,
     * messages and results through the ShopKeeperView methods below.
     */
    private ShopKeeperPresenter presenter = new ShopKeeperPresenterImpl(this);

    @ViewInject(R.id.shopkeeper_back)
    TextView backText;
    @ViewInject(R.id.button_shopkeeper)
    Button btnShopkeeper;

    @ViewInject(R.id.webView_shopkeeper)
    WebView webView;

    UserDto userDto;
    String communityName;
    String communityNumber;
    @ViewInject(R.id.community_name_shopkeeper)
    TextView community_name_shopkeeper;

    /**
     * Read from the intent only when a community is bound; otherwise it stays null.
     */
    String projectid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ShopkeeperActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        backText.setOnClickListener(this);
        btnShopkeeper.setOnClickListener(this);
        userDto = reqUserInfo();
        if (userDto == null) {
            showToast("未获取到用户信息");
            finish();
        } else {
            communityName = userDto.getCommunity_name();
            communityNumber = userDto.getCommunity_number();
            // A community number of "0" counts as unbound, like a missing name or number.
            if (!StringUtils.hasLength(communityName) || !StringUtils.hasLength(communityNumber)
                    || "0".equals(communityNumber)) {
                ImageAlertDialog dialog = new ImageAlertDialog(this).builder();
                dialog.setOnShowingListener(new ImageAlertDialog.OnShowingListener() {
                    @Override
                    public void isShowing(boolean isShowing) {
                    }
                });
                // Confirm opens community selection without finishing, so this page stays
                // underneath; cancel closes it.
                dialog.setTitle(R.drawable.nogoods).setMsg("您尚未绑定小区，请绑定小区").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(ShopkeeperActivity.this, SelectCell2Activity.class);
                        startActivity(intent1);
                    }
                })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
            } else {
                community_name_shopkeeper.setText(communityName);

                projectid = getIntent().getStringExtra("projectid");
                if (StringUtils.hasLength(projectid)) {
                    CrowdfundingInfoVo vo = new CrowdfundingInfoVo();
                    vo.setCommunity_number(communityNumber);
                    vo.setProject_id(projectid);
                    vo.setVersion("1.0");

                    // The answer arrives later through unpaidOrderExist or noUnpaidOrder, and
                    // showProgress and hideProgress are available to the presenter around the
                    // request.
                    presenter.reqUnpaidOrder(vo);
                } else {
                    showToast("项目ID为空，请稍后重试");
                    finish();
                    // Returning skips initWebview, so a missing project id closes the page without
                    // loading the web content.
                    return;
                }
            }
            // Reached in both the unbound-community branch and the normal branch, so the
            // introduction page loads even while the binding dialog is shown.
            initWebview();
        }
    }

    private void initWebview() {
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置web视图下载内容的监听器
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Null and non-HTTP(S) URLs are ignored, so only web links are handed to another
                // app.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    // 通过隐式Intent交给外部应用处理下载请求
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        webView.loadUrl(webview_url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopkeeper_back:
                finish();
                break;
            case R.id.button_shopkeeper:
                Intent intent1 = new Intent(ShopkeeperActivity.this, OpenShopInformationActivity.class);
                // projectid is null here if the user reached this button in the unbound-community
                // branch, because it was never read from the intent there.
                intent1.putExtra("projectId", projectid);
                intent1.putExtra("communityNumber", communityNumber);
                startActivity(intent1);
                break;
        }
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

    @Override
    public void unpaidOrderExist(ReqUnpaidOpenShopOrderDto.ExtrDatas ext) {
        ImageAlertDialog dialog = new ImageAlertDialog(this).builder();
        dialog.setOnShowingListener(new ImageAlertDialog.OnShowingListener() {
            @Override
            public void isShowing(boolean isShowing) {
            }
        });
        dialog.setTitle(R.drawable.nogoods).setMsg("您还有未支付的众筹项目订单，前去处理？您可以选择支付或者取消订单").setPositiveButton("立即处理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ShopkeeperActivity.this, OpenShopPayOrderActivity.class);
                intent1.putExtra("unpaidinfo", ext);
                startActivity(intent1);
                finish();
            }
        })
                .setNegativeButton("现在不想处理", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }

    @Override
    public void noUnpaidOrder() {
    }

    @Override
    public void activityFinish() {
        finish();
    }
}
