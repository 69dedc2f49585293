package com.pellevex.anjia.temp;

public interface OnSendSmsListener {
	/**发车牌完成*/
	void onSendCarnumberSuccess();
	/**本地解锁已提交--同步时间完成*/
	void onSendTiemSuccess();
	/**同步时间失败 --车牌可能失败*/
	void onOpenFail();
}
