/*
 * Turns merchant voucher DTOs into display rows for a coupon list. Each row carries the first
 * business's coordinates and a price string, with a whole-number amount shortened. It also carries
 * a usage message built from the minimum spend and validity, plus button text, background drawable
 * and enabled state chosen by voucher status. The class is both the converter and the row type:
 * transform builds fresh instances and reads no state of the instance it is called on.
 */
package com.pellevex.anjia.home.mapper;

import android.support.annotation.DrawableRes;

import com.pellevex.anjia.R;
import com.pellevex.anjia.my.dto.MerchanVoucherBusinessDto;
import com.pellevex.anjia.my.dto.MerchanVoucherDto;
import com.pellevex.anjia.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponsMapper implements Serializable{

    private String price;       //价格
    private String msg;         //优惠券信息
    private double latitude;    //纬度
    private double longitude;   //经度
    private Long id;
    private String receiveDescription; //领取限制条件
    private String useDescription;      //使用限制条件
    /**
     * btnEnable, btnBg and btnText are set only by transform, from the voucher status; for a
     * status other than 0, 5 or 6 they stay false, 0 and 立即领取.
     */
    private boolean btnEnable ;         // 按钮是否可用
    private int btnBg;                  //按钮背景
    private String btnText;             //按钮文本
    private int VouchersStatus;         // 状态
    private String shopName;            //商铺名称

    /**
     * Returns an empty list for null input. An entry whose business list is null or empty is
     * dropped, so the result can be shorter than the input and its indexes need not match the
     * input's.
     */
    public List<CouponsMapper> transform(List<MerchanVoucherDto> merchanVoucherDtos) {

        List<CouponsMapper> listData = new ArrayList<>();
        if (merchanVoucherDtos != null) {
            for (int i = 0; i < merchanVoucherDtos.size(); i++) {

                CouponsMapper couponsMapper = new CouponsMapper();
                MerchanVoucherDto merchanVoucherDto = merchanVoucherDtos.get(i);
                if (null != merchanVoucherDto.getBusinessDto() && merchanVoucherDto.getBusinessDto().size() > 0) {
                    // Only the first business supplies the coordinates; any further entries are
                    // ignored.
                    MerchanVoucherBusinessDto merchanVoucherBusinessDto = merchanVoucherDto.getBusinessDto().get(0);
                    couponsMapper.setLatitude(merchanVoucherBusinessDto.getLat());
                    couponsMapper.setLongitude(merchanVoucherBusinessDto.getLng());
                    // The amount's string form is split on the dot and its fractional digits are
                    // parsed as an int. For example, 20.0 gives 0, so the price becomes 20, while
                    // 20.5 gives 5 and keeps 20.5.
                    String  voucherMoney = merchanVoucherDto.getVouchersMoney()+"";
                    String vouchersString = voucherMoney.split("\\.")[1];
                    int vouchersString1 = Integer.valueOf(vouchersString);
                    if (vouchersString1==0){
                        couponsMapper.setPrice(voucherMoney.split("\\.")[0]);
                    }else {
                        couponsMapper.setPrice(voucherMoney);
                    }



                    // A positive minimum spend goes into the message with the same whole-number
                    // trimming, so 100.0 gives 满100元可以使用(有效期…); zero or less leaves only the
                    // validity part.
                    if (merchanVoucherDto.getUseAmount() > 0) {
                        String str = merchanVoucherDto.getUseAmount()+"";
                        String useAmountString = str.split("\\.")[1];
                        int replaceamountString = Integer.valueOf(useAmountString);
                        if (replaceamountString==0){
                            couponsMapper.setMsg("满" + str.split("\\.")[0]
                                    + "元可以使用(有效期" + DateUtil.minForDay(merchanVoucherDto.getEffectiveDate()) + ")");
                        }else {
                            couponsMapper.setMsg("满" + merchanVoucherDto.getUseAmount()
                                    + "元可以使用(有效期" + DateUtil.minForDay(merchanVoucherDto.getEffectiveDate()) + ")");
                        }

                    } else {
                        couponsMapper.setMsg("(有效期" + DateUtil.minForDay(merchanVoucherDto.getEffectiveDate()) + ")");
                    }
                    couponsMapper.setReceiveDescription(merchanVoucherDto.getReceiveDescription());
                    couponsMapper.setUseDescription(merchanVoucherDto.getUseDescription());
                    couponsMapper.setId(merchanVoucherDto.getId());
                    couponsMapper.setVouchersStatus(merchanVoucherDto.getVouchersStatus());

                    // The default label is set first and only status 5 replaces it, so status 6
                    // shows 立即领取 on a disabled button.
                    couponsMapper.setBtnText("立即领取");
                    // Status 0 is the only case that enables the button.
                    if (merchanVoucherDto.getVouchersStatus() == 0) {

                        couponsMapper.setBtnEnable(true);
                        couponsMapper.setBtnBg(R.drawable.register_button_shape);

                    } else if (merchanVoucherDto.getVouchersStatus() == 5) {

                        couponsMapper.setBtnEnable(false);
                        couponsMapper.setBtnBg(R.drawable.register_button_mid_shape);
                        couponsMapper.setBtnText("已领取");
                    } else if (merchanVoucherDto.getVouchersStatus() == 6) {

                        couponsMapper.setBtnEnable(false);
                        couponsMapper.setBtnBg(R.drawable.register_button_un_shape);
                    }

                    couponsMapper.setReceiveDescription(merchanVoucherDto.getReceiveDescription());
                    // shopName is filled from the voucher name, not from the business entry.
                    couponsMapper.setShopName(merchanVoucherDto.getVouchersName());

                    listData.add(couponsMapper);
                }
            }
        }

        return listData;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isBtnEnable() {
        return btnEnable;
    }

    public void setBtnEnable(boolean btnEnable) {
        this.btnEnable = btnEnable;
    }

    public int getBtnBg() {
        return btnBg;
    }

    public void setBtnBg(@DrawableRes int btnBg) {
        this.btnBg = btnBg;
    }

    public String getReceiveDescription() {
        return receiveDescription;
    }

    public void setReceiveDescription(String receiveDescription) {
        this.receiveDescription = receiveDescription;
    }

    public String getUseDescription() {
        return useDescription;
    }

    public void setUseDescription(String useDescription) {
        this.useDescription = useDescription;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Holds the raw status copied from the DTO. transform already used it to pick the button
     * state, and setting it later does not update btnEnable, btnBg or btnText.
     */
    public int getVouchersStatus() {
        return VouchersStatus;
    }

    public void setVouchersStatus(int vouchersStatus) {
        this.VouchersStatus = vouchersStatus;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
