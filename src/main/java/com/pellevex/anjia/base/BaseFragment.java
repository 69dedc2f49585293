/*
 * Base Fragment with shared helpers: a toast that ignores empty text, one lazily built loading
 * dialog with a frame animation, and the current user read from SharedPreferences. The dialog is
 * built on the first showProgressDialog call and reused afterwards, with its text updated on each
 * call. onDestroy dismisses it and drops the references, so a later show builds a new one.
 */
package com.pellevex.anjia.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.ToastUtils;

/**
 * Fragment 基类：Toast、加载框、当前用户信息（与 BaseActivity 相同）
 */
public class BaseFragment extends Fragment {

    /**
     * One dialog per fragment. tvLoadingPro and mLoadAnim belong to its view and live exactly as
     * long as it does.
     */
    private Dialog loadingPro;
    private TextView tvLoadingPro;
    private AnimationDrawable mLoadAnim;

    /**
     * 显示Toast
     */
    public void showToast(String content) {
        if (EmptyUtils.isNotEmpty(content))
            ToastUtils.showToast(content);
    }

    /**
     * 显示加载框
     */
    public void showProgressDialog(String waitingText, Context context) {
        // A null context, which getActivity() returns while detached, makes the call do nothing.
        if (context == null) {
            return;
        }
        if (loadingPro == null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            tvLoadingPro = (TextView) dialogView.findViewById(R.id.tv_loading_msg);
            ImageView ivLoadingPro = (ImageView) dialogView.findViewById(R.id.img_loading);
            ivLoadingPro.setBackgroundResource(R.drawable.loading_progress_anim);
            mLoadAnim = (AnimationDrawable) ivLoadingPro.getBackground();
            loadingPro = new Dialog(context, R.style.loading_pro_dialog_style);
            loadingPro.setContentView(dialogView);
            loadingPro.setCancelable(true);
            loadingPro.setCanceledOnTouchOutside(false);
        }
        // Null or empty text falls back to the default loading message.
        tvLoadingPro.setText(TextUtils.isEmpty(waitingText) ? "加载中..." : waitingText);
        // The dialog is shown only if it is not already showing and the fragment is attached to an
        // activity that is not finishing. Otherwise only the text changes.
        if (!loadingPro.isShowing() && isAdded() && !getActivity().isFinishing()) {
            loadingPro.show();
            mLoadAnim.start();
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissProgressDialog() {
        if (loadingPro != null && loadingPro.isShowing()) {
            // The animation is stopped before dismissing so it does not keep running on a hidden
            // dialog.
            if (mLoadAnim != null && mLoadAnim.isRunning()) {
                mLoadAnim.stop();
            }
            loadingPro.dismiss();
        }
    }

    /**
     * 当前用户信息，未保存时为 null
     */
    protected UserDto getUserInfo() {
        // Reads userId from the "AXD" file, then reads userInfo from the per-user file named
        // "user_" plus that userId.
        return SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "userInfo", UserDto.class, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        // Drops the dialog built with the old context so any later show starts fresh.
        loadingPro = null;
        mLoadAnim = null;
    }
}
