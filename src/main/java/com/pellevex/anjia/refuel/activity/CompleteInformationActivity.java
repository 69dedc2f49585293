/*
 * Screen for completing oil card data, built on a list of upload rows from
 * CompleteInformationAdapter. Each row can pick a photo for its left or right slot, or pick a
 * licence plate. Photo picking goes through AlbumActivity and the shared Bimp.tempSelectBitmap
 * list, which is read back in onResume. Plate picking asks GetRefuelCarPresenter for cars and
 * shows a ServiceDialog. The pending row and its position are kept in fields between request and
 * answer, so only one pick of each kind can be pending. On submit, UploadDataPresenterImpl reads
 * every input back through the view getters; success opens AuditActivity and closes this screen.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.photoalbum.AlbumActivity;
import com.pellevex.anjia.carsebright.activitise.selectcardialoglist.ServiceCarAdapter;
import com.pellevex.anjia.carsebright.activitise.selectcardialoglist.ServiceDialog;
import com.pellevex.anjia.refuel.adapter.CompleteInformationAdapter;
import com.pellevex.anjia.refuel.contract.GetRefuelCarContract;
import com.pellevex.anjia.refuel.dto.GetRefuelCarDto;
import com.pellevex.anjia.refuel.dto.UpdateItemDto;
import com.pellevex.anjia.refuel.presenter.GetRefuelCarPresenter;
import com.pellevex.anjia.refuel.presenter.UploadDataPresenterImpl;
import com.pellevex.anjia.refuel.view.UploadDataView;
import com.pellevex.anjia.util.selectphoto.Bimp;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 加油卡开通：上传身份证正反面、行驶证照片并绑定车牌，提交后等待审核。
 * 入参 isUploadIdCard（是否需要上传身份证）、realName、idcard、recommend、businessNum、gasNum。
 */
@ContentView(R.layout.activity_complete_information)
public class CompleteInformationActivity extends BaseActivity implements UploadDataView, GetRefuelCarContract.View {
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private CompleteInformationAdapter adapter;
    private UploadDataPresenterImpl uploadDataPresenter;
    private GetRefuelCarPresenter getRefuelCarPresenter;
    /**
     * Read from the intent. It selects adapter mode 0 (with ID card) or 1, and data type "1" or
     * "2".
     */
    private boolean isUploadIdCard;
    /**
     * 正在选择图片的条目、左右（0 左 1 右）和列表位置
     */
    private UpdateItemDto selectDto;
    private int selectSide;
    private int selectPosition;
    /**
     * Set by selectImg and cleared once a picked image is applied. onResume therefore ignores
     * resumes that do not follow a pick, and an empty pick keeps waiting.
     */
    private boolean isSelectingImage = false;
    /**
     * 正在选择车牌的条目和列表位置
     */
    private UpdateItemDto carDto;
    private int carPosition;
    /**
     * Kept so the item listener can dismiss it. It is replaced on each successful car query.
     */
    private ServiceDialog carDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to the app-wide activity list here and removed again in onDestroy.
        AxdApplication.addActivity(this);
        interceptorUserLogin(CompleteInformationActivity.class, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("完善资料");
        // Defaults to false when the extra is absent, which gives mode 1 and data type "2".
        isUploadIdCard = getIntent().getBooleanExtra("isUploadIdCard", false);
        adapter = new CompleteInformationAdapter(this, isUploadIdCard ? 0 : 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        uploadDataPresenter = new UploadDataPresenterImpl(this);
        getRefuelCarPresenter = new GetRefuelCarPresenter(this);
    }

    /**
     * 选择图片：side 0 左 1 右
     */
    public void selectImg(UpdateItemDto dto, int side, int position) {
        selectDto = dto;
        selectSide = side;
        selectPosition = position;
        isSelectingImage = true;
        // Clears the shared list first, so whatever onResume later finds in it comes from this
        // pick.
        Bimp.tempSelectBitmap.clear();
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("NUM", 1);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after init. The flag stops other resumes
        // from consuming the shared list. Only the first bitmap is used.
        if (isSelectingImage && !Bimp.tempSelectBitmap.isEmpty()) {
            isSelectingImage = false;
            if (selectSide == 0) {
                selectDto.setLeft(Bimp.tempSelectBitmap.get(0));
            } else {
                selectDto.setRight(Bimp.tempSelectBitmap.get(0));
            }
            // Cleared after use so a later pick or another screen does not see this bitmap.
            Bimp.tempSelectBitmap.clear();
            adapter.setImage(selectDto, selectPosition);
        }
    }

    /**
     * 选择车牌：查询可绑定的车辆后弹出选择框
     */
    public void selectCar(UpdateItemDto dto, int position) {
        carDto = dto;
        carPosition = position;
        // The progress dialog is dismissed in both car query callbacks.
        showProgressDialog("");
        getRefuelCarPresenter.getRefuelCar();
    }

    public void uploadData() {
        uploadDataPresenter.uploadData();
    }

    @Override
    public void getRefuelCarSuccess(List<GetRefuelCarDto> refuelCarDtoList) {
        dismissProgressDialog();
        final ArrayList<String> licenses = new ArrayList<>();
        // A null list is treated as empty. Plates are de-duplicated, keeping the server's order.
        if (refuelCarDtoList != null) {
            for (GetRefuelCarDto dto : refuelCarDtoList) {
                if (!licenses.contains(dto.getLicense())) {
                    licenses.add(dto.getLicense());
                }
            }
        }
        if (licenses.isEmpty()) {
            showToast("暂无可绑定的车辆");
            return;
        }
        carDialog = ServiceDialog.getDialog(this, new ServiceCarAdapter(this, licenses, new ServiceCarAdapter.MyOnItemSelectListener() {
            @Override
            public void onItemDialogClick(int pos, String plate) {
                carDialog.dismiss();
                // Picking the plate the row already has does nothing. This check comes before the
                // duplicate check, so a row can keep its own plate.
                if (plate.equals(carDto.getLicence())) {
                    return;
                }
                // A plate that another row already holds is refused.
                if (adapter.isSelectLicence(plate)) {
                    showToast("该车牌已选择");
                    return;
                }
                carDto.setLicence(plate);
                // Hands the updated row and its list position to the adapter.
                adapter.setLicense(carDto, carPosition);
            }
        }));
        carDialog.show();
    }

    @Override
    public void getRefuelCarFailure(String message) {
        dismissProgressDialog();
        showToast(message);
    }

    @Override
    public String getGasNum() {
        // These intent getters return null when the screen was started without the extra.
        return getIntent().getStringExtra("gasNum");
    }

    @Override
    public String getBusinessNum() {
        return getIntent().getStringExtra("businessNum");
    }

    @Override
    public String getMemberUserName() {
        // Returns an empty string when there is no user info.
        return reqUserInfo() == null ? "" : reqUserInfo().getUserName();
    }

    /**
     * 页类型：1 首页（开卡申请，上传身份证）；2 激活页（补充车辆资料）
     */
    @Override
    public String getDataType() {
        return isUploadIdCard ? "1" : "2";
    }

    @Override
    public String getRecommend() {
        return getIntent().getStringExtra("recommend");
    }

    @Override
    public String getRealName() {
        return getIntent().getStringExtra("realName");
    }

    @Override
    public String getIdcard() {
        return getIntent().getStringExtra("idcard");
    }

    @Override
    public UpdateItemDto getIdImage() {
        return adapter.getIdImage();
    }

    @Override
    public List<UpdateItemDto> getUploadData() {
        return adapter.getUploadData();
    }

    @Override
    public void uploadDataSuccess(String result) {
        showToast(result);
        Intent intent = new Intent(this, AuditActivity.class);
        intent.putExtra("STATUES", 1);
        startActivity(intent);
        // Finished so that Back does not return to the submitted form.
        finish();
    }

    @Override
    public void uploadDataFailure(String message) {
        showToast(message);
    }

    @Override
    public void showProgress() {
        showProgressDialog("正在提交");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }
}
