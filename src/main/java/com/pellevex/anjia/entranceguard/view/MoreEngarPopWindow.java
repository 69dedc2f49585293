/*
 * Popup that lays out a grid of entrance devices and opens a door when one is tapped. The
 * constructor copies the two lists and stores the content view, then initPopView sizes the grid,
 * the inner frame and the parent frame from one measured item and attaches MoreEngarNewAdapter;
 * setData later repeats that sizing for a new list. Taps arrive through onItemClick, which picks
 * an open path by the entry's online flag and access type, and both remote-open listener
 * interfaces feed one shared status dialog that a two-second timer closes.
 */
package com.pellevex.anjia.entranceguard.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.adapter.MoreEngarAdapter;
import com.pellevex.anjia.entranceguard.model.RemoteOpenDoorModel;
import com.pellevex.anjia.entranceguard.model.RemoteOpenModel;
import com.pellevex.anjia.entranceguard.model.RemoteOpenModelImpl2;
import com.pellevex.anjia.home.activities.main.EntranceGuardDeviceActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.adapter.MoreEngarNewAdapter;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.home.view.MainBottomPopwidow;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.market.util.DensityUtil;
import com.pellevex.anjia.util.AxdDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreEngarPopWindow extends PopupWindow implements CustomItemClickListener, RemoteOpenModel.RemoteOpenListener, RemoteOpenDoorModel.RemoteOpenDoorListener {
    private GridView gv_more_eg;
    private ImageView iv_hint;
    private TextView tv_hint;
    private RelativeLayout rl_paraent;
    private LinearLayout ll_pop_top;
    private MoreEngarNewAdapter newAdapter;
    /**
     * Own copies of the caller's lists, filled by addAll, so edits to the passed lists after
     * construction don't change them.
     */
    private List<AllBottomPopDtos> mAllBottomPopDtoses = new ArrayList<>();
    private List<AllBottomPopDtos> noSearchDtos = new ArrayList<>();
    private MainUI mContext;
    private RemoteOpenModelImpl2 openOnline;
    private LinearLayoutManager linearLayoutManager;
    private Dialog mDialog;
    private AnimationDrawable mLoadAnim;
    /**
     * Modes for showDialog; loading is the only one that starts an animation.
     */
    private final int DIALOG_SUCCESS = 0;
    private final int DIALOG_FAILURE = 1;
    private final int DIALOG_LOADING = 2;
    private CountDownTimer mDismissTimer;
    /**
     * Natural width of one grid item, measured in initPopView and reused by setData, which
     * measures only the item height again.
     */
    private int width;
    private View parentView;
    private MainBottomPopwidow mainBottomPopwidow;
    /**
     * Heights read from the inflated layout before initPopView changes them, so setData can
     * restore them for lists of more than three.
     */
    private int defaultGridHeight;
    private int defaultTopHeight;
    private int defaultParentHeight;

    /**
     * The lists and parentView are stored before initPopView because it reads the list size and
     * looks up its child views in parentView.
     */
    public MoreEngarPopWindow(MainUI context, List<AllBottomPopDtos> allBottomPopDtos, List<AllBottomPopDtos> noSearchDtos, View parentView, MainBottomPopwidow mainBottomPopwidow) {
        this.mContext = context;
        mAllBottomPopDtoses.addAll(allBottomPopDtos);
        this.noSearchDtos.addAll(noSearchDtos);
        this.parentView = parentView;
        this.mainBottomPopwidow = mainBottomPopwidow;
        initPopView();
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    private MoreEngarAdapter moreEngarAdapter;

    public MoreEngarAdapter getMoreEngarAdapter() {
        return moreEngarAdapter;
    }


    private void initPopView() {
        openOnline = new RemoteOpenModelImpl2(this);
        // Full-width, content-height popup; a background together with focusable and
        // outside-touchable is set so a tap outside the window can dismiss it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(parentView);
        gv_more_eg = (GridView) parentView.findViewById(R.id.gv_more_eg);
        ll_pop_top = (LinearLayout) parentView.findViewById(R.id.ll_pop_top);
        rl_paraent = (RelativeLayout) parentView.findViewById(R.id.rl_paraent);
        ImageView iv_arrow_right = (ImageView) parentView.findViewById(R.id.iv_arrow_right);
        ImageView iv_arrow_left = (ImageView) parentView.findViewById(R.id.iv_arrow_left);
        // Capture the declared heights now, because the branches below overwrite these same
        // LayoutParams objects.
        defaultGridHeight = gv_more_eg.getLayoutParams().height;
        defaultTopHeight = ll_pop_top.getLayoutParams().height;
        defaultParentHeight = rl_paraent.getLayoutParams().height;

        // More than three entries: four item widths for the grid and 4.5 for both frames, heights
        // left as declared; e.g. a measured width of 100 px gives a 400 px grid and (int)(450 +
        // 0.5) = 450 px frames.
        if (mAllBottomPopDtoses.size() > 3) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_moreengar, null, false);
            // A spec of 0 means UNSPECIFIED with size 0, so the detached item view measures to its
            // natural size.
            itemView.measure(0, 0);
            width = itemView.getMeasuredWidth();
            int itemHeight = itemView.getMeasuredHeight();
            ViewGroup.LayoutParams lp = gv_more_eg.getLayoutParams();
            lp.width = width * 4;
            gv_more_eg.setLayoutParams(lp);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_pop_top.getLayoutParams();
            layoutParams.width = (int) (width * 4.5 + 0.5);
            ll_pop_top.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_paraent.getLayoutParams();
            linearParams.width = (int) (width * 4.5 + 0.5);
            rl_paraent.setLayoutParams(linearParams);
        } else if (mAllBottomPopDtoses.size() <= 3 && mAllBottomPopDtoses.size() >= 0) {
            iv_arrow_left.setVisibility(View.GONE);
            iv_arrow_right.setVisibility(View.GONE);
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_moreengar, null, false);
            itemView.measure(0, 0);
            width = itemView.getMeasuredWidth();
            ViewGroup.LayoutParams lp = gv_more_eg.getLayoutParams();
            lp.width = width * (mAllBottomPopDtoses.size() + 1);
            int height = itemView.getMeasuredHeight();
            lp.height = DensityUtil.dip2px(mContext, 10) + height;
            gv_more_eg.setLayoutParams(lp);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_pop_top.getLayoutParams();
            layoutParams.width = (int) (width * (mAllBottomPopDtoses.size() + 1.5) + 0.5);
            layoutParams.height = lp.height + DensityUtil.dip2px(mContext, 54);
            ll_pop_top.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_paraent.getLayoutParams();
            linearParams.width = (int) (width * (mAllBottomPopDtoses.size() + 1.5) + 0.5);
            linearParams.height = lp.height + DensityUtil.dip2px(mContext, 54);
            rl_paraent.setLayoutParams(linearParams);
            // Column count matches the width reserved above, so the cells fit in one row.
            gv_more_eg.setNumColumns(mAllBottomPopDtoses.size() + 1);
        }
        newAdapter = new MoreEngarNewAdapter(mContext, mAllBottomPopDtoses, noSearchDtos, this);
        newAdapter.notifyDataSetChanged();
        gv_more_eg.setAdapter(newAdapter);
        // Closes the status dialog 2000 ms after start(); ticks are ignored. Each remote-open
        // result starts it.
        mDismissTimer = new CountDownTimer(2000, 1000) {

            @Override

            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

        };
    }


    /**
     * Resizes to fit three or fewer items, or back to the four-item-width size for larger sets.
     * It relies on the width measured in initPopView.
     */
    public void setData(List<AllBottomPopDtos> gvDtos, List<AllBottomPopDtos> noSearchlist) {
        // Same sizing as the small branch of initPopView but with the new list's size; e.g. one
        // entry and a 100 px item give a 200 px grid and (int)(250 + 0.5) = 250 px frames.
        if (gvDtos.size() <= 3) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_moreengar, null, false);
            itemView.measure(0, 0);
            ViewGroup.LayoutParams lp = gv_more_eg.getLayoutParams();
            lp.width = width * (gvDtos.size() + 1);
            int height = itemView.getMeasuredHeight();
            lp.height = DensityUtil.dip2px(mContext, 10) + height;
            gv_more_eg.setLayoutParams(lp);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_pop_top.getLayoutParams();
            layoutParams.width = (int) (width * (gvDtos.size() + 1.5) + 0.5);
            layoutParams.height = lp.height + DensityUtil.dip2px(mContext, 54);
            ll_pop_top.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_paraent.getLayoutParams();
            linearParams.width = (int) (width * (gvDtos.size() + 1.5) + 0.5);
            linearParams.height = lp.height + DensityUtil.dip2px(mContext, 54);
            rl_paraent.setLayoutParams(linearParams);
            gv_more_eg.setNumColumns(gvDtos.size() + 1);
        } else {
            // The arrows may have been hidden by initPopView, so they are shown again for a large
            // list.
            parentView.findViewById(R.id.iv_arrow_left).setVisibility(View.VISIBLE);
            parentView.findViewById(R.id.iv_arrow_right).setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = gv_more_eg.getLayoutParams();
            lp.width = width * 4;
            // Heights go back to the values captured in initPopView, undoing any small-list height
            // set earlier.
            lp.height = defaultGridHeight;
            gv_more_eg.setLayoutParams(lp);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_pop_top.getLayoutParams();
            layoutParams.width = (int) (width * 4.5 + 0.5);
            layoutParams.height = defaultTopHeight;
            ll_pop_top.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_paraent.getLayoutParams();
            linearParams.width = (int) (width * 4.5 + 0.5);
            linearParams.height = defaultParentHeight;
            rl_paraent.setLayoutParams(linearParams);
            // Back to the single column that pop_more_engard.xml gives (getNumColumns is -1 before layout).
            gv_more_eg.setNumColumns(1);
        }
        // Only the adapter gets the new lists; mAllBottomPopDtoses and noSearchDtos keep their
        // construction-time contents, and onItemClick reads from the adapter.
        newAdapter.setData(gvDtos, noSearchlist);
    }

    @Override
    public void onItemClick(View view, int position) {
        List<AllBottomPopDtos> dtos = newAdapter.getData();
        // The last adapter position, for which the small-list sizing reserves the extra column,
        // opens EntranceGuardDeviceActivity instead of a door.
        if (position == (newAdapter.getCount() - 1)) {
            Intent it = new Intent(mContext, EntranceGuardDeviceActivity.class);
            // The full list travels through the static Constant.allSortDtos, so it has to be set
            // before startActivity.
            Constant.allSortDtos = newAdapter.getAllData();
            mContext.startActivity(it);
        } else {
            AllBottomPopDtos dto = dtos.get(position);
            // Online entries show the loading dialog and go through remoteOpen; access type 0
            // calls remoteOpenDoor with the access number and Bluetooth MAC and shows no loading
            // dialog; type 1 is handed to the bottom popup's toOpenDevice; any other type does
            // nothing.
            if (dto.isOnline()) {
                showDialog(DIALOG_LOADING);
                openOnline.remoteOpen(dto.getAccessNumber());
            } else if (dto.getAuthencateAccessType() == 0) {
                openOnline.remoteOpenDoor(dto.getAccessNumber(), dto.getBluetoothMac(), this);
            } else if (dto.getAuthencateAccessType() == 1)
                mainBottomPopwidow.toOpenDevice(dtos.get(position));
        }
    }

    @Override
    public void remoteOpenSuccess(BaseDto baseDto) {
        //开门成功。---关闭
        showDialog(DIALOG_SUCCESS);
        // Success starts the two-second close timer and also dismisses this popup, while the
        // timeout and error paths below leave the popup open.
        mDismissTimer.start();
        dismiss();
    }

    @Override
    public void remoteOpenTimeOut(String msg) {
        //开门超时。关闭
        showDialog(DIALOG_FAILURE);
        mDismissTimer.start();
    }

    @Override
    public void remoteOpenError(String msg) {
        showDialog(DIALOG_FAILURE);
        mDismissTimer.start();
    }

    private void showDialog(int type) {
        // Cleared first so that only the loading mode ends up starting an animation.
        mLoadAnim = null;
        // The dialog and its two views are created once and reused, so a result can replace the
        // loading state in the same dialog.
        if (mDialog == null) {
            mDialog = AxdDialogUtils.getDialog(mContext, R.layout.dialog_main_bottom_device);
            iv_hint = (ImageView) mDialog.findViewById(R.id.iv_hint);
            tv_hint = (TextView) mDialog.findViewById(R.id.tv_hint);
        }
        switch (type) {
            case DIALOG_SUCCESS:
                tv_hint.setText("开门成功");
                iv_hint.setImageResource(R.drawable.img_white_right_coarse);
                break;
            case DIALOG_FAILURE:
                tv_hint.setText("开门失败,稍后再试");
                iv_hint.setImageResource(R.drawable.img_white_close_coarse);

                break;
            case DIALOG_LOADING:
                tv_hint.setText("开门中");
                iv_hint.setImageResource(R.drawable.loading_anim);
                // The loading drawable is read back as an AnimationDrawable; the cast only
                // succeeds if that resource is one.
                mLoadAnim = (AnimationDrawable) iv_hint.getDrawable();

                break;
        }
        // show() runs only while hidden, so going from loading to a result just swaps the text and
        // image; a dim amount of 0 leaves the screen behind undimmed.
        if (!mDialog.isShowing()) {
            mDialog.getWindow().setDimAmount(0.0f);
            mDialog.show();
        }
        if (mLoadAnim != null) {
            mLoadAnim.start();
        }
    }

    /**
     * The RemoteOpenDoorListener callbacks forward to the RemoteOpenListener ones, so both open
     * paths share the same dialog and timer handling.
     */
    @Override
    public void remoteOpenDoorSuccess(BaseDto baseDto) {
        remoteOpenSuccess(baseDto);
    }

    @Override
    public void remoteOpenDoorFailuer(String msg) {
        remoteOpenError(msg);
    }

    @Override
    public void remoteOpenDoorTimeOut(String msg) {
        remoteOpenTimeOut(msg);

    }
}
