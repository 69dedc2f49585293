/*
 * Checks the view's comma-separated icon order string and, if it passes, sends it with the view's
 * location and city code to a model built in the constructor. A progress indicator is shown first.
 * Every path then hides it: both local rejections and both model callbacks. The show and hide
 * calls therefore stay paired.
 */
package com.pellevex.anjia.home.presenter.ServiceEntity;

import com.pellevex.anjia.home.Vo.CompileServiceVo;
import com.pellevex.anjia.home.model.Serviceentity.CompileServiceModel;
import com.pellevex.anjia.home.model.Serviceentity.CompileServiceModelImpl;
import com.pellevex.anjia.home.view.CompileServiceView;
import com.pellevex.anjia.util.StringUtils;

public class CompileServicePresenterImpl implements CompileServicePresenter {

    private CompileServiceView compileServiceView;

    private CompileServiceModel compileServiceModel;



    public CompileServicePresenterImpl(CompileServiceView compileServiceView) {
        this.compileServiceView=compileServiceView;
        compileServiceModel=new CompileServiceModelImpl();
    }

    @Override
    public void getComileService() {
        compileServiceView.showProgress();
            // When hasLength reports no characters, the request is rejected locally with a fixed
            // message and the model is never called.
            if(!StringUtils.hasLength(compileServiceView.getIconOrderList())){
                compileServiceView.getComileServiceFailure("服务异常,操作失败");
                compileServiceView.hideProgress();
            }else {
                // getIconOrderList is read again here and when the request is built, so it must
                // return the same string each time.
                String [] itemId = compileServiceView.getIconOrderList().split(",");
                // Only the first two items are compared. For example, "3,3,5" is rejected, while
                // "3,5,3" and the single item "3" pass.
                if(itemId.length > 1 && itemId[0].equals(itemId[1])){
                    compileServiceView.getComileServiceFailure("服务异常,操作失败");
                    compileServiceView.hideProgress();
                }else {
                    // The whole unsplit order string is sent, not the parsed items.
                    CompileServiceVo vo=new CompileServiceVo(compileServiceView.getIconOrderList(),compileServiceView.geoServiceLocation(),compileServiceView.getServicecityCode());
                    compileServiceModel.getCompileServices(vo, new CompileServiceModelImpl.GetCompileServiceListlistener() {
                        @Override
                        public void getCompileServiceSuccess(String response) {
                            compileServiceView.hideProgress();
                            compileServiceView.getComileServiceSuccess(response);
                        }

                        @Override
                        public void getCompileServiceFailure(String errorMsg) {
                            compileServiceView.hideProgress();
                            compileServiceView.getComileServiceFailure(errorMsg);
                        }
                    });
                }
            }
    }
}
