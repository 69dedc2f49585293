package com.pellevex.anjia.widget;

/**
 * 时间选择器（与 Util.alertTimerPicker、Util.TimerPickerCallBack 相同）。
 */
public class SelectTimeUtil extends Util {
}
