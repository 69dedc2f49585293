/*
 * Builds the "more" popup from R.layout.popwin_share, with the suggestion row and the
 * customer-service row both reporting to one caller-supplied listener, so that listener tells them
 * apart by view id.
 */
package com.pellevex.anjia.epark.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.pellevex.anjia.R;

/**
 * 订单详情右上角“更多”弹窗：建议、客服，点击交给传入的监听
 */
public class PopWinShare extends PopupWindow {

    public PopWinShare(Activity context, View.OnClickListener paramOnClickListener, int paramInt1, int paramInt2) {
        View mainView = LayoutInflater.from(context).inflate(R.layout.popwin_share, null);
        mainView.findViewById(R.id.ll_suggest).setOnClickListener(paramOnClickListener);
        mainView.findViewById(R.id.ll_customer).setOnClickListener(paramOnClickListener);
        setContentView(mainView);
        // paramInt1 is the width and paramInt2 the height, passed straight to PopupWindow.
        setWidth(paramInt1);
        setHeight(paramInt2);
        //背景可点击外部关闭
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }
}
