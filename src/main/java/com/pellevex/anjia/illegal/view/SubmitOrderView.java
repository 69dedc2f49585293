/*
 * Order form contract: its getters supply the values SubmitOrderPresenterImpl validates and sends,
 * and its callbacks receive submission, wallet-payment and address results.
 */
package com.pellevex.anjia.illegal.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.washclothes.dto.AddressInfoDto;

public interface SubmitOrderView extends BaseView {
    void onsubmitOrderSuccess(String outTradeNo, double totalFee);

    void onsubmitOrderFailure(String msg);

    AddressInfoDto getAddress();

    void getAddressSuccess(AddressInfoDto addressInfoDto);

    void getAddressFailure();

    /**
     * Must parse as an int once validation passes.
     */
    public String getBusinessNum();

    public String getRealName();

    public String getUserPhone();

    /**
     * The value 3 means no payment method has been chosen, and submission is refused.
     */
    public int getFeePayType();

    void walletPaySuccess(String msg);

    void walletPayFailuer(String msg);


    public String getUniqueCodes();

    /**
     * Only 1 makes the presenter require and send the invoice address and the consignee's name and
     * phone.
     */
    public int getNeedInvoice();

    public String getInvoiceAddress();

    public String getConsigneeName();

    public String getConsigneePhone();

}
