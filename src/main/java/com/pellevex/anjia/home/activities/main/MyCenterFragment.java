/*
 * Runs the personal-center tab: it shows the signed-in user's name, avatar, VIP badge and daily
 * sign-in state, and sends taps to other screens. On start it checks Constant.isLogin, then fills
 * the header from the per-user SharedPreferences records, or shows a login prompt. It then asks
 * MainUIPresenterImpl to refresh the user, which calls back Success to redraw the header. Sign-in
 * taps go to UserSignPresenter, which calls back userSignSuccess or userSignFailure. isResumed
 * stops a late refresh from redrawing the views after onPause.
 */
package com.pellevex.anjia.home.activities.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.activity.CommentariesCollectActivity;
import com.pellevex.anjia.axdhelp.activity.HelpMainPageActivity;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.register.selectcell.SelectCell2Activity;
import com.pellevex.anjia.home.presenter.main.MainUIPresenterImpl;
import com.pellevex.anjia.home.view.MainUIView;
import com.pellevex.anjia.lock.lockmanage.activities.LockManagerListActivity;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.my.activities.MyCarsActivity;
import com.pellevex.anjia.my.activities.MyCruisesActivity;
import com.pellevex.anjia.my.activities.MyIntegralActivity;
import com.pellevex.anjia.my.activities.MyProfileActivity;
import com.pellevex.anjia.my.activities.MyWalletActivity;
import com.pellevex.anjia.my.activities.OpinionTicklingActivity;
import com.pellevex.anjia.my.activities.OrderActivity;
import com.pellevex.anjia.my.activities.SettingActivity;
import com.pellevex.anjia.my.activities.ShareAxdActivity;
import com.pellevex.anjia.my.dto.UserSignDto;
import com.pellevex.anjia.my.presenter.UserSignPresenter;
import com.pellevex.anjia.my.presenter.UserSignPresenterImpl;
import com.pellevex.anjia.my.view.UserSignView;
import com.pellevex.anjia.openecc.activity.OpenEccActivity;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.voice.activity.DeviceListActivity;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.CircularImageView;
import com.pellevex.anjia.widget.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Serves as its own click listener for every tappable row and as the view for both presenters, so
 * presenter callbacks land directly on this fragment.
 */
public class MyCenterFragment extends BaseFragment implements View.OnClickListener, MainUIView, UserSignView {
    private CircularImageView mPersonPhoto;
    private RelativeLayout mRlLoginInfo;
    private TextView mTvClickLogin;
    private TextView mTvMyUserName;
    private TextView mTvContinuousDays;
    private View mImgMyIsVip;
    private TextView mTvSign;
    private View dotBangBang;

    /**
     * True from onStart until onPause. Success only redraws while this flag is set.
     */
    private boolean isResumed = false;

    /**
     * Cached copy of the stored user record, reloaded on each updateView. The sign-in tap and
     * getCommunityNumber read it, so it stays null until a signed-in user with stored info has
     * been shown.
     */
    private UserDto mUserDto;

    /**
     * Both presenters get this fragment as their view, and their callbacks (showProgress, Success,
     * userSignSuccess and the rest) come back to the methods below.
     */
    private MainUIPresenterImpl mainUIPresenter = new MainUIPresenterImpl(this);
    private UserSignPresenter mSignPresenter = new UserSignPresenterImpl(this);

    /**
     * Loaded once in onCreateView and swapped by changSignView, so toggling the sign state does
     * not reload resources.
     */
    private Drawable drawableSign, drawableSignSuccess;

    /**
     * Set from getActivity() in onCreateView. It is used as the Context for preferences-backed
     * image loading, status-bar sizing, dialogs and intents.
     */
    private Context mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned before gridentStatusBar, which reads the status-bar height through this
        // context.
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_my_center, container, false);

        assignViews(view);
        gridentStatusBar(view);

        drawableSign = getResources().getDrawable(R.drawable.icon_daily_sign);
        drawableSignSuccess = getResources().getDrawable(R.drawable.icon_daily_sign_success);
        drawableSignSuccess.setBounds(0, 0, drawableSignSuccess.getMinimumWidth(), drawableSignSuccess.getMinimumHeight());//这样才能真正使图片显示为我们设置的大小
        drawableSign.setBounds(0, 0, drawableSign.getMinimumWidth(), drawableSign.getMinimumHeight());//这样才能真正使图片显示为我们设置的大小

        return view;
    }

    /**
     * Looks up the header and menu views and registers this fragment as the listener on each
     * tappable one. Each shortcut's inner item and its wrapper both get the listener, and onClick
     * maps both ids to the same target, so a tap anywhere on the tile opens the same screen.
     */
    private void assignViews(View view) {

        mPersonPhoto = (CircularImageView) view.findViewById(R.id.iv_person_center_avatar_middle);
        mRlLoginInfo = (RelativeLayout) view.findViewById(R.id.rl_login_info);
        mTvClickLogin = (TextView) view.findViewById(R.id.tv_click_login);
        mTvMyUserName = (TextView) view.findViewById(R.id.tv_my_user_name);
        mImgMyIsVip = view.findViewById(R.id.img_my_is_vip);
        mTvContinuousDays = (TextView) view.findViewById(R.id.tv_continuous_days);

        LinearLayout mLlSign = (LinearLayout) view.findViewById(R.id.ll_sign);
        mTvSign = (TextView) view.findViewById(R.id.tv_sign);

        LinearLayout mRlMyWallet = (LinearLayout) view.findViewById(R.id.ll_my_wallet);
        LinearLayout mRlMyCard = (LinearLayout) view.findViewById(R.id.ll_my_card);
        LinearLayout mLlMyIntegrals = (LinearLayout) view.findViewById(R.id.ll_my_integrals);
        RelativeLayout mLlBangBang = (RelativeLayout) view.findViewById(R.id.ll_bang_bang);
        LinearLayout mRlMyWalletWrapper = (LinearLayout) view.findViewById(R.id.ll_my_wallet_wrapper);
        LinearLayout mRlMyCardWrapper = (LinearLayout) view.findViewById(R.id.ll_my_card_wrapper);
        LinearLayout mLlMyIntegralsWrapper = (LinearLayout) view.findViewById(R.id.ll_my_integrals_wrapper);
        LinearLayout mLlBangBangWrapper = (LinearLayout) view.findViewById(R.id.ll_bang_bang_wrapper);
        dotBangBang = view.findViewById(R.id.view_dot_bang_bang);

        LinearLayout mLlMyVillage = (LinearLayout) view.findViewById(R.id.ll_my_village);
        LinearLayout mLlMyDoorLock = (LinearLayout) view.findViewById(R.id.ll_my_door_lock);
        LinearLayout mLlMyCar = (LinearLayout) view.findViewById(R.id.ll_my_car);
        LinearLayout mLlMyVoice = (LinearLayout) view.findViewById(R.id.ll_my_voice);

        RelativeLayout mRlMyOrder = (RelativeLayout) view.findViewById(R.id.rl_my_order);
        RelativeLayout mRlComment = (RelativeLayout) view.findViewById(R.id.rl_comment);
        RelativeLayout mRlOpenEcc = (RelativeLayout) view.findViewById(R.id.rl_open_ecc);
        RelativeLayout mRlMyOpinion = (RelativeLayout) view.findViewById(R.id.rl_my_opinion);
        RelativeLayout mRlShare = (RelativeLayout) view.findViewById(R.id.rl_share);
        RelativeLayout mRlMySetting = (RelativeLayout) view.findViewById(R.id.rl_my_setting);

        mPersonPhoto.setOnClickListener(this);
        mTvClickLogin.setOnClickListener(this);
        mLlSign.setOnClickListener(this);
        mRlMyWallet.setOnClickListener(this);
        mRlMyCard.setOnClickListener(this);
        mLlMyIntegrals.setOnClickListener(this);
        mLlBangBang.setOnClickListener(this);
        mRlMyWalletWrapper.setOnClickListener(this);
        mRlMyCardWrapper.setOnClickListener(this);
        mLlMyIntegralsWrapper.setOnClickListener(this);
        mLlBangBangWrapper.setOnClickListener(this);
        mLlMyVillage.setOnClickListener(this);
        mLlMyDoorLock.setOnClickListener(this);
        mLlMyCar.setOnClickListener(this);
        mLlMyVoice.setOnClickListener(this);
        mRlMyOrder.setOnClickListener(this);
        mRlComment.setOnClickListener(this);
        mRlOpenEcc.setOnClickListener(this);
        mRlMyOpinion.setOnClickListener(this);
        mRlShare.setOnClickListener(this);
        mRlMySetting.setOnClickListener(this);
    }

    /**
     * Sets the toolbar's height to the status-bar height, so the toolbar acts as a spacer under
     * the system bar. The cast requires the toolbar's parent to be an AppBarLayout; any other
     * parent throws ClassCastException.
     */
    private void gridentStatusBar(final View view) {

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(mActivity);
        toolbar.setLayoutParams(lp);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set here in onStart rather than onResume. It is cleared in onPause, so a refresh that
        // completes while paused-but-started is ignored until the next onStart.
        isResumed = true;

        // Shows the cached profile at once, then requests fresh data. When that arrives, Success
        // calls updateView again.
        if (Constant.isLogin) {
            updateView();

            // 更新个人信息
            mainUIPresenter.user();

        } else {
            noInfoView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        isResumed = false;
    }

    /**
     * Logged-out state: sign button back to "签到", account block hidden, login prompt shown and the
     * default avatar restored.
     */
    private void noInfoView() {
        changSignView(false);
        mRlLoginInfo.setVisibility(View.GONE);
        mTvClickLogin.setVisibility(View.VISIBLE);
        mPersonPhoto.setImageResource(R.drawable.img_head);
    }

    /**
     * Shows the account block first. If no stored user record is found, the name, avatar and VIP
     * views keep whatever they showed before.
     */
    private void updateView() {
        mRlLoginInfo.setVisibility(View.VISIBLE);
        mTvClickLogin.setVisibility(View.GONE);
        // 获取登录后的用户信息
        mUserDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "userInfo", UserDto.class, null);
        if (mUserDto != null) {

            // Name priority: nickname if not empty, else the masked user name from userNameFormat,
            // else "未知".
            mTvMyUserName.setText(EmptyUtils.isNotEmpty(mUserDto) ? (EmptyUtils.isNotEmpty(mUserDto.getNickname()) ? mUserDto.getNickname() : (EmptyUtils.isNotEmpty(mUserDto.getUserName()) ? userNameFormat() : "未知")) : "未知");

            // 用户头像
            initAvatar();

            //VIP
            initVIPView();

            //签到
            initSign();

        }
    }

    /**
     * 用户头像
     */
    private void initAvatar() {
        // The avatar comes from the stored login record (its extra data), not from the user record
        // read in updateView.
        LoginDto mLoginDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "loginInfo", LoginDto.class, null);
        if (mLoginDto != null && StringUtils.hasLength(mLoginDto.getExtrDatas().getAvatar())) {
            String url = "";
            // Absolute URLs are used as they are; "https" also matches this prefix. Any other
            // value is treated as a path and prefixed with Constant.Gateway.FirlUrl.
            if (mLoginDto.getExtrDatas().getAvatar().startsWith("http")) {
                url = mLoginDto.getExtrDatas().getAvatar();
            } else {
                url = Constant.Gateway.FirlUrl + mLoginDto.getExtrDatas().getAvatar();
            }
            // img_head is used both while loading and on error, so a failed load looks the same as
            // having no avatar.
            ImageUtils.loadImage(mActivity, url, mPersonPhoto, R.drawable.img_head, R.drawable.img_head);
        } else {
            mPersonPhoto.setImageResource(R.drawable.img_head);
        }
    }

    /**
     * Keeps the first 3 and everything from index 7 on. An 11-digit name "13812345678" becomes
     * "138****5678". A user name shorter than 7 characters is shown as it is.
     */
    private String userNameFormat() {
        if (mUserDto.getUserName().length() < 7) {
            return mUserDto.getUserName();
        }
        // For exactly 7 characters, substring(7) is empty, so "abcdefg" becomes "abc****".
        return mUserDto.getUserName().substring(0, 3) + "****" + mUserDto.getUserName().substring(7);
    }

    /**
     * VIP
     */
    private void initVIPView() {

        // The badge is shown only when getVip() is exactly 1. Any other value hides it.
        mImgMyIsVip.setVisibility(EmptyUtils.isNotEmpty(mUserDto) ? (mUserDto.getVip() == 1 ? View.VISIBLE : View.GONE) : View.GONE);
    }

    /**
     * 签到
     */
    private void initSign() {

        changSignView(mUserDto.getIsSign() != 0);//已签到： mUserDto.getIsSign() != 0 ，未签到：mUserDto.getIsSign() == 0
        mTvContinuousDays.setText("连续签到" + 1 + "天");
    }

    /**
     * Switches between the signed ("明天再来") and unsigned ("签到") label and its left icon.
     * setCompoundDrawables draws with the bounds set in onCreateView, so this must not run before
     * the drawables are loaded.
     */
    private void changSignView(boolean isSignSuccess) {

        mTvSign.setText(isSignSuccess ? "明天再来" : "签到");
        mTvSign.setCompoundDrawables(isSignSuccess ? drawableSignSuccess : drawableSign, null, null, null);
    }

    /**
     * Asks the user to bind a community first. Confirm closes the dialog and opens
     * SelectCell2Activity; cancel only closes it.
     */
    private void gotoBindCommunity(final Activity act) {
        final AlertDialog alertDialog = new AlertDialog(act).builder();
        alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
            @Override
            public void isShowing(boolean isShowing) {
            }
        });
        alertDialog
                .setTitle("提示")
                .setMsg("您还没有绑定小区，请先去绑定小区！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismissDialog();
                        Intent intent = new Intent(act, SelectCell2Activity.class);
                        startActivity(intent);


                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismissDialog();
            }
        }).show();

    }

    /**
     * Each case picks a target Activity class, and one startActivity at the end launches it. Cases
     * that must not navigate leave clz null. The wallet, card, points, community, car, voice,
     * order, opinion, share and settings entries open without a login check. The remaining entries
     * go to LoginActivity when Constant.isLogin is false.
     */
    @Override
    public void onClick(View view) {

        Class clz = null;
        switch (view.getId()) {
            case R.id.iv_person_center_avatar_middle://头像
            // The login prompt and the avatar both open MyProfileActivity, even when logged out.
            case R.id.tv_click_login:
                // 个人资料
                clz = MyProfileActivity.class;
                break;
            case R.id.ll_my_wallet://我的钱包
            case R.id.ll_my_wallet_wrapper:
                clz = MyWalletActivity.class;
                break;
            case R.id.ll_my_card://我的一卡通
            case R.id.ll_my_card_wrapper:
                clz = MyCruisesActivity.class;
                break;
            case R.id.ll_my_integrals://我的积分
            case R.id.ll_my_integrals_wrapper:
                clz = MyIntegralActivity.class;
                break;
            case R.id.ll_bang_bang:
            case R.id.ll_bang_bang_wrapper:
                if (Constant.isLogin) {
                    clz = HelpMainPageActivity.class;
                } else {
                    clz = LoginActivity.class;
                }
                break;
            case R.id.ll_my_village://我的小区
                clz = HouseAndEntranceGuardActivity.class;
                // Records an analytics event before the navigation at the end of the method.
                MobclickAgent.onEvent(mActivity.getApplicationContext(), "click_my_community");
                break;
            case R.id.ll_my_door_lock://智能门禁
                if (Constant.isLogin) {
                    clz = LockManagerListActivity.class;
                    // Each branch breaks on its own, so there is no fall-through into the car
                    // case.
                    break;
                } else {
                    clz = LoginActivity.class;
                    break;
                }
            case R.id.ll_my_car://我的车辆
                clz = MyCarsActivity.class;
                break;
            case R.id.ll_my_voice:
                clz = DeviceListActivity.class;
                break;
            case R.id.rl_my_order://我的订单
                clz = OrderActivity.class;
                break;
            case R.id.rl_comment://我的评论
                if (!Constant.isLogin) {
                    clz = LoginActivity.class;
                    break;
                }
                clz = CommentariesCollectActivity.class;
                break;
            case R.id.rl_open_ecc:
                if (!Constant.isLogin) {
                    clz = LoginActivity.class;
                    break;
                }
                clz = OpenEccActivity.class;
                break;
            case R.id.rl_my_opinion://我的意见
                clz = OpinionTicklingActivity.class;
                break;
            case R.id.rl_share://分享
                clz = ShareAxdActivity.class;
                break;
            case R.id.rl_my_setting://设置
                clz = SettingActivity.class;
                break;
            // When logged in, clz stays null: the tap either shows the bind-community dialog or
            // starts a sign-in request, and never navigates.
            case R.id.ll_sign://签到
                if (!Constant.isLogin) {
                    clz = LoginActivity.class;
                    break;
                }
                // With no cached user record, a logged-in tap does nothing.
                if (mUserDto != null) {
                    String communityName = mUserDto.getCommunity_name();
                    // A null or empty community name means no community is bound, so the sign-in
                    // request is not sent.
                    if ("".equals(communityName) || communityName == null) {
                        gotoBindCommunity((Activity) mActivity);
                    } else {
                        // 签到
                        mSignPresenter.userSign();
                    }

                }

                break;
            default:
                break;
        }
        if (clz != null) {
            Intent intent = new Intent(mActivity, clz);
            startActivity(intent);
        }
    }


    @Override
    public void showProgress() {
        showProgressDialog("", mActivity);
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
     * Callback for mainUIPresenter.user(). updateView re-reads the stored records, and skipping it
     * while not started avoids touching a fragment the user has left.
     */
    @Override
    public void Success() {
        if (isResumed) {
            updateView();
        }
    }

    @Override
    public void Fail() {

    }

    /**
     * Supplies the sign presenter with the community number from the cached user, or "" when none
     * has been loaded.
     */
    @Override
    public String getCommunityNumber() {
        return mUserDto == null ? "" : mUserDto.getCommunity_number();
    }

    /**
     * Shows the success dialog, marks the button as signed, then refreshes the user so the stored
     * sign state catches up. The text depends on the reply: with no points flag it is a plain
     * success line; with points "0" it is success plus the reminder to sign within getCycle()
     * days; otherwise it names the points. For example, point "5" and cycle 7 give
     * "恭喜你，可获得5个会员积分。…记得7天至少签到一次哦。".
     */
    @Override
    public void userSignSuccess(UserSignDto dto) {

        final AxdDialogUtils dialog = AxdDialogUtils.getDialog(mActivity, R.layout.dialog_sign_success);
        Button btn = (Button) dialog.findViewById(R.id.btn_confirm);
        ImageView iv = (ImageView) dialog.findViewById(R.id.iv_cancel_dialog);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_sign_point);
        String msg;
        if (dto.isHasPoint()) {
            if (dto.getPoint().equals("0")) {
                msg = "恭喜你，签到成功！为保证获得安心点VIP服务，请记得" +
                        dto.getCycle() + "天至少签到一次哦。";
            } else {
                msg = "恭喜你，可获得" + dto.getPoint() + "个会员积分。"
                        + "为保证获得安心点VIP服务，请"
                        + "记得" + dto.getCycle() + "天至少签到一次哦。";
            }
        } else {
            msg = "恭喜你，签到成功！";
        }
        tv.setText(msg);
        // One listener serves both the confirm button and the close icon, so either just dismisses
        // the dialog.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        btn.setOnClickListener(listener);
        iv.setOnClickListener(listener);
        dialog.show();

        // The label switches right away, without waiting for the user refresh started on the next
        // line.
        changSignView(true);

        //签到成功后要更新用户信息
        mainUIPresenter.user();
    }

    /**
     * The presenter's failure message is shown as a toast, and the sign button keeps its current
     * state.
     */
    @Override
    public void userSignFailure(String msg) {
        showToast(msg);
    }
}
