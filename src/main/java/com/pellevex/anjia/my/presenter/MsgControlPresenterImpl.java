/*
 * Lists the user's messages and applies an operation by type to one message, both through one
 * model. Listing results go to a FindMessageView and operation results to an UpdateMsgView. Which
 * of the two is set depends on the constructor used.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.dto.MessageDto;
import com.pellevex.anjia.my.model.MsgControlModel;
import com.pellevex.anjia.my.model.MsgControlModelImpl;
import com.pellevex.anjia.my.view.FindMessageView;
import com.pellevex.anjia.my.view.UpdateMsgView;
import com.pellevex.anjia.vo.GetMsgVo;

import java.util.List;

public class MsgControlPresenterImpl implements MsgControlPresenter {

    private MsgControlModel model;
    private FindMessageView findView;
    private UpdateMsgView updateView;

    public MsgControlPresenterImpl(FindMessageView findView, UpdateMsgView updateView) {
        this.findView = findView;
        this.updateView = updateView;
        model = new MsgControlModelImpl();
    }

    /**
     * Only updateView is set here, so getMyMessage needs an instance built with a FindMessageView,
     * and operateMessage needs one built with an UpdateMsgView.
     */
    public MsgControlPresenterImpl(UpdateMsgView updateView) {
        this.updateView = updateView;
        model = new MsgControlModelImpl();
    }

    public MsgControlPresenterImpl(FindMessageView findView) {
        this.findView = findView;
        model = new MsgControlModelImpl();
    }

    @Override
    public void getMyMessage(GetMsgVo vo) {
        model.getMyMessage(vo, new MsgControlModel.GetMyMessageListener() {
            @Override
            public void getMyMessageSuccess(List<MessageDto> dtos,int unreadCount) {
                findView.findMsgSuccess(dtos, unreadCount);
            }

            @Override
            public void getMyMessageFailure(String msg) {
                findView.findMsgFailure(msg);
            }
        });
    }

    @Override
    public void operateMessage(final String msgId, final String type) {
        // type must be non-null because equals is called on it. Progress is shown only for the
        // exact value DELETED, while hideProgress runs in both callbacks.
        if (type.equals("DELETED")){
            updateView.showProgress();
        }
        model.operateMessage(msgId, type, new MsgControlModel.OperateMessageListener() {
            @Override
            public void operateMessageSuccess() {
                updateView.hideProgress();
                // Success is routed by type: READ calls setHasRead, DELETE calls setAllDelete, and
                // every other value, DELETED included, gets updateSuccess.
                if ("READ".equals(type)){
                    updateView.setHasRead();
                } else if ("DELETE".equals(type)){
                    updateView.setAllDelete();
                } else {
                    updateView.updateSuccess();
                }
            }

            @Override
            public void operateMessageFailure(String msg) {
                updateView.hideProgress();
                updateView.updateFailure(msg);
            }
        });
    }

}
