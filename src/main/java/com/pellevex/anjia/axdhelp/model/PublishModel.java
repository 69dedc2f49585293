package com.pellevex.anjia.axdhelp.model;

import com.pellevex.anjia.vo.BaseVo;

import java.io.File;
import java.util.List;

/**
 * 数据层 - 解忧帮帖子发布
 */
public interface PublishModel {
    /**
     * 解忧帮帖子发布
     * @param vo Vo
     * @param pictures 图片
     * @param onPublishListener PublishModel.OnPublishListener
     */
    void publishPost(BaseVo vo, List<File> pictures,PublishModel.OnPublishListener onPublishListener);
    /**
     * Exactly one of these runs for each publishPost call that gets a response or an error.
     */
    interface OnPublishListener{
        void onPublishSuccess(String msg);
        void onPublishFailure(String msg);
    }
}
