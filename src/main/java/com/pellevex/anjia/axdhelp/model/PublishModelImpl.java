/*
 * Publishes a help post as a multipart request: the vo's fields go to the postContent endpoint,
 * with each picture attached as a file part. The reply's BaseDto code is mapped to fixed texts for
 * the listener, and the server's message is never forwarded. Transport errors become a timeout or
 * general failure message. Cancellation and completion call nothing.
 */
package com.pellevex.anjia.axdhelp.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 复写 数据层 - 解忧帮帖子发布
 */
public class PublishModelImpl implements PublishModel {

    /**
     * 解忧帮帖子发布
     *
     * @param vo                领域对象
     * @param assistImage       图片
     * @param listener          PublishModel.OnPublishListener
     */
    @Override
    public void publishPost(BaseVo vo, List<File> assistImage, final PublishModel.OnPublishListener listener) {
        RequestParams params = HttpUtil.convertVo2Params(vo, "https://admin.example/relievedAssist/postContent.jhtml");
        // Multipart must be on before the files are added so they are sent as file parts rather
        // than plain fields.
        params.setMultipart(true);
        // A null or empty picture list sends the post with no images.
        if (EmptyUtils.isNotEmpty(assistImage)) {
            for (File pic : assistImage) {
                // Every file is added under the same name "assistImage", so several pictures form
                // repeated parts of one field, each with its own file name.
                params.addBodyParameter("assistImage", pic, "image/*", pic.getName());
            }
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // Code 200 gives a fixed success text, 10001 a fixed text, and any other code a
                // general failure text.
                if(baseDto.getCode()== 200){
                    listener.onPublishSuccess("发布成功");
                }else if(baseDto.getCode()==10000){
                    // For code 10000 the listener receives the code itself as the message string,
                    // not readable text.
                    listener.onPublishFailure("10000");
                }else if(baseDto.getCode()==10001){
                    listener.onPublishFailure("用户被禁言暂停发表帮帖");
                }else{
                    listener.onPublishFailure("发布失败");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(ex instanceof SocketTimeoutException){
                    listener.onPublishFailure("连接服务器失败,请稍候再试");
                }else {
                    listener.onPublishFailure("未获取到相关信息，请稍后再试");
                }
                ex.printStackTrace();
            }

            // A cancelled upload calls neither listener method.
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
}
