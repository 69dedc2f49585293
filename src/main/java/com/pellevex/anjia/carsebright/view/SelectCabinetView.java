/*
 * Screen callbacks for choosing a cabinet. They supply phone, community, business number and key
 * flag, and receive a cabinet list with its summary record when it changes. The screen switches
 * between list and empty states and gets success or failure messages, or an order or cabinet
 * record.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.dto.CabinetList;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.dto.SelectCabinetDto;

import java.util.List;

public interface SelectCabinetView extends BaseView {
    void onSuccess(String message);
    void onFail(String message);
    void intentServiceInfo(CabinetEntity cabinetEntity);
    String getPhone();
    String getCommunityNumber();
    String getBusinessNum();
    int getWhetherKey();
    void intentOrderInfo(MyOrderDto myOrder);
    void notifyDataSetChanged(List<CabinetList> cabinetList,SelectCabinetDto selectCabinetDto);
    void noCabinetList();
    void showCabinetList();
}
