/*
 * Binds the user's cars to RecyclerView rows: each row shows the plate number and, when flagged,
 * the authorized and verified badges. The delete control asks for confirmation, posts a delete
 * request and shows a message chosen from the response codes. Tapping the row sends an info
 * request through axdPresenter and then passes the click on. Tapping the car icon of an unverified
 * car opens a popup menu that can start plate certification. popMenu, selectedCar and parentView
 * are shared across all rows, and the popup is created once and reused.
 */
package com.pellevex.anjia.my.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.AxdDto;
import com.pellevex.anjia.dto.DeleteCarDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.dto.usercar.UserCarToShowDto;
import com.pellevex.anjia.home.activities.carnumbercertificate.CarNumberCertificateActivity;
import com.pellevex.anjia.home.presenter.main.MainUIPresenter;
import com.pellevex.anjia.home.presenter.main.MainUIPresenterImpl;
import com.pellevex.anjia.home.view.MainUIView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.presenter.AxdPresenter;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.vo.AxdVo;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.DeleteCarVo;
import com.pellevex.anjia.widget.popmenu.LinearLayoutPopMenu;
import com.pellevex.anjia.widget.popmenu.Menu;
import com.pellevex.anjia.widget.popmenu.PopMenu;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class MyCarsAdapter extends RecyclerView.Adapter<MyCarsRecordViewHolder> {

    /**
     * Read once when the adapter is created; used as the user name in delete requests.
     */
    private String userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
    List<AxdDto> list = new ArrayList<>();

    private Context context;
    private CustomItemClickListener customItemClickListener;
    private List<UserCarToShowDto> mCars;

    private MainUIPresenter mMainPresenter;
    private AxdPresenter axdPresenter;
    private UserDto mUserDto;
    /**
     * Width in pixels given to each row's llWeight view; its height is fixed at 1.
     */
    private int weight;//用来控制车辆列表item的宽度

    public MyCarsAdapter(Context context, CustomItemClickListener customItemClickListener, List<UserCarToShowDto> cars, AxdPresenter axdPresenter, Activity activity,int weight) {
        this.context = context;
        this.customItemClickListener = customItemClickListener;
        // Held by reference, not copied, so the caller's changes to the list appear after a notify
        // call.
        this.mCars = cars;
        this.axdPresenter = axdPresenter;
        mUserDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "userInfo", UserDto.class, null);
        this.activity = activity;
        this.weight=weight;
    }

    @Override
    public MyCarsRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.mycarlist_item, parent, false);
        // Each new row overwrites this, and the popup uses the latest one as its anchor.
        parentView = LayoutInflater.from(context).inflate(R.layout.menu_layout, parent, false);
        return new MyCarsRecordViewHolder(v, customItemClickListener);
    }

    private View parentView;
    private Activity activity;

    @Override
    public void onBindViewHolder(MyCarsRecordViewHolder holder, final int position) {
        holder.llWeight.setLayoutParams(new RelativeLayout.LayoutParams(weight,1));
        // Rows are never recycled, so badges made visible below cannot carry over to another car.
        // That is why no branch hides them.
        holder.setIsRecyclable(false);
        // A new presenter is made on every bind from the context, so the context must implement
        // MainUIView or this cast throws.
        mMainPresenter = new MainUIPresenterImpl((MainUIView) context);
        final UserCarToShowDto userCarToShowDto = mCars.get(position);


        holder.carName.setText(userCarToShowDto.getLicense_plate_number());//车牌号
        if (userCarToShowDto.isAuthCar()) {
            holder.tvAuthorized.setVisibility(View.VISIBLE);
        }
        // The badge shows for any nonzero value, while the icon menu below opens for any value
        // other than 1.
        if (userCarToShowDto.getIsVerification() != 0)
            holder.tvVerified.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("该操作将导致车辆绑定的卡券失效");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The car is read from mCars at tap time, using the position captured at
                        // bind.
                        x.http().post(HttpUtil.convertVo2Params(new DeleteCarVo(userName, mCars.get(position).getLicense_plate_number(), "d"), "https://admin.carservice.example/Backstage/addLicensePlate/addLicensePlate.jhtml "), new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                DeleteCarDto deleteCarDto = JSON.parseObject(result, DeleteCarDto.class);
                                // Only three pairs get a message: 100010 with a false flag (plate
                                // empty), 10007 with a false flag (plate not bound to this user),
                                // and 10006 with a true flag (deleted). Any other response shows
                                // nothing.
                                if (deleteCarDto.getLicense_plate_id()==100010&&!deleteCarDto.isLicense_plate_number()){
                                    Toast.makeText(context, "车牌号为空",Toast.LENGTH_SHORT).show();
                                }
                                else if(deleteCarDto.getLicense_plate_id()==10007&&!deleteCarDto.isLicense_plate_number()){
                                    Toast.makeText(context, "此用户未绑定本车牌",Toast.LENGTH_SHORT).show();
                                }else if (deleteCarDto.getLicense_plate_id()==10006&&deleteCarDto.isLicense_plate_number()){
                                        Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                                    // On success the car list is reloaded here and again in
                                    // onFinished, so loadUserCarInfo is called twice for a
                                    // successful delete.
                                    mMainPresenter.loadUserCarInfo();//重新加载车辆列表
                                    notifyDataSetChanged();//更改数据刷新界面
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                                // onFinished runs after success, error or cancel, so the car list
                                // reloads after every delete attempt.
                                mMainPresenter.loadUserCarInfo();//重新加载车辆列表
                            }
                        });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        holder.rl_mycarlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The AxdVo takes its user name and document code from a new BaseVo plus this
                // row's plate. The presenter request is sent before the item click is passed on.
                BaseVo baseVo = new BaseVo();
                AxdVo vo = new AxdVo(baseVo.getUser_name(), baseVo.getDocumentCode(), userCarToShowDto.getLicense_plate_number());
                axdPresenter.getAXdInfo(vo);
                customItemClickListener.onItemClick(v, position);
            }
        });

        holder.icon_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UserCarToShowDto carToShowDto = mCars.get(position);
                if (userCarToShowDto.getIsVerification() != 1) {//车辆未认证时弹出认证菜单
                    // the menu is reused, so it reads the car of the latest click
                    selectedCar = carToShowDto;
                    // Built on the first tap only. Menu entry 1 opens CarNumberCertificateActivity
                    // with the plate under "License_plate_number", and entry 2 does nothing.
                    if (popMenu == null) {
                        Menu[] cityMenu = new Menu[]{new Menu("添加车牌认证", 1), new Menu("取消", 2)};
                        popMenu = new PopMenu(new LinearLayoutPopMenu(context), cityMenu, activity, new PopMenu.OnMenuChoiceListener() {
                            @Override
                            public void onMenuChoicePosition(int index) {
                                switch (index) {
                                    case 1:
                                        Intent intent = new Intent(context, CarNumberCertificateActivity.class);
                                        intent.putExtra("License_plate_number", selectedCar.getLicense_plate_number());
                                        context.startActivity(intent);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, parentView);
                    }
                    popMenu.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }


    /**
     * Counts the shared mCars list, so after a reload the caller must call notify for the count to
     * change.
     */
    @Override
    public int getItemCount() {
        return mCars.size();
    }
    /**
     * Created lazily and shared by every row; its listener reads selectedCar, not a captured car.
     */
    private PopMenu popMenu;
    /**
     * The car whose icon was tapped most recently; it is what the certification menu entry uses.
     */
    private UserCarToShowDto selectedCar;
}
