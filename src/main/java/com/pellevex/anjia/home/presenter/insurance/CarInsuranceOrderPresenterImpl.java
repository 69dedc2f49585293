/*
 * Fetches the car insurance order list page by page for a CarInsuranceOrderView. Each call builds
 * a fresh CarInsuranceOrderVo from the view's version, the current page number and a fixed page
 * size. It then passes the VO to the model and forwards the resulting list or error message to the
 * view. Both refresh and load-more report through the same view success and failure methods. The
 * only state shared between calls is pageNo, so refreshOrderInfos should run before addOrderInfos.
 */
package com.pellevex.anjia.home.presenter.insurance;

import com.pellevex.anjia.dto.CarInsuranceOrderDto;
import com.pellevex.anjia.home.model.insurance.CarInsuranceOrderModel;
import com.pellevex.anjia.home.model.insurance.CarInsuranceOrderModelImpl;
import com.pellevex.anjia.home.view.CarInsuranceOrderView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.vo.CarInsuranceOrderVo;

import java.util.List;

/**
 * 描述：保险Presenter
 */

public class CarInsuranceOrderPresenterImpl implements CarInsuranceOrderPresenter{

    private CarInsuranceOrderView carInsuranceOrderView;
    public  CarInsuranceOrderModel carInsuranceOrderModel;
    /**
     * Page last requested; stays 0 until the first refresh or load-more call.
     */
    private int pageNo;
    private final int pageSize = 10;
    public CarInsuranceOrderPresenterImpl(CarInsuranceOrderView carInsuranceOrderView){
        this.carInsuranceOrderView = carInsuranceOrderView;
        this.carInsuranceOrderModel = new CarInsuranceOrderModelImpl();
    }
    @Override
    public void refreshOrderInfos() {
        // Refresh always restarts at page 1, discarding any load-more progress.
        pageNo = 1;
        CarInsuranceOrderVo carInsuranceOrderVo = new CarInsuranceOrderVo();
        carInsuranceOrderVo.setVersion(carInsuranceOrderView.getVersion());
        carInsuranceOrderVo.setPageNo(pageNo);
        carInsuranceOrderVo.setPageSize(pageSize);
        carInsuranceOrderModel.getInsuranceOrder(carInsuranceOrderVo, new CarInsuranceOrderModelImpl.InsuranceOrderListener() {
            @Override
            public void insuranceOrderSuccess(List<CarInsuranceOrderDto> carInsuranceOrderDtos) {
                carInsuranceOrderView.getCarInsuranceOrderSuccess(carInsuranceOrderDtos);
            }

            @Override
            public void insuranceOrderFailuer(String msg) {
                carInsuranceOrderView.getCarInsuranceOrderFailure(msg);
            }
        });
    }

    @Override
    public void addOrderInfos() {
        // Advances the page before the request; the callbacks below undo this when nothing comes
        // back, so the next load-more asks for the same page again.
        pageNo++;
        CarInsuranceOrderVo carInsuranceOrderVo = new CarInsuranceOrderVo();
        carInsuranceOrderVo.setVersion(carInsuranceOrderView.getVersion());
        carInsuranceOrderVo.setPageNo(pageNo);
        carInsuranceOrderVo.setPageSize(pageSize);
        carInsuranceOrderModel.getInsuranceOrder(carInsuranceOrderVo, new CarInsuranceOrderModelImpl.InsuranceOrderListener() {
            @Override
            public void insuranceOrderSuccess(List<CarInsuranceOrderDto> carInsuranceOrderDtos) {
                // When EmptyUtils.isNotEmpty returns false, the page is rolled back, e.g. pageNo 3
                // becomes 4 for the request, then returns to 3. The pageNo>1 guard keeps rollback
                // from going below 1.
                if(!EmptyUtils.isNotEmpty(carInsuranceOrderDtos)
                        &&pageNo>1){
                    pageNo--;
                }
                carInsuranceOrderView.getCarInsuranceOrderSuccess(carInsuranceOrderDtos);
            }

            @Override
            public void insuranceOrderFailuer(String msg) {
                carInsuranceOrderView.getCarInsuranceOrderFailure(msg);
                // A failed load-more also steps back one page, with the same floor of 1, so a
                // retry repeats the failed page.
                if(pageNo>1){
                    pageNo--;
                }
            }
        });
    }
}
