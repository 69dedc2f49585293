/*
 * Implements the payment-order contract and defines its listener, which receives an error resource
 * id, a success with a property value and pay type, or an empty server result.
 */
package com.pellevex.anjia.carsebright.model;

import com.pellevex.anjia.vo.PropertyPayVo;
import com.pellevex.anjia.vo.PropertyVo;

public class PayPropertyModelImpl implements PayPropertyModel {

    public PayPropertyModelImpl(){
    }
    @Override
    public void createPropertyPayOrder(PropertyPayVo vo, CreatePropertyPayListener listener,int payType) {
    }

    public interface CreatePropertyPayListener{
        void onErrorMsg(int ResourceId);
        void onSuccessMsg(PropertyVo propertyVo,int payType);
        void onServerEmptyResult();
    }

}
