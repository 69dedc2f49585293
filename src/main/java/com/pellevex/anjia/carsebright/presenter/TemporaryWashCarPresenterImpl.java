/*
 * Drives the temporary wash screen by loading the user's cars and pages of packages through two
 * models and pushing the results to the view. Package pages come back through this object's
 * onSuccess and onFailure callbacks. These keep only entries whose times is 1, gather them across
 * pages, and request more pages until at least pageSize are gathered or a page comes back empty.
 * tempPageNo and the gathered list are shared by these calls, so overlapping loads would mix into
 * the same list.
 */
package com.pellevex.anjia.carsebright.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.carsebright.model.RunTwoModel;
import com.pellevex.anjia.carsebright.model.RunTwoModelImpl;
import com.pellevex.anjia.carsebright.view.TemporaryWashCarView;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.home.model.car.UserCarModel;
import com.pellevex.anjia.home.model.car.UserCarModelImpl;
import com.pellevex.anjia.vo.MyPackagesVo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class TemporaryWashCarPresenterImpl implements TemporaryWashCarPresenter,RunTwoModelImpl.OnRunTwoListener {

    private TemporaryWashCarView temporaryWashCarView;
    private RunTwoModel runTwoModel;
    private UserCarModel userCarModel;
    /**
     * Holds the last page parsed in onSuccess; showTempPackages sets it to null once it has
     * filtered it.
     */
    private List<MyPackagesDto> myPackagesDtos;
    /**
     * Collects the entries with times 1 across pages; it is replaced by a new list each time it is
     * handed to the view, so later loads never append to the list the view holds.
     */
    private List<MyPackagesDto> myTempPackagesDtos = new ArrayList<>();
    /**
     * tempPageNo is the next page to request and returns to 1 only when showPackages gets pageno
     * 1.
     */
    private int tempPageNo = 1,pageNo = 1,pageSize;

    public TemporaryWashCarPresenterImpl(TemporaryWashCarView temporaryWashCarView) {
        this.temporaryWashCarView = temporaryWashCarView;
        runTwoModel = new RunTwoModelImpl();
        userCarModel = new UserCarModelImpl();
    }

    @Override
    public void showMyCar(List<UserCarDto> userCarDtos) {

        // A null or empty list only calls userCarNull(true), and setMyCar is not called.
        if (userCarDtos != null && userCarDtos.size() > 0) {
            temporaryWashCarView.userCarNull(false);
            String[] carNum = new String[userCarDtos.size()];
            for (int i = 0; i <=userCarDtos.size() - 1; i++) {
                carNum[i] = userCarDtos.get(i).getLicense_plate_number();
            }
            temporaryWashCarView.setMyCar(carNum);
        } else {
            temporaryWashCarView.userCarNull(true);
        }
    }

    @Override
    public void judgePackagesIsNull(boolean isNull) {
        if(isNull){
            temporaryWashCarView.hideTempPackages();
        }else{
            temporaryWashCarView.showTempPackages();
        }
    }

    @Override
    public void showPackages(int pageno,int pageSize) {
        // Any pageno other than 1 is ignored; the request uses tempPageNo, which earlier callbacks
        // have already advanced.
        if(pageno == 1){
            tempPageNo = 1;
        }
        this.pageSize = pageSize;
        runTwoModel.getMyPackagesList(new MyPackagesVo(),tempPageNo,pageSize,this);

    }

    @Override
    public void refreshUserCar() {
        userCarModel.getAllUserCar(new UserCarModelImpl.OnLoadListListener() {
            @Override
            public void onSuccess(String msg) {
                try {
                    // On success the cars are read back from the local database, not from msg; a
                    // DbException is only printed and leaves the view unchanged.
                    List<UserCarDto> userCarList = AxdApplication.DB.selector(UserCarDto.class).findAll();
                    showMyCar(userCarList);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg, Throwable e) {
                temporaryWashCarView.setMyCar(null);
            }
        });
    }

    private void temporaryWash() {
        temporaryWashCarView.setTempPackages(myTempPackagesDtos);

    }


    @Override
    public void onSuccess(BaseDto dto) {
        // Reads the "data" field of the response's extra data as a JSON array of MyPackagesDto; an
        // empty result goes to the else branch.
        myPackagesDtos = JSON.parseArray(dto.getExtrDatas(JSONObject.class).getString("data"),MyPackagesDto.class);
        if(myPackagesDtos!=null && myPackagesDtos.size()>0){
            showTempPackages();
        }else{
            // An empty page after page 1 ends the paging: it undoes the increment made before the
            // request, shows what was gathered and marks the bottom as reached; an empty first
            // page hides the list.
            if(tempPageNo>1){
                tempPageNo--;
                temporaryWashCarView.setTempPackages(myTempPackagesDtos);
                myTempPackagesDtos = new ArrayList<>();
                temporaryWashCarView.setBottomNull(true);
            }else{
                temporaryWashCarView.hideTempPackages();
            }
        }
    }

    @Override
    public void onFailure(String msg, Throwable e) {
        // Failures are handled like an empty page, except on the first page, where the message is
        // also shown.
        if(tempPageNo>1){
            tempPageNo--;
            temporaryWashCarView.setTempPackages(myTempPackagesDtos);
            myTempPackagesDtos = new ArrayList<>();
            temporaryWashCarView.setBottomNull(true);
        }else{
            temporaryWashCarView.TemporaryWashCarFail(msg);
            temporaryWashCarView.hideTempPackages();
        }
    }

    public void showTempPackages() {
        List<MyPackagesDto> packages = new ArrayList<>();
        for(MyPackagesDto myPackage:myPackagesDtos){
            if(myPackage.getTimes() == 1){
                packages.add(myPackage);
            }
        }
        myTempPackagesDtos.addAll(packages);
        sortList();
        myPackagesDtos = null;
        packages = new ArrayList<>();
        // Keep loading further pages while fewer single-use packages than a page were found
        if(myTempPackagesDtos.size()<pageSize) {
            tempPageNo++;
            showPackages(tempPageNo, pageSize);
        }else{
            // Example with pageSize 10: page 1 gives 4 entries with times 1, so page 2 is
            // requested; 7 more make 11, tempPageNo becomes 3 and all 11 go to the view.
            tempPageNo++;
            Log.i("myTempPackagesDtosCount",myTempPackagesDtos.toString());
            temporaryWashCarView.setTempPackages(myTempPackagesDtos);
            myTempPackagesDtos = new ArrayList<>();
        }
    }
    /**
     * Moves every entry whose status is 1 behind all the others and does not keep their order.
     * Whenever position i holds status 1, it is swapped with each later entry; for example, [A1,
     * B0, C0] becomes [B0, C0, A1].
     */
    private void sortList(){
        for(int i = 0;i<myTempPackagesDtos.size();i++){
            for(int j = i + 1;j<myTempPackagesDtos.size();j++){
                if(myTempPackagesDtos.get(i).getStatus()==1){
                    MyPackagesDto packagesDto = myTempPackagesDtos.get(i); 
                    myTempPackagesDtos.set(i,myTempPackagesDtos.get(j));
                    myTempPackagesDtos.set(j,packagesDto);
                }
            }
        }
    }
}
