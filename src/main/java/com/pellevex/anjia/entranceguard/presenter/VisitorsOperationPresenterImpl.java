/*
 * Runs three visitor-permission requests, shield, delete and manager authorization, each against
 * its own view type. Each constructor stores only one view, so the presenter must be built with
 * the view that matches the method later called; calling another method would dereference a null
 * view and throw NullPointerException. Every method first checks NetUtil.isNetOnline and reports a
 * check-network message as a failure when offline; otherwise it shows progress, builds a value
 * object from the view and passes an anonymous listener that hides progress and forwards the
 * model's message.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.model.VisitorsOperationModel;
import com.pellevex.anjia.entranceguard.model.VisitorsOperationModelImpl;
import com.pellevex.anjia.entranceguard.view.AuthorizationVisitorsView;
import com.pellevex.anjia.entranceguard.view.DeleteVisitorsView;
import com.pellevex.anjia.entranceguard.view.ShieldView;
import com.pellevex.anjia.entranceguard.vo.AuthorizationVisitorsVo;
import com.pellevex.anjia.entranceguard.vo.DeleteVisitorsVo;
import com.pellevex.anjia.entranceguard.vo.ShieldVo;
import com.pellevex.anjia.util.NetUtil;

/**
 * 访客操作
 */
public class VisitorsOperationPresenterImpl implements VisitorsOperationPresenter {

    /**
     * Only the view field matching the chosen constructor is set; the rest remain null.
     */
    public AuthorizationVisitorsView authorizationVisitorsView;
    public VisitorsOperationModel visitorsOperationModel;
    public DeleteVisitorsView deleteVisitorsView;
    public ShieldView shieldView;

    /**
     * 访客屏蔽权限
     */
    public VisitorsOperationPresenterImpl(ShieldView shieldView){
        this.shieldView = shieldView;
        // Every constructor creates its own model, so each presenter instance has a separate one.
        visitorsOperationModel = new VisitorsOperationModelImpl();
    }

    /**
     * 删除访客权限
     */
    public VisitorsOperationPresenterImpl(DeleteVisitorsView deleteVisitorsView){
        this.deleteVisitorsView = deleteVisitorsView;
        visitorsOperationModel = new VisitorsOperationModelImpl();
    }
    /**
     * 申请管理员权限
     */
    public VisitorsOperationPresenterImpl(AuthorizationVisitorsView authorizationVisitorsView){
        this.authorizationVisitorsView = authorizationVisitorsView;
        visitorsOperationModel = new VisitorsOperationModelImpl();
    }
    /**
     * 屏蔽访客权限
     */
    @Override
    public void shieldVisitors() {
        // The offline case fails at once without showing progress, so no hideProgress is needed.
        if (NetUtil.isNetOnline()==false){
            shieldView.getShieldFailure("请检查网络");
        }else {
            // If guestRecordId returns text, it must parse as a long, or Long.valueOf throws
            // NumberFormatException before any progress is shown.
            ShieldVo shieldVo = new ShieldVo(shieldView.getGuestIdentifyId(),shieldView.getGuestType(),Long.valueOf(shieldView.guestRecordId()), shieldView.getType());
            // The message id is not a constructor argument, so it is set separately before the
            // request.
            shieldVo.setMsgId(shieldView.getMsgId());
            shieldView.showProgress();
            visitorsOperationModel.getShieldVisitors(shieldVo, new VisitorsOperationModelImpl.ShieldListlistener() {

                @Override
                public void getShieldSuccess(String msg) {
                    shieldView.hideProgress();
                    shieldView.getShieldSuccess(msg);

                }

                @Override
                public void getShieldFailure(String msg) {
                    shieldView.hideProgress();
                    shieldView.getShieldFailure(msg);
                }
            });
        }
    }
    /**
     * 删除访客权限
     */
    @Override
    public void deleteVisitors() {
        if (NetUtil.isNetOnline()==false){
            deleteVisitorsView.getDeleteVistorsFailure("请检查网络");
        }else {
            deleteVisitorsView.showProgress();
            // getIdList must not return null, since trim is called on it; surrounding spaces are
            // stripped before the ids are sent.
            DeleteVisitorsVo deleteVisitorsVo = new DeleteVisitorsVo(deleteVisitorsView.getIdList().trim());
            visitorsOperationModel.getDeleteVisitors(deleteVisitorsVo, new VisitorsOperationModelImpl.DeleteVisitorsListlistener() {
                @Override
                public void getDeleteVisitorSuccess(String msg) {
                    deleteVisitorsView.hideProgress();
                    deleteVisitorsView.getDeleteVistorsSuccess(msg);

                }

                @Override
                public void getDeleteVisitoeFailure(String msg) {
                    deleteVisitorsView.hideProgress();
                    deleteVisitorsView.getDeleteVistorsFailure(msg);

                }
            });
        }
    }
    /**
     * 申请管理员权限
     */
    @Override
    public void applyManagerVisitors() {
        if (NetUtil.isNetOnline()==false){
            authorizationVisitorsView.getAuthorizationVisitorsFailure("请检查网络");
        }else {
            authorizationVisitorsView.showProgress();
            // The visitor id is converted with Long.valueOf as in shieldVisitors, so text input
            // must parse as a long.
            AuthorizationVisitorsVo authorizationVisitorsVo = new AuthorizationVisitorsVo(Long.valueOf(authorizationVisitorsView.getVisitorId()), authorizationVisitorsView.getAuthType());
            // As with shielding, the message id is attached after construction.
            authorizationVisitorsVo.setMsgId(authorizationVisitorsView.getMsgId());
            visitorsOperationModel.getAuthorizationVisitors(authorizationVisitorsVo, new VisitorsOperationModelImpl.AuthorizationVisitorsListlistener() {
                @Override
                public void getAuthorizationVisitorsSuccess(String msg) {
                    // Each of the three listeners hides progress before forwarding, pairing with
                    // the showProgress in the online branch.
                    authorizationVisitorsView.hideProgress();
                    authorizationVisitorsView.getAuthorizationVisitorsSuccess(msg);
                }

                @Override
                public void getAuthorizationVisitorsFailure(String msg) {
                    authorizationVisitorsView.hideProgress();
                    authorizationVisitorsView.getAuthorizationVisitorsFailure(msg);
                }
            });
        }
    }
}
