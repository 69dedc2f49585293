/*
 * Shows one quick-report article. init starts the details request through the presenter behind a
 * progress dialog. id() exposes the article id from the launching intent. success or failure
 * closes the dialog and then either fills the text or shows a toast.
 */
package com.pellevex.anjia.home.activities.express;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.presenter.express.GetExpressListPresenter;
import com.pellevex.anjia.home.presenter.express.GetExpressListPresenterImpl;
import com.pellevex.anjia.home.view.GetExpressListDetailsView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.Serializable;

/**
 * 安心快报详情：按 extra "id" 取一条快报的正文（HTML 文本）并显示。
 */
@ContentView(R.layout.activity_express_list_detail)
public class ExpressListDetailActivity extends BaseActivity implements GetExpressListDetailsView {

    @ViewInject(R.id.tv_express_content)
    private TextView tvContent;

    private GetExpressListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity joins the application's activity list here and leaves it in onDestroy, so
        // these two calls have to stay paired.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        setTitle("安心快报");
        presenter = new GetExpressListPresenterImpl(this);
        showProgressDialog("加载中...");
        presenter.getExpressListDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public int id() {
        // 调用方放入的 id 可能是 int 或 long
        Serializable id = getIntent().getSerializableExtra("id");
        // Any Number is narrowed to int, so an Integer 12 and a Long 12L both give 12; a missing
        // extra or a non-number gives 0.
        return id instanceof Number ? ((Number) id).intValue() : 0;
    }

    @Override
    public void success(String result) {
        dismissProgressDialog();
        // Html.fromHtml renders the markup as styled text; a null body clears the view instead of
        // being passed on.
        tvContent.setText(result == null ? "" : Html.fromHtml(result));
    }

    @Override
    public void failure(String smg) {
        dismissProgressDialog();
        showToast(smg);
    }
}
