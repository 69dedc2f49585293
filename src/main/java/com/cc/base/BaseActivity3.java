package com.cc.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 旧版自行搭建内容视图的界面基类（不带标题栏），点击事件交给子类的 onClick。
 */
public abstract class BaseActivity3 extends FragmentActivity implements View.OnClickListener {
}
