/*
 * Loads popup ads for a city and shows them as dialogs one at a time. After the response is
 * parsed, each popup whose time window covers the current time and that has an image gets a view
 * inflated and its image loaded. Each image that loads adds a dialog builder to builderList. A
 * pending counter starts at the list size and drops once for each popup that loads, fails or is
 * skipped. When it reaches zero with builders queued and the current page is the tab0 page, the
 * first dialog is shown. Closing a dialog removes the head builder and shows the next, and
 * showRestDialog lets the host start the queue later.
 */
package com.pellevex.anjia.home.presenter.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.dialog.BaseDialog;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.Vo.PopupAdVo;
import com.pellevex.anjia.home.dto.PopupAdDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.ImageLoader.base.OnLoadImageListener;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.widget.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 首页弹窗广告获取数据的P层实现
 */

public class PopupAdPresenterImpl implements PopupAdPresenter {
    /**
     * Recomputed for each popup and only read inside the same loop pass.
     */
    private boolean isPeriodOk = false;
    /**
     * Queue of ready dialogs; while a dialog is tracked in dialogList, the head builder is the one
     * showing.
     */
    private List<BaseDialog.Builder> builderList = new ArrayList<>();
    /**
     * addDialog only adds when this is empty, so it holds at most the dialog currently showing.
     */
    private List<BaseDialog> dialogList = new ArrayList<>();
    private OnClickLinkClickedListener listener ;
    public PopupAdPresenterImpl(OnClickLinkClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public Callback.Cancelable getPopupAdData(final Activity context, String cityCode,String imTAddr,String popType) {
        // The vo takes popType before imTAddr, the reverse of this method's parameter order.
        PopupAdVo vo = new PopupAdVo(cityCode, popType,imTAddr);
        String url = "https://admin.app.example/carbrighter/advertisements/loadPopupAd.jhtml";
        Callback.Cancelable cancelable = x.http().post(HttpUtil.convertVo2Params(vo, url), new Callback.CacheCallback<String>() {
            // Filled by onCache or onSuccess and parsed once in onFinished.
            private String result;
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)){
                    this.result = result;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if(!TextUtils.isEmpty(result)){
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    // Only a response code of 200 is parsed; any other code shows nothing.
                    if (baseDto.getCode()==200) {
                        final JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                        final PopupAdDto datas = JSON.parseObject(jsonObject.toString(), PopupAdDto.class);
                        if (datas.getPopupList().size()>0) {
                            // A one-element array so the anonymous image and click listeners can
                            // all decrement the same count.
                            final int[] pending = {datas.getPopupList().size()};
                            for (final PopupAdDto.PopupAdListDataDto popDto : datas.getPopupList()) {
                                long startTime =0 ;
                                long endTime =0;
                                // All times are converted by the same DateUtil call from
                                // "HH:mm:ss", so the window is compared as a time of day.
                                long nowTime = DateUtil.getMillisecondByHourMinSec(DateUtil.getNowTime("HH:mm:ss"));
                                if (!TextUtils.isEmpty(popDto.getStartTime()) && !TextUtils.isEmpty(popDto.getEndTime())) {
                                    startTime = DateUtil.getMillisecondByHourMinSec(popDto.getStartTime());
                                    endTime = DateUtil.getMillisecondByHourMinSec(popDto.getEndTime());
                                }
                                // A missing start or end time means no window. Otherwise the
                                // bounds are inclusive: for 09:00:00 to 18:00:00, 12:30:00 is
                                // shown and 20:00:00 is skipped.
                                isPeriodOk = TextUtils.isEmpty(popDto.getStartTime()) || TextUtils.isEmpty(popDto.getEndTime()) || (nowTime >= startTime && nowTime <= endTime)? true : false;
                                if (isPeriodOk && !TextUtils.isEmpty(popDto.getImgUrl())) {
                                    final View view = LayoutInflater.from(context).inflate(R.layout.dialog_popup_ad_layout, null, false);
                                        ImageView ivAd = (ImageView)  view.findViewById(R.id.iv_popup_ad);
                                        // The image loads asynchronously, so builders are queued
                                        // in load-completion order, not list order.
                                        ImageUtils.loadImage(context, getFullUrl(popDto.getImgUrl().trim()), ivAd, new OnLoadImageListener() {
                                            @Override
                                            public void onLoadFailure(Exception t) {
                                                settlePopup(pending, context);
                                            }

                                            @Override
                                            public void onLoadSuccess(Drawable drawable) {
                                                // The pending check stops a builder being queued and
                                                // counted after the count has already reached zero.
                                                if(pending[0] > 0){
                                                    BaseDialog.Builder  builder = new BaseDialog.Builder(context).setContentView(view).setCancelable(false);
                                                    addBuilder(builder);
                                                    pending[0]--;
                                                }
                                                // Showing starts only once every popup in the list
                                                // has loaded, failed or been skipped and the current
                                                // page is the first tab. Otherwise showRestDialog can
                                                // start it later.
                                                if(builderList.size() > 0 && pending[0] == 0 &&
                                                        context.getResources().getString(R.string.tab0).equals(Constant.NOWPAGE)){
                                                    addDialog();
                                                }
                                            }
                                        });
                                    // Only link type 1 makes the image clickable; the close button
                                    // below works for every popup.
                                    if (popDto.getLinkType()!=null && popDto.getLinkType().intValue() ==1) {
                                        ivAd.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                               // Click type 0 opens the link and moves on to the
                                               // next popup; an empty link leaves the dialog open.
                                               // Other types go to the listener with the link and
                                               // close the dialog without showing the next one.
                                               switch (popDto.getClickType()){
                                                   case 0:
                                                       String cliclUrl = popDto.getClickLinkUrl();
                                                       if (!TextUtils.isEmpty(cliclUrl)) {
                                                           Intent intent = new Intent(context, WebviewActivity.class);
                                                           intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL,cliclUrl);
                                                           context.startActivity(intent);
                                                           minusDialog();
                                                           if(builderList.size() > 0) {
                                                               addDialog();
                                                           }
                                                       }
                                                       break;
                                                   default:
                                                       if(listener!=null) {
                                                           listener.onSwitchClickType(popDto.getClickType(), popDto.getClickLinkUrl());
                                                       }
                                                       minusDialog();
                                                       break;
                                               }
                                            }
                                        });
                                    }
                                    // Closing dismisses the head dialog and shows the next queued
                                    // one, if any.
                                    view.findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            minusDialog();
                                            if(builderList.size() > 0) {
                                                addDialog();
                                            }
                                        }
                                    });
                                } else {
                                    // Popups skipped for their time window or a missing image
                                    // still count toward pending.
                                    settlePopup(pending, context);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onCache(String result) {
                if(!TextUtils.isEmpty(result)){
                    this.result = result;
                }
                // False lets the network request run, so a fresh body can replace the cached one.
                return false;
            }

        });
        return cancelable;
    }
    /**
     * A dialog is removed from dialogList only if it was showing when this was called.
     */
    private void dismiss(BaseDialog dialog)
    {

        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
            dialogList.remove(dialog);
        }
    }
     /**
      * Precondition: builderList is not empty, which every caller checks first.
      */
     private void addDialog(){
         if(dialogList.size() == 0) {
             dialogList.add(builderList.get(0).show());
         }
     }
    private void addBuilder( BaseDialog.Builder  builder){
        builderList.add(builder);
    }
    /**
     * Handles a failed or skipped popup. The pending check keeps the count from going below zero.
     * For example, with three popups where one is skipped (2), one loads (1) and one fails (0),
     * the queued dialog is shown if the current page is the tab0 page.
     */
    private void settlePopup(int[] pending, Activity context) {
        if (pending[0] > 0 && --pending[0] == 0 && builderList.size() > 0 &&
                context.getResources().getString(R.string.tab0).equals(Constant.NOWPAGE)) {
            addDialog();
        }
    }
    /**
     * Drops the head builder and the head dialog together so the two lists stay aligned; it does
     * nothing unless a dialog is tracked.
     */
    private void minusDialog() {
        if (builderList.size() >= 1 && dialogList.size() >= 1) {
            BaseDialog.Builder  builder = builderList.get(0);
            builderList.remove(builder);
            BaseDialog dialog = dialogList.get(0);
            dismiss(dialog);
        }
    }

    /**
     * Adds the FirlUrl prefix to relative paths; only http and https count as full URLs here.
     */
    private String getFullUrl(String url){
        if(TextUtils.isEmpty(url) || url.contains("http://") || url.contains("https://")){
            return url;
        }
        return   Constant.Gateway.FirlUrl + url;
    }
    /**
     * For the host to call when it returns to the page. It returns true only if it started showing
     * a queued dialog.
     */
    public boolean showRestDialog() {
        if(builderList.size() > 0 && dialogList.size()==0) {
            addDialog();
            return true;
        }
        return false;
    }
    /**
     * Replaces the listener given to the constructor; null is allowed because the click handler
     * checks for it.
     */
    public void setClickLinkClickedListener(OnClickLinkClickedListener listener){
        this.listener = listener;
    }

    /**
     * Receives the click type, other than 0, and the popup's link URL when an image is clicked.
     */
    public interface OnClickLinkClickedListener{
        void onSwitchClickType(int type, String url);
    }

}
