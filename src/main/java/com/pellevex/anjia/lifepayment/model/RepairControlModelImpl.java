/*
 * Implements the repair workflow against four server endpoints, one per operation. Each method
 * builds xUtils request params from a BaseVo with HttpUtil, then posts them asynchronously. The
 * callbacks receive results already wrapped in NewBaseDto and branch on its code. addRepair
 * differs from the other three: it builds multipart params and attaches each selected image before
 * sending. The instance holds only the fixed URLs, so one object can serve any number of calls.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.base.BaseModelListener;
import com.pellevex.anjia.base.NewBaseDto;
import com.pellevex.anjia.lifepayment.dto.CommunityRepairDto;
import com.pellevex.anjia.lifepayment.dto.RepairDetailDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.util.selectphoto.ImageItem;
import com.pellevex.anjia.vo.BaseVo;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RepairControlModelImpl implements RepairControlModel {
    /**
     * One endpoint per operation, kept as instance fields and never changed after construction.
     */
    private final String getCommunityServicesUrl = "http://203.0.113.10:5050/arf-property//api/repair/findrepair.do";
    private final String addRepairUrl = "http://203.0.113.10:5050/arf-property//api/repair/addrepair.do";
    private final String findRepairDetailUrl = "http://203.0.113.10:5050/arf-property//api/repair/findrepairdetail.do";
    private final String remindAdminUrl = "http://203.0.113.10:5050/arf-property//api/repair/remindAdmin.do";

    @Override
    public void getCommnunityServices(BaseVo params, final GetCommunityServicesListener getCommunityServicesListener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(params, getCommunityServicesUrl);
        x.http().post(requestParams, new Callback.CommonCallback<NewBaseDto<List<CommunityRepairDto>>>() {
            @Override
            public void onSuccess(NewBaseDto<List<CommunityRepairDto>> result) {
                // A missing result is reported with a fixed failure text. Otherwise code 200
                // forwards the entire wrapper and any other code forwards its msg.
                if (EmptyUtils.isNotEmpty(result)) {
                    if (result.getCode() == 200) {
                        getCommunityServicesListener.onGetCommunityServicesSuccess(result);
                    } else {
                        getCommunityServicesListener.onGetCommunityServicesFailuer(result.getMsg());
                    }
                } else {
                    getCommunityServicesListener.onGetCommunityServicesFailuer("获取报修记录失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get their own text, and other errors reuse the same text as an empty
                // result; the stack trace is printed in both cases.
                if (ex instanceof SocketTimeoutException) {
                    getCommunityServicesListener.onGetCommunityServicesFailuer("连接服务器 ，请稍候再试");
                } else {
                    getCommunityServicesListener.onGetCommunityServicesFailuer("获取报修记录失败");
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
    public void findRepairDetail(BaseVo params, final BaseModelListener<RepairDetailDto> findRepairDetailListener) {
        NewBaseDto<RepairDetailDto> newBaseDto=new NewBaseDto<>();
        RequestParams requestParams = HttpUtil.convertVo2Params(params, findRepairDetailUrl);
        x.http().post(requestParams, new Callback.CommonCallback<NewBaseDto<RepairDetailDto>>() {
            @Override
            public void onSuccess(NewBaseDto<RepairDetailDto> result) {
                // A null wrapper gives a fixed message, and code 200 delivers extrDatas as the
                // detail. Any other code passes the server's msg on.
                if (result == null) {
                    findRepairDetailListener.onFailure("服务端没有返回数据");

                } else if (result.getCode() == 200) {
                    findRepairDetailListener.onSuccess(result.getExtrDatas());
                } else {
                    findRepairDetailListener.onFailure(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only timeouts are told apart; all other errors get a fixed detail-failure text.
                if (ex != null && ex instanceof SocketTimeoutException) {
                    findRepairDetailListener.onFailure("连接服务器超时,请稍候再试");
                } else {
                    findRepairDetailListener.onFailure("获取小区报修详情失败,请稍后再试");
                }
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
    public void addRepair(BaseVo baseVo, final BaseModelListener addRepairListener, ArrayList<ImageItem> tempSelectBitmap) {
        // Multipart params are needed here because image files travel in the same request as the
        // form fields.
        RequestParams requestParams = HttpUtil.convertVo2MultipartParams(baseVo, addRepairUrl);
        // The list must not be null; with zero images the form is sent without any file parts.
        if (tempSelectBitmap.size() > 0) {
            for (int i = 0; i < tempSelectBitmap.size(); i++) {
                // Each image goes through Bimp.compressImage and then Bimp.Bitmap2IS. The result
                // is attached under the repeated field "filesRepair" as image/jpeg, with the
                // source file's name as the part's filename. For example, selecting a.jpg and
                // b.jpg yields two "filesRepair" parts named a.jpg and b.jpg.
                requestParams.addBodyParameter("filesRepair", Bimp.Bitmap2IS(Bimp.compressImage(tempSelectBitmap.get(i).getBitmap())), "image/jpeg", new File(tempSelectBitmap.get(i).getImagePath()).getName());
            }
        }
        // All parts must be added before this call, because the request is sent as soon as it is
        // posted.
        x.http().post(requestParams, new Callback.CommonCallback<NewBaseDto<String>>() {
            @Override
            public void onSuccess(NewBaseDto<String> result) {
                if (result == null) {
                    addRepairListener.onFailure("服务端没有返回数据");

                } else if (result.getCode() == 200) {
                    // Success carries null; the server's extrDatas string is not forwarded to the
                    // caller.
                    addRepairListener.onSuccess(null);
                } else {
                    addRepairListener.onFailure(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets its own text, and every other error gets a fixed submit-failure
                // message.
                if (ex != null && ex instanceof SocketTimeoutException) {
                    addRepairListener.onFailure("连接服务器超时,请稍候再试");
                } else {
                    addRepairListener.onFailure("提交报修信息失败,请稍后再试");
                }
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
    public void repairRemind(String id, final BaseModelListener remindListener) {
        // An empty BaseVo only supplies params bound to the reminder URL. The repair record id is
        // then added as the "id" body parameter.
        RequestParams requestParams = HttpUtil.convertVo2Params(new BaseVo(), remindAdminUrl);
        requestParams.addBodyParameter("id", id);
        x.http().post(requestParams, new Callback.CommonCallback<NewBaseDto<String>>() {
            @Override
            public void onSuccess(NewBaseDto<String> result) {
                if (result == null) {
                    remindListener.onFailure("服务端没有返回数据");

                } else if (result.getCode() == 200) {
                    // On code 200 the listener gets null, because the reminder returns no data the
                    // caller needs.
                    remindListener.onSuccess(null);
                } else {
                    remindListener.onFailure(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts are distinguished; any other error produces a generic operation-failure
                // text.
                if (ex != null && ex instanceof SocketTimeoutException) {
                    remindListener.onFailure("连接服务器超时,请稍候再试");
                } else {
                    remindListener.onFailure("操作失败,请稍后再试");
                }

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
