/*
 * Shows the user's bound community and lets them bind one or change it. init uses the cached user
 * info to pick the empty panel or the bound panel, and for a bound user asks the presenter for
 * community details. Each onStart reads a chosen community from the static Constant.communityDto
 * and then clears it. The choice is bound at once when nothing is bound yet, and only after a
 * confirmation dialog otherwise. A successful bind rewrites the cached user in SharedPreferences,
 * then either refreshes the details or closes the screen, depending on the "retain" intent extra.
 */
package com.pellevex.anjia.home.activities.register.selectcell;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.activity.SelectCommunityActivity;
import com.pellevex.anjia.dto.CommunityBundledDto;
import com.pellevex.anjia.dto.CommunityDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.my.presenter.CommunityPresenter;
import com.pellevex.anjia.my.presenter.CommunityPresenterImpl;
import com.pellevex.anjia.my.view.CommunityView;
import com.pellevex.anjia.openecc.dto.UserCommunityDto;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_selectcell2)
public class SelectCell2Activity extends BaseActivity implements CommunityView,View.OnClickListener {

	/**
	 * Created as a field initializer with this activity as its view, so it is ready before
	 * onCreate runs.
	 */
	private CommunityPresenter communityPresenter=new CommunityPresenterImpl(this);
    /**
     * Filled only in getCommunityBundleSuccess, mapping each community name to its community
     * number.
     */
    private Map<String, String> communityMaps;
    private boolean needRetain;//是否保留,保留指的是原来该界面在栈中(首页选择时)

    @ViewInject(R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @ViewInject(R.id.ll_has_data)
    private LinearLayout ll_has_data;
    @ViewInject(R.id.ll_edit)
    private LinearLayout ll_edit;
    @ViewInject(R.id.btn_add_community)
    private Button btn_add_community;
    @ViewInject(R.id.tv_group_community_name)
    private TextView tv_group_community_name;
    @ViewInject(R.id.tv_group_community_address)
    private TextView tv_group_community_address;

    private String communityName;
    /**
     * communityName and communityNumber hold the bound values from user info or the pending new
     * choice; the getters turn null into "".
     */
    private String communityNumber;
    private String address;
    private boolean isNoBind;//判断是否未绑定小区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(SelectCell2Activity.class,savedInstanceState);
        AxdApplication.addActivity(SelectCell2Activity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(SelectCell2Activity.this);
    }

    @Override
    protected void init() {
        setTitle("我的小区");
        // Without the "retain" extra this is false, so the screen finishes after a successful
        // bind.
        needRetain=getIntent().getBooleanExtra("retain",false);
        // When user info or its community name is null, neither panel's visibility is set, the
        // layout defaults stay, and isNoBind stays false, so a later pick goes through the
        // confirmation dialog.
        if(reqUserInfo() !=null && reqUserInfo().getCommunity_name()!=null){
            communityName = reqUserInfo().getCommunity_name();
            communityNumber = reqUserInfo().getCommunity_number();
            // A non-null but empty name also counts as unbound and shows the empty panel.
            isNoBind = TextUtils.isEmpty(communityName);
            if(isNoBind){
                ll_no_data.setVisibility(View.VISIBLE);
                ll_has_data.setVisibility(View.GONE);
            }else{
                ll_no_data.setVisibility(View.GONE);
                ll_has_data.setVisibility(View.VISIBLE);
                tv_group_community_name.setText(communityName);
                // The progress dialog is dismissed by either getUserComInforSuccess or
                // getUserComInforFailure.
                showProgressDialog("");
                communityPresenter.getUserComInfor();
            }
        }
        ll_edit.setOnClickListener(this);
        btn_add_community.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The edit row falls through to the add button case, so both open
            // SelectCommunityActivity.
            case R.id.ll_edit://编辑
            case R.id.btn_add_community:
                Intent toSelectCom=new Intent(SelectCell2Activity.this,SelectCommunityActivity.class);
                startActivity(toSelectCom);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and clearing the static field right
        // after reading it makes each pick be handled once.
        if(Constant.communityDto !=null){
            communityNumber = Constant.communityDto.getCommunityNumber();
            communityName = Constant.communityDto.getCommunityName();
            Constant.communityDto =null;
            if(isNoBind){
                modifyCommunity(communityNumber);
            }else{
                // Stored in a field so that the anonymous button listeners below can dismiss this
                // same dialog.
                modifyDialog = AxdDialogUtils.getDialog(SelectCell2Activity.this,R.layout.dialog_question_confirm);
                TextView tv_modify_msg = (TextView)modifyDialog.findViewById(R.id.tv_modify_msg);
                Button btn_confirm = (Button)modifyDialog.findViewById(R.id.btn_confirm);
                Button btn_cancel = (Button)modifyDialog.findViewById(R.id.btn_cancel);
                String msg = "确定修改绑定小区为"+communityName+"吗？";
                tv_modify_msg.setText(msg);
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyDialog.dismiss();
                        // Reads the communityNumber field when the click happens, which is the
                        // value set from the pick in this onStart.
                        modifyCommunity(communityNumber);
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       modifyDialog.dismiss();
                    }
                });
                modifyDialog.show();
            }

        }
    }
    private Dialog modifyDialog;

    private void modifyCommunity(String num) {
        // The offline check returns before the progress dialog is shown, so there is nothing to
        // dismiss.
        if(!NetUtil.isNetOnline()){
            showToast("网络未连接，请稍后重试！");
            return;
        }
        MobclickAgent.onEvent(getApplicationContext(),"binding_residential");//友盟统计
        showProgressDialog("提交小区中，请稍候!");
        communityPresenter.modifyCommunityBundle(num);
    }

    @Override
    public void getCommunityInfoByIdSuccess(List<CommunityDto> communityDtos) {

    }

    @Override
    public void getCommunityInfoByIdFail(String msg) {

    }

    /**
     * 我的小区绑定
     * @param communityBundledDto
     */
    @Override
    public void getCommunityBundleSuccess(CommunityBundledDto communityBundledDto) {
        // A null result is ignored and leaves communityMaps unchanged; otherwise the map is
        // rebuilt from scratch.
        if(communityBundledDto != null){
            communityMaps =new HashMap<>();
            CommunityBundledDto.extrDatas mextrDatas = communityBundledDto.getExtrDatas();
            List<CommunityBundledDto.extrDatas.list> lists = mextrDatas.getList();
            for (CommunityBundledDto.extrDatas.list communities : lists) {
                communityMaps.put(communities.getCommunityName(), communities.getCommunityNumber());
            }
        }
    }

    @Override
    public void modifyCommunityBundleSuccess(String msg) {
        dismissProgressDialog();
        showToast("设置成功!");
        // Once a bind succeeds, later picks on this screen go through the confirmation dialog
        // instead of binding directly.
        isNoBind = false;
        ll_no_data.setVisibility(View.GONE);
        ll_has_data.setVisibility(View.VISIBLE);
        UserDto userDto = reqUserInfo();
        if (userDto != null) {
            userDto.setCommunity_name(communityName);
            userDto.setCommunity_number(communityNumber);
            // The updated user is stored as "userInfo" under a name made of "user_" plus the
            // userId read from the "AXD" preferences, e.g. userId "42" gives "user_42".
            SharedPreferencesUtil.write("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "userInfo", userDto);
        }
        // When retained, the details are fetched again so the address line matches the new
        // community, and getUserComInforSuccess dismisses the progress dialog again.
        if(needRetain){
            communityPresenter.getUserComInfor();
        }else{
            finish();
        }
    }

    @Override
    public void modifyCommunityBundleFail(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public String getCommunityNo() {
        // Never returns null, so callers receive "" before any community is known.
        return communityNumber==null?"":communityNumber;
    }

    @Override
    public String getCommunityName() {
        return communityName ==null?"": communityName;
    }

    @Override
    public void getUserComInforSuccess(UserCommunityDto dto) {
        dismissProgressDialog();
        communityName = dto.getCommunity_name();
        // The three parts are joined with no separator, e.g. "广东省", "深圳市", "南山区" give "广东省深圳市南山区";
        // a null part would show as the text "null".
        address = dto.getProvince_name()+dto.getCity_name()+dto.getArea_name();
        tv_group_community_name.setText(communityName);
        tv_group_community_address.setText(address);
    }

    @Override
    public void getUserComInforFailure(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }
}
