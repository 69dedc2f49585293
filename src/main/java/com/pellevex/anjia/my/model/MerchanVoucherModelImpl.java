/*
 * Loads the vouchers a user has received and attaches each voucher's merchants as parsed objects.
 * getMerchanVoucher posts the MerchanVoucherVo and reads extrDatas.record as a MerchanVoucherDto
 * array. It then parses each entry's business string, which is itself JSON, into
 * MerchanVoucherBusinessDto objects stored on the same entry. The mutated list is what
 * GetMerchanVoucherListlistener receives.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.my.dto.MerchanVoucherBusinessDto;
import com.pellevex.anjia.my.dto.MerchanVoucherDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.MerchanVoucherVo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class MerchanVoucherModelImpl implements MerchanVoucherModel {

    @Override
    public void getMerchanVoucher(MerchanVoucherVo vo, final GetMerchanVoucherListlistener GetMerchanVoucherListlistener) {
        String url = "https://admin.backend.example/carbrighter/order/findReceiveVouchers.jhtml";
        x.http().post(HttpUtil.convertVo2Params(vo, url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    JSONObject exteDatas = baseDto.getExtrDatas(JSONObject.class);
                    String record = exteDatas.getString("record");
                    List<MerchanVoucherDto> merchanDto = JSON.parseArray(record, MerchanVoucherDto.class);
                    List<MerchanVoucherBusinessDto> list = new ArrayList<>();
                    // The loop mutates the parsed DTOs in place. Entries with an empty business
                    // string are skipped, so their businessDto is not set here.
                    for (int i = 0; i < merchanDto.size(); i++) {
                        if (!StringUtils.hasLength(merchanDto.get(i).getBusiness())) continue;

                        // business arrives as a JSON array encoded in a string, so it needs a
                        // second parse. For example, a voucher whose business holds a two-merchant
                        // array gets a two-element businessDto list.
                        List<MerchanVoucherBusinessDto> list2 = JSON.parseArray(merchanDto.get(i).getBusiness(), MerchanVoucherBusinessDto.class);
                        merchanDto.get(i).setBusinessDto(list2);
                    }
                    GetMerchanVoucherListlistener.getMerchanVoucherSuccess(merchanDto);
                } else {
                    GetMerchanVoucherListlistener.getMerchanVoucherFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get their own message; every other error gets the generic
                // no-information text.
                if (ex instanceof SocketTimeoutException) {
                    GetMerchanVoucherListlistener.getMerchanVoucherFailure("连接服务器超时，请稍后再试");
                } else {
                    GetMerchanVoucherListlistener.getMerchanVoucherFailure("未获取到相关信息，请稍后再试");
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

    /**
     * Callback contract: success receives the voucher list with merchant lists attached, and
     * failure receives a message ready to show.
     */
    public interface GetMerchanVoucherListlistener {

        public void getMerchanVoucherSuccess(List<MerchanVoucherDto> list);

        public void getMerchanVoucherFailure(String msg);
    }
}
