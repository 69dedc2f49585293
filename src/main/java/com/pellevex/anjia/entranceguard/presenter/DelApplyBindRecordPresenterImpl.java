/*
 * Cancels a pending binding application for the community and room shown in
 * DelApplyBindRecordView. The presenter first validates the two numbers and shows a message
 * without calling the model when either is empty. It then sends them to DelApplyBindRecordModel
 * with this object as the listener. On success the binding situation from the response's extra
 * data is passed to the view, or null when it is absent. On failure the message is forwarded
 * unchanged.
 */
package com.pellevex.anjia.entranceguard.presenter;

import android.text.TextUtils;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.BindingSituationDto;
import com.pellevex.anjia.entranceguard.model.DelApplyBindRecordModel;
import com.pellevex.anjia.entranceguard.model.DelApplyBindRecordModelImpl;
import com.pellevex.anjia.entranceguard.view.DelApplyBindRecordView;
import com.pellevex.anjia.entranceguard.vo.DelApplyBindRecordVo;
import com.pellevex.anjia.util.EmptyUtils;

public class DelApplyBindRecordPresenterImpl implements DelApplyBindRecordPresenter, DelApplyBindRecordModel.DelApplyBindRecordListener {

    private DelApplyBindRecordView mDelApplyBindRecordView;
    private DelApplyBindRecordModel mDelApplyBindRecordModel;

    public DelApplyBindRecordPresenterImpl(DelApplyBindRecordView mDelApplyBindRecordView) {
        this.mDelApplyBindRecordView = mDelApplyBindRecordView;
        mDelApplyBindRecordModel = new DelApplyBindRecordModelImpl();
    }

    /**
     * 取消申请，页面的两个参数（小区编号，房间编号）
     */
    @Override
    public void delApplyBindRecord() {
        // The community number is checked first, so when both values are empty only the missing
        // community message is shown.
        if (TextUtils.isEmpty(mDelApplyBindRecordView.getDelCommunityNumber())) {
            mDelApplyBindRecordView.showMsg("缺少小区编号参数");
            return;
        }
        if (TextUtils.isEmpty(mDelApplyBindRecordView.getDelRoomNumber())) {
            mDelApplyBindRecordView.showMsg("缺少房间编号参数");
            return;
        }
        // The getters are called again here, so the view must return the same values it returned
        // during validation.
        DelApplyBindRecordVo delApplyBindRecordVo = new DelApplyBindRecordVo(
                mDelApplyBindRecordView.getDelCommunityNumber(),
                mDelApplyBindRecordView.getDelRoomNumber());

        mDelApplyBindRecordModel.delApplyBindRecord(delApplyBindRecordVo, this);

    }

    @Override
    public void delApplyBindRecordSuccess(BaseDto dto) {
        BindingSituationDto bindingSituationDto = dto.getExtrDatas(BindingSituationDto.class);
        // Success is reported in both branches; when EmptyUtils finds no extra data or an empty
        // binding situation, the view receives null and must handle it.
        if (EmptyUtils.isNotEmpty(bindingSituationDto) && EmptyUtils.isNotEmpty(bindingSituationDto.getBindingSituation())) {
            mDelApplyBindRecordView.delApplyBindRecordSuccess(bindingSituationDto.getBindingSituation());
        } else {
            mDelApplyBindRecordView.delApplyBindRecordSuccess(null);
        }
    }

    @Override
    public void delApplyBindRecordFailuer(String msg) {
        mDelApplyBindRecordView.delApplyBindRecordFailuer(msg);
    }
}
