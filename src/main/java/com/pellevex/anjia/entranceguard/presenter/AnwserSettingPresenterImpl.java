/*
 * Connects AnwserSettingView to AnwserSettingModel for saving and loading answer settings. Each
 * action reads its inputs from the view getters at call time, builds a value object and hands it
 * to the model with this object as the callback. Save results are forwarded to the view unchanged.
 * Load results are unpacked from the BaseDto extra data into a list of AnwserDto before reaching
 * the view. The model instance is created in the constructor and kept for the presenter's
 * lifetime.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.AnwserDto;
import com.pellevex.anjia.entranceguard.model.AnwserSettingModel;
import com.pellevex.anjia.entranceguard.model.AnwserSettingModelImpl;
import com.pellevex.anjia.entranceguard.view.AnwserSettingView;
import com.pellevex.anjia.entranceguard.vo.AnwserSettingVo;
import com.pellevex.anjia.entranceguard.vo.AnwserVo;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.List;

/**
 * Acts both as the presenter and as the model's listener, so all model results come back through
 * this instance's callback methods.
 */
public class AnwserSettingPresenterImpl implements AnwserSettingPresenter, AnwserSettingModel.AnwserSettingListener {

    private AnwserSettingView anwserSettingView;
    private AnwserSettingModel anwserSettingModel;
    public AnwserSettingPresenterImpl(AnwserSettingView anwserSettingView) {
        this.anwserSettingView = anwserSettingView;
        anwserSettingModel = new AnwserSettingModelImpl();
    }

    @Override
    public void anwserSetting() {
        // Fields are read from the view on every call, so the save always sends the view's values
        // at the moment the user triggers it.
        AnwserSettingVo anwserSettingVo = new AnwserSettingVo();
        anwserSettingVo.setSubBoundNumber(anwserSettingView.getSubBoundNumber());
        anwserSettingVo.setEnable(anwserSettingView.getEnable());
        anwserSettingVo.setBoundNumber(anwserSettingView.getBoundNumber());
        anwserSettingModel.anwserSetting(anwserSettingVo,this);
    }

    /**
     * 应答设置成功
     * @param msg
     */
    @Override
    public void anwserSettinSuccess(String msg) {
        anwserSettingView.anwserSettinSuccess(msg);
    }

    /**
     * 应答设置失败
     * @param msg
     */
    @Override
    public void anwserSettinFailuer(String msg) {
        anwserSettingView.anwserSettinFailuer(msg);
    }

    @Override
    public void getAnwserSetting() {
        AnwserVo anwserVo = new AnwserVo();
        anwserVo.setAccessUserId(anwserSettingView.getAccessUserId());
        anwserVo.setUserType(anwserSettingView.getuserType());
        // The room number sent for the query comes from getSubBoundNumber, the same value the save
        // sends as subBoundNumber.
        anwserVo.setRoomNumber(anwserSettingView.getSubBoundNumber());
        anwserSettingModel.getAnwserSetting(anwserVo,this);
    }

    @Override
    public void getAnwserSettinSuccess(BaseDto baseDto) {

        // The extra data is read as a JSONObject whose applyResp entry holds a JSON array string,
        // which is parsed into AnwserDto items.
        JSONObject object = baseDto.getExtrDatas(JSONObject.class);
        List<AnwserDto> list = JSON.parseArray(object.getString("applyResp"),AnwserDto.class);
        // A null or empty list is shown as a failure with a fixed message, so a successful
        // response with no entries never reaches the list-success path.
        if (EmptyUtils.isNotEmpty(list)){
            anwserSettingView.getAnwserSettinListSuccess(list);
        }else {
            anwserSettingView.getAnwserSettinListFailuer("获取应答设置信息失败，请稍后再试...");
        }
    }

    @Override
    public void getAnwserSettinFailuer(String msg) {

        anwserSettingView.getAnwserSettinListFailuer(msg);

    }
}
