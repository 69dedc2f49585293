/*
 * Lets the user compose and submit a complaint, suggestion or praise entry. On init it requests
 * templates with the argument "1", and the results fill a grid adapter. Tapping a template calls
 * back into setMessage, which toggles that phrase in the text box. A bottom popup picks the kind
 * and stores its code in type, and the title button submits through AddComplaintInfoPresenter,
 * which reads the content, community number and type back through the getters below. A successful
 * submit shows the returned message and closes the screen.
 */
package com.pellevex.anjia.lifepayment.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.BaseFindView;
import com.pellevex.anjia.carsebright.view.MyGridView;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.lifepayment.adapter.ComplaintsAdviceTopAdapter;
import com.pellevex.anjia.lifepayment.dto.QuestionTemplateDto;
import com.pellevex.anjia.lifepayment.presenter.AddComplaintInfoPresenter;
import com.pellevex.anjia.lifepayment.presenter.AddComplaintInfoPresenterImpl;
import com.pellevex.anjia.lifepayment.presenter.GetTemplatePresenter;
import com.pellevex.anjia.lifepayment.presenter.GetTemplatePresenterImpl;
import com.pellevex.anjia.lifepayment.view.AddComplaintInfoView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Serves as the view for both presenters and as the adapter's SetMessage callback; both presenters
 * are created in field initializers with this, so they already exist when init runs.
 */
@ContentView(R.layout.activity_complaints_advice)
public class ComplaintsAdviceActivity extends BaseActivity implements View.OnClickListener, BaseFindView<List<QuestionTemplateDto>>,
        AddComplaintInfoView,ComplaintsAdviceTopAdapter.SetMessage {
    @ViewInject(R.id.et_advice)
    private EditText etAdvice;
    @ViewInject(R.id.mgv_complaints)
    private MyGridView myGridView;
    @ViewInject(R.id.title_enter)
    private TextView titleEnter;
    @ViewInject(R.id.tv_type)
    private TextView tvType;
    @ViewInject(R.id.rl_type)
    private RelativeLayout rlType;
    private LinearLayout ll_popup;
    private PopupWindow popupWindow;
    /**
     * Decor view of the window, used only as the anchor when the type popup is shown at the
     * bottom.
     */
    private View mView;
    private ComplaintsAdviceTopAdapter adapter;
    private List<QuestionTemplateDto> list;
    private GetTemplatePresenter getTemplatePresenter = new GetTemplatePresenterImpl(this);
    private AddComplaintInfoPresenter addComplaintInfoPresenter = new AddComplaintInfoPresenterImpl(this);
    /**
     * Default kind code, the same value the rl_praise row writes; the popup rows overwrite it with
     * "0", "1" or "2".
     */
    private String type = "2";
    private UserDto userDto;
    /**
     * Stays null when there is no user info or the user has no community number, and the presenter
     * then receives null from getCommunityNumber.
     */
    private String communityNumber = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ComplaintsAdviceActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        mView = getWindow().getDecorView();
        setTitle("投诉建议");
        titleEnter.setText("发布");
        titleEnter.setTextColor(Color.parseColor("#FD906C"));
        titleEnter.setVisibility(View.VISIBLE);
        titleEnter.setOnClickListener(this);
        rlType.setOnClickListener(this);
        initBottomView();
        // Template results are delivered to onSuccess, which appends them to list and refreshes
        // the grid.
        getTemplatePresenter.getTemplateInfo("1");
        list = new ArrayList<>();
        // The adapter gets this twice, as context and as the SetMessage callback. It shares list,
        // so items appended in onSuccess appear after notifyDataSetChanged.
        adapter = new ComplaintsAdviceTopAdapter(this, list,this);
        myGridView.setAdapter(adapter);
        userDto = reqUserInfo();
        // communityNumber is only filled when a user record exists and its community number is
        // non-empty; otherwise it keeps or resets to null.
        if (EmptyUtils.isNotEmpty(userDto)){
            if (StringUtils.hasLength(userDto.getCommunity_number())){
                communityNumber = userDto.getCommunity_number();
            }else {
                communityNumber = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_type:
                // Full width and wrap-content height come from initBottomView, so the popup spans
                // the bottom edge of the window.
                popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.title_enter:
                // Blank or whitespace-only content is rejected here with a toast, and no request
                // is sent.
                if (!StringUtils.hasLength(etAdvice.getText().toString().trim())){
                    showToast("请输入您的投诉建议");
                    break;
                }
                // The presenter pulls content, community number and type through the getters at
                // this moment, so the latest popup choice is the one sent.
                addComplaintInfoPresenter.addComplaintInfo();
                break;
        }
    }

    /**
     * Builds the kind-selection popup once during init; onClick only shows it afterwards.
     */
    private void initBottomView() {
        popupWindow = new PopupWindow();
        View view = getLayoutInflater()
                .inflate(R.layout.complaints_popupwindows_item, null);
        ll_popup = (LinearLayout) view
                .findViewById(R.id.ll_popup);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable and outside-touchable lets a tap outside
        // the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view
                .findViewById(R.id.parent);
        RelativeLayout rlPraise = (RelativeLayout) view
                .findViewById(R.id.rl_praise);
        RelativeLayout rlComplaints = (RelativeLayout) view
                .findViewById(R.id.rl_complaints);
        RelativeLayout rlAdvice = (RelativeLayout) view
                .findViewById(R.id.rl_advice);
        RelativeLayout rlCancel = (RelativeLayout) view
                .findViewById(R.id.rl_cancel);
        // Tapping the popup's parent area closes it without changing type or the label.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // Each choice row sets the label, closes the popup and stores its code. These codes match
        // the ones the details screen maps back to the same labels for complaintType "0", "1" and
        // "2".
        rlPraise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvType.setText("表扬");
                popupWindow.dismiss();
                ll_popup.clearAnimation();
                type = "2";
            }
        });
        rlComplaints.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvType.setText("投诉");
                popupWindow.dismiss();
                ll_popup.clearAnimation();
                type = "0";
            }
        });
        rlAdvice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvType.setText("建议");
                popupWindow.dismiss();
                ll_popup.clearAnimation();
                type = "1";
            }
        });
        // Cancel closes the popup and leaves type and the label unchanged.
        rlCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onSuccess(List<QuestionTemplateDto> dto) {
        if (EmptyUtils.isNotEmpty(dto)) {
            // A null or empty result leaves list as it is, but the grid is still refreshed.
            list.addAll(dto);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public String getComplaintContent() {
        // Trimmed, so leading or trailing spaces are never sent.
        return etAdvice.getText().toString().trim();
    }

    @Override
    public String getCommunityNumber() {
        return communityNumber;
    }

    @Override
    public String getComplaintType() {
        return type;
    }

    @Override
    public void addComplaintInfoSuccess(String msg) {
        // Success always closes the screen, whether or not a message was returned.
        if (StringUtils.hasLength(msg)){
            showToast(msg);
        }
        finish();
    }

    @Override
    public void addComplaintInfoFailure(String msg) {
        // On failure the screen stays open with the text intact so the user can submit again.
        if (StringUtils.hasLength(msg)){
            showToast(msg);
        }
    }

    @Override
    public void setMessage(String msg) {
        // Toggles a template phrase. If the box holds "AB" and msg is "B", the box becomes "A";
        // tapping "B" again gives "AB"; an empty box becomes just "B".
        String msgTitle = etAdvice.getText().toString().trim();
        if (StringUtils.hasLength(msgTitle)){
            if (msgTitle.contains(msg)){
                // replace removes every occurrence of msg, not only the last one appended.
                String reolaceMsg = msgTitle.replace(msg,"");
                etAdvice.setText(reolaceMsg);
            }else {
                // Appends with no separator to the trimmed text, so trailing spaces the user typed
                // are dropped.
                etAdvice.setText(etAdvice.getText().toString().trim()+msg);
            }
        }else {
            etAdvice.setText(msg);
        }

    }
}
