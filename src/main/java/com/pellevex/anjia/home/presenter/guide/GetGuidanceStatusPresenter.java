package com.pellevex.anjia.home.presenter.guide;

/**
 * 获取首页操作引导状态的P层接口
 */

public interface GetGuidanceStatusPresenter {
    /**
     * @param guidanceJSONString 操作引导数据
     * @param guidanceOptype     SELECT读取操作，SAVE保存操作
     */
    void getGuidanceStatus(String guidanceJSONString, String guidanceOptype);
}
