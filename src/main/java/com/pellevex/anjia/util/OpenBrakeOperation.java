/*
 * Sends an open ("1") or shut ("3") brake command for one licence plate to a backend over xUtils
 * HTTP and reports the result through an OperationBrakeListener. Before the request, openBrake
 * either starts Service_SearchBrake for the plate or broadcasts that service's stop action. The
 * JSON reply is parsed with fastjson, and success codes lead to operationBrakeResult. That method
 * updates the device list given to the constructor and the matching LicensePlateDto rows in
 * AxdApplication.DB. Gift cash and points in the reply are shown as custom centred toasts.
 */
package com.pellevex.anjia.util;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.OpenBrakeDto;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.listeners.OperationBrakeListener;
import com.pellevex.anjia.temp.Service_SearchBrake;
import com.pellevex.anjia.vo.OpenBrakeVo;

import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

public class OpenBrakeOperation {

    /**
     * Each request path calls at most one of its success or failure methods, and only when the
     * command parameter is "1" or "3".
     */
    private OperationBrakeListener mOperationBrakeListener;

    public static final String OPEN_BRAKE="1";
    public static final String SHUT_BRAKE="3";
    /**
     * After a successful command, the entries in this list whose plate number matches are changed
     * in place.
     */
    private List<AllBottomPopDtos> allSmartDevices;

    public OpenBrakeOperation(OperationBrakeListener operationBrakeListener,List<AllBottomPopDtos>allSmartDevices) {
        this.mOperationBrakeListener = operationBrakeListener;
        this.allSmartDevices=allSmartDevices;
    }

    public void openBrake(final AllBottomPopDtos allBottomPopDto, String operationBrakeType) {
        final OpenBrakeVo vo = new OpenBrakeVo(allBottomPopDto.getLicensePlateNumber(), operationBrakeType, "0");
        // This runs before the request is sent, so the search service is started for an open
        // command, or told to stop for any other command, whatever the server later answers.
        if (vo.getCommderParameter().equals("1")) {
            LicensePlateDto brakeStatus = new LicensePlateDto();
            brakeStatus.setLicensePlateId(allBottomPopDto.getLicensePlateId());
            brakeStatus.setLicensePlateNumber(allBottomPopDto.getLicensePlateNumber());
            brakeStatus.setVerification(allBottomPopDto.isVerification());
            Intent intent = new Intent(AxdApplication.getInstance(), Service_SearchBrake.class);
            // The service receives a fresh LicensePlateDto that holds only the id, plate number
            // and verification flag copied from the device.
            intent.putExtra("CAROBJECT_1", brakeStatus);
            AxdApplication.getInstance().startService(intent);
        }else {
            Intent intent = new Intent("com.pellevex.anjia.temp.Service_SearchBrake.STOP_SEARCH");
            AxdApplication.getInstance().sendBroadcast(intent);
        }
        // The callbacks run asynchronously after openBrake has returned, and they read the vo
        // captured here to tell an open command from a shut one.
        x.http().post(HttpUtil.convertVo2Params(vo, "https://api.example/backstage/lockLicesnePlate/saveAxdPlate.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                final OpenBrakeDto openBrakeDto = JSON.parseObject(result, OpenBrakeDto.class);
                int interval = openBrakeDto.getTimeoutPeroid() * 60;

                // 50005 is a full success. 50007 still counts as a success when the success list
                // is non-empty, and is a failure when that list is null or empty. Any other code
                // is a failure that shows the server's msg.
                if (openBrakeDto.getCode() == 50005) {
                    //代表操作成功
                    operationBrakeResult(vo, openBrakeDto);
                } else if (openBrakeDto.getCode() == 50007) {
                    //代表授权失败
                    if (openBrakeDto.getSuccess() != null && openBrakeDto.getSuccess().size() > 0) {
                        //代表操作成功
                        operationBrakeResult(vo, openBrakeDto);
                    } else {
                        //代表全部授权失败,即将通过蓝牙开闸
                        if (vo.getCommderParameter().equals("1")) {
                            mOperationBrakeListener.openBrakeFail();
                            ToastUtils.showToast("授权失败,即将通过蓝牙开闸!");
                        } else if (vo.getCommderParameter().equals("3")) {
                            ToastUtils.showToast("锁闸失败，请稍后再试!");
                            mOperationBrakeListener.shutBrakeFail();

                        }
                    }
                } else {
                   // The failure methods are chosen by command value, and the server message is
                   // then shown for every command.
                   if(vo.getCommderParameter().equals("1")){
                       mOperationBrakeListener.openBrakeFail();
                   }else if(vo.getCommderParameter().equals("3")){
                       mOperationBrakeListener.shutBrakeFail();
                   }
                    ToastUtils.showToast(openBrakeDto.getMsg());
                }

                // This runs after whichever branch above was taken, so gift toasts can appear even
                // alongside a failure code. Each toast inflates its own layout with no parent
                // view.
                if (openBrakeDto.getGiftCash() > 0) {
                    LayoutInflater inflater = (LayoutInflater) AxdApplication.getInstance().getSystemService(AxdApplication.getInstance().LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.open_brake_gift_crash_layout, null);
                    TextView viewById = (TextView) view.findViewById(R.id.tv_gift_crash);
                    viewById.setText(openBrakeDto.getGiftCash() + "元");

                    Toast toast = new Toast(AxdApplication.getInstance());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(view);
                    toast.show();
                }
                // For example, a giftPoint of 20 sets the title to "授权成功+20积分" and the message to
                // "+20积分".
                if (openBrakeDto.getGiftPoint() > 0) {
                    LayoutInflater inflater = (LayoutInflater) AxdApplication.getInstance().getSystemService(AxdApplication.getInstance().LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.open_brake_gift_point_layout, null);
                    TextView viewByTitle = (TextView) view.findViewById(R.id.tv_gift_point_title);
                    viewByTitle.setText("授权成功+" + openBrakeDto.getGiftPoint() + "积分");
                    TextView viewByMsg = (TextView) view.findViewById(R.id.tv_gift_point_msg);
                    viewByMsg.setText("+" + openBrakeDto.getGiftPoint() + "积分");

                    Toast toast = new Toast(AxdApplication.getInstance());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(view);
                    toast.show();
                }


            }

            // A failed request shows a toast and calls the failure listener method, like the
            // failure branches in onSuccess.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //发送指令失败
                if ("1".equals(vo.getCommderParameter())) {
                    mOperationBrakeListener.openBrakeFail();
                    Toast.makeText(AxdApplication.getInstance().getApplicationContext(), "授权失败,即将通过蓝牙开闸", Toast.LENGTH_LONG).show();
                } else if ("3".equals(vo.getCommderParameter())) {
                    mOperationBrakeListener.shutBrakeFail();
                    Toast.makeText(AxdApplication.getInstance().getApplicationContext(), "锁闸失败，请稍后再试!", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //成功授权后的操作
    private void operationBrakeResult(OpenBrakeVo vo, OpenBrakeDto openBrakeDto) {
        // The listener is notified before any list or database state changes.
        if ("1".equals(vo.getCommderParameter())) {
            mOperationBrakeListener.openBrakeSuccess();
        } else if ("3".equals(vo.getCommderParameter())) {
            mOperationBrakeListener.shutBrakeSuccess();
        }

        // Every entry with a matching plate number is updated, not just the first one.
        for (int i = 0; i < allSmartDevices.size(); i++) {
            if (vo.getLicensePlate().equals(allSmartDevices.get(i).getLicensePlateNumber())) {
                // With command "1" and timeoutPeroid 5, the entry gets open=true, the current time
                // and 5. Any other command gives false, null and 0.
                allSmartDevices.get(i).setOpen("1".equals(vo.getCommderParameter())?true:false);
                allSmartDevices.get(i).setOpenTime("1".equals(vo.getCommderParameter())?new Date():null);
                allSmartDevices.get(i).setTimeoutPeroid("1".equals(vo.getCommderParameter())?openBrakeDto.getTimeoutPeroid():0);

                try {
                    // The whole table is read again for each matching device, and each row with
                    // the same plate number gets the same three values as the list entry.
                    List<LicensePlateDto> mLicensePlateDtos = AxdApplication.DB.selector(LicensePlateDto.class).findAll();
                    for (int k = 0; k < mLicensePlateDtos.size(); k++) {
                        if (allSmartDevices.get(i).getLicensePlateNumber().equals(mLicensePlateDtos.get(k).getLicensePlateNumber())) {
                            LicensePlateDto licensePlateDto = mLicensePlateDtos.get(k);
                            licensePlateDto.setOpen("1".equals(vo.getCommderParameter())?true:false);
                            licensePlateDto.setOpenTime("1".equals(vo.getCommderParameter())?new Date():null);
                            licensePlateDto.setTimeoutPeroid("1".equals(vo.getCommderParameter())?openBrakeDto.getTimeoutPeroid():0);
                            AxdApplication.DB.saveOrUpdate(licensePlateDto);
                        }
                    }
                } catch (DbException e) {
                    // A database error only prints its stack trace. The in-memory list changes
                    // made above are kept, and the listener has already been told about the
                    // success.
                    e.printStackTrace();
                }
            }
        }
    }

}
