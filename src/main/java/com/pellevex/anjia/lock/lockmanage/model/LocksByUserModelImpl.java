/*
 * Runs each lock-management request as an asynchronous xUtils POST and turns the JSON reply into a
 * call on the caller's listener. Every method takes the same path: HttpUtil.convertVo2Params turns
 * a VO, or a fresh BaseVo when the caller supplies none, and an endpoint URL into RequestParams,
 * extra body parameters are appended, the reply is parsed into BaseDto, and its code picks
 * onSuccess or onFailure. Replies outside the accepted codes pass the server's msg to onFailure,
 * while transport errors produce fixed texts with a separate one for socket timeouts. Cancelled
 * requests call neither listener method, and the class keeps no state between calls.
 */
package com.pellevex.anjia.lock.lockmanage.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lock.dto.LockUsesDto;
import com.pellevex.anjia.lock.dto.LocksDto;
import com.pellevex.anjia.lock.lockmanage.vo.EHomeLockVo;
import com.pellevex.anjia.lock.lockmanage.vo.SynchronizationLockInfoVo;
import com.pellevex.anjia.lock.lockmanage.vo.UserKeyVo;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LocksByUserModelImpl implements LocksByUserModel {
    private static final String TAG = "LocksByUserModelImpl";

    @Override
    public void getLocksByUser(final GetLocksByUserListener listener) {
        BaseVo baseVo = new BaseVo();
        LogUtil.d(baseVo.toString());
        baseVo.getDocumentCode();
        RequestParams params = HttpUtil.convertVo2Params(
                baseVo,
                Constant.Gateway.smartLockRootUrl + "/smartLock/getLocksByUser.do"
        );
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    // A 200 reply is parsed again as a generic JSONObject so the list field can be
                    // taken out as text and mapped by parseArray; for {"code":200,"list":[{...}]}
                    // the listener gets a one-element list.
                    JSONObject object = JSON.parseObject(result);
                    List<LocksDto> list = JSON.parseArray(object.getString("list"), LocksDto.class);
                    listener.onSuccess(list);
                } else {
                    // Any other code forwards the server's msg unchanged rather than a fixed text.
                    listener.onFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only SocketTimeoutException gets the connection message; every other transport
                // error, unknown hosts included, gets the operation-specific text.
                if (ex instanceof SocketTimeoutException) {
                    listener.onFailure("连接服务器失败，请稍候再试");
                } else {
                    listener.onFailure("获取门锁信息失败，请稍候再试");
                }
                ex.printStackTrace();
            }

            // Left empty, so a cancelled request produces no listener call and a caller waiting on
            // one keeps waiting.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void getUsersByLock(final GetUsersByLockListener listener, String bluetoothMac, String gatewayAddress) {
        BaseVo baseVo = new BaseVo();
        RequestParams params = HttpUtil.convertVo2Params(
                baseVo,
                Constant.Gateway.smartLockRootUrl + "/smartLock/getUsersByLock.do"
        );
        params.addBodyParameter("bluetoothMac", bluetoothMac);
        params.addBodyParameter("gatewayAddress", gatewayAddress);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    JSONObject object = JSON.parseObject(result);
                    List<LockUsesDto> list = JSON.parseArray(object.getString("list"), LockUsesDto.class);
                    listener.onSuccess(list);
                } else {
                    listener.onFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.onFailure("连接服务器失败，请稍候再试");
                } else {
                    listener.onFailure("获取门锁用户失败，请稍候再试");
                }
                // This error path writes to the xUtils debug log instead of printing a stack
                // trace.
                LogUtil.d("getUsersByLock--onError: " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void deleteSubUser(final DeleteSubUserListener listener, String bluetoothMac, String subUserName, String type, String msgId, String supplierType, String gatewayAddress) {
        BaseVo baseVo = new BaseVo();
        RequestParams params = HttpUtil.convertVo2Params(
                baseVo,
                Constant.Gateway.smartLockRootUrl + "/smartLock/deleteSubUser.do"
        );
        params.addBodyParameter("bluetoothMac", bluetoothMac);
        params.addBodyParameter("subUserName", subUserName);
        params.addBodyParameter("type", type);
        params.addBodyParameter("msgId", msgId);
        params.addBodyParameter("supplierType", supplierType);
        params.addBodyParameter("gatewayAddress", gatewayAddress);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    listener.onSuccess(baseDto.getMsg());
                } else {
                    listener.onFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.onFailure("连接服务器失败，请稍候再试");
                } else {
                    listener.onFailure("删除授权用户失败，请稍候再试");
                }
                LogUtil.d("deleteSubUser--onError: " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void synchronizationLockInfo(final SynchronizationLockInfoListener listener, SynchronizationLockInfoVo lockInfoVo) {
        RequestParams requestParams = HttpUtil.convertVo2Params(lockInfoVo, Constant.Gateway.smartLockRootUrl + "/smartLock/syncSmartLock.do");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto = JSON.parseObject(result, BaseDto.class);
                if (dto.getCode() == 200) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(dto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.onFailure("连接服务器失败，请稍候再试");
                } else {
                    listener.onFailure("同步门锁信息失败，请稍候再试");
                }
                LogUtil.d("synchronizationLockInfo--onError: " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void deleteLock(final DeleteSubUserListener listener, String bluetoothMac, String supplierType, String gatewayAddress) {
        BaseVo baseVo = new BaseVo();
        RequestParams params = HttpUtil.convertVo2Params(
                baseVo,
                Constant.Gateway.smartLockRootUrl + "/smartLock/deleteLock.do"
        );
        params.addBodyParameter("bluetoothMac", bluetoothMac);
        params.addBodyParameter("supplierType",supplierType);
        params.addBodyParameter("gatewayAddress",gatewayAddress);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    listener.onSuccess(baseDto.getMsg());
                } else {
                    listener.onFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.onFailure("连接服务器失败，请稍候再试");
                } else {
                    listener.onFailure("删除门锁失败，请稍候再试");
                }
                LogUtil.d("deleteLock--onError: " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void modifyUserName(final ModifyUserNameListener modifyUserNameListener, int id, String subUserName, String aliasName) {
        BaseVo baseVo = new BaseVo();
        RequestParams params = HttpUtil.convertVo2Params(
                baseVo,
                Constant.Gateway.smartLockRootUrl + "/user/modifyUserInfo.do"
        );
        params.addBodyParameter("lockUserId", String.valueOf(id));
        params.addBodyParameter("subUserName",subUserName);
        params.addBodyParameter("aliasName",aliasName);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    modifyUserNameListener.onSuccess();
                } else {
                    modifyUserNameListener.onFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    modifyUserNameListener.onFailure("连接服务器超时,请稍候再试");
                } else {
                    modifyUserNameListener.onFailure("修改门锁用户信息失败,请稍候再试");
                }
                // Errors are written to the error log as the exception's string form.
                LogUtil.e(ex+"");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void confirmAddLock(final ConfirmAddLockListener confirmAddLockListener, long lockUserId, String msgId) {
        BaseVo baseVo = new BaseVo();
        RequestParams params = HttpUtil.convertVo2Params(
                baseVo,
                Constant.Gateway.smartLockRootUrl + "/smartLock/confirmAddLock.do"
        );
        params.addBodyParameter("id", String.valueOf(lockUserId));
        params.addBodyParameter("msgId",msgId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    confirmAddLockListener.onSuccess(baseDto.getMsg());
                } else {
                    confirmAddLockListener.onFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    confirmAddLockListener.onFailure("连接服务器超时,请稍候再试");
                } else {
                    confirmAddLockListener.onFailure("授权用户确认门锁操作失败,请稍候再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void openEHomeLock(EHomeLockVo vo, final OpenEHomeLockListener lockListener) {
        RequestParams params = HttpUtil.convertVo2Params(vo, "http://203.0.113.10:5050/arf-lock-station/smartapi/user/unlockOperate");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // This endpoint accepts two success codes: 200 and 0 both call onSuccess with the
                // whole BaseDto. A reply with code 0 therefore succeeds here but would fail in
                // every other method of this class.
                if (baseDto.getCode() == 200 || baseDto.getCode()==0) {
                    lockListener.onSuccess(baseDto);
                } else {
                    lockListener.onFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    lockListener.onFailure("连接服务器超时,请稍候再试");
                } else {
                    lockListener.onFailure("开锁失败,请稍候再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void addAndDeleteUserKey(UserKeyVo vo, final AddAndDeleteUserKeyListener addAndDeleteUserKeyListener) {
        RequestParams params = HttpUtil.convertVo2Params(vo, "http://203.0.113.10:5050/arf-lock-station/smartapi/user/addDelUserSecret");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body gets a fixed failure text and is never parsed.
                if(TextUtils.isEmpty(result)){
                    addAndDeleteUserKeyListener.onFailure("操作失败，请稍候再试");
                }else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    if (baseDto.getCode() == 200 ) {
                        addAndDeleteUserKeyListener.onSuccess(baseDto);
                    } else {
                        addAndDeleteUserKeyListener.onFailure(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    addAndDeleteUserKeyListener.onFailure("连接服务器超时,请稍候再试");
                } else {
                    // Any non-timeout transport error gets the generic operation failure text
                    // before the stack trace is printed.
                    addAndDeleteUserKeyListener.onFailure("操作失败,请稍候再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
