package com.cc.base;

/**
 * 旧版带标题栏的界面基类：与 BaseActivity 相同，标题资源由 getTitleRes 给出。
 */
public abstract class BaseTitleActivity extends BaseActivity {

	public abstract int getTitleRes();

	@Override
	public int getTitleId() {
		return getTitleRes();
	}
}
