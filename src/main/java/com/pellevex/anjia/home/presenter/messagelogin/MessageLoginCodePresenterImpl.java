/*
 * Requests an SMS login code by reading the user name and code type from the view, passing them to
 * the model, and turning the model's callback into view calls. On success, the response's extra
 * data is parsed as JSON, and its smsCode and aliveTime strings are copied into a MsgCodeDto for
 * the view. On failure, the model's message goes to the view unchanged.
 */
package com.pellevex.anjia.home.presenter.messagelogin;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.model.messagelogin.MessageLoginCodeModel;
import com.pellevex.anjia.home.model.messagelogin.MessageLoginCodeModelImpl;
import com.pellevex.anjia.home.view.MessageLoginCodeView;
import com.pellevex.anjia.refuel.dto.MsgCodeDto;
import com.pellevex.anjia.vo.MessageLoginCodeVo;

public class MessageLoginCodePresenterImpl implements MessageLoginCodePresenter{

    private MessageLoginCodeView messageLoginCodeView;
    public MessageLoginCodeModel messageLoginCodeModel;

    public MessageLoginCodePresenterImpl(MessageLoginCodeView messageLoginCodeView){
        this.messageLoginCodeView = messageLoginCodeView;
        messageLoginCodeModel = new MessageLoginCodeModelImpl();
    }

    @Override
    public void getMessageLoginCodeInfo() {

        // Both values are read from the view at call time, so the view must already hold the user
        // name and code type when the request starts.
        MessageLoginCodeVo messageLoginCodeVo = new MessageLoginCodeVo(messageLoginCodeView.getUserNames(),messageLoginCodeView.getCodeType());

        messageLoginCodeModel.getMessageLoginCodes(messageLoginCodeVo, new MessageLoginCodeModelImpl.MessageLoginCodeListListener() {
            @Override
            public void getMessageLoginCodeSuccess(BaseDto baseDto) {
                JSONObject dataJson = baseDto.getExtrDatas(JSONObject.class);
                MsgCodeDto msgCodeDto=new MsgCodeDto();
                // The keys "smsCode" and "aliveTime" must match the field names in the response
                // data for the view to receive them.
                msgCodeDto.setSmsCode(dataJson.getString("smsCode"));
                msgCodeDto.setAliveTime(dataJson.getString("aliveTime"));
                messageLoginCodeView.getMessageLoginCodeSuccess(msgCodeDto);
            }

            @Override
            public void getMessageLoginCodeFailure(String msg) {
                messageLoginCodeView.getMessageLoginCodeFailure(msg);
            }
        });
    }
}
