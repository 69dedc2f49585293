/*
 * Loads the user's custom service icons and hands the listener either a list or a server message.
 * The callback stores the newest response text from cache or network, and onFinished parses it.
 * When the server list is empty, or no text arrived, it falls back first to a list kept in shared
 * preferences under AXD/allService and then to the fixed list built by listData. onError reports
 * on its own, before onFinished runs.
 */
package com.pellevex.anjia.home.model.Serviceentity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.Vo.ServiceEntityVo;
import com.pellevex.anjia.home.dto.ServiceEntityDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ServiceEntityModelImpl implements ServiceEntityModel{
    @Override
    public void getServiceEntitys(ServiceEntityVo serviceEntity, final GetServiceEntityListlistener listener) {
       RequestParams params = HttpUtil.convertVo2Params(serviceEntity,
               "https://admin.service.example/carbrighter/smart/reqUserCustomIcon.jhtml");
        x.http().post(params, new Callback.CacheCallback<String>() {
            // Overwritten by both cache and network, even with empty text. The last writer wins
            // before onFinished reads it.
            private String result;

            @Override
            public boolean onCache(String result) {
                this.result = result;
                // False lets the network request proceed after a cache hit, so onSuccess may
                // replace this text.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // onFinished still runs after this. With no cached text it delivers the stored or
                // default list, so the listener may see this failure followed by a success.
                if (ex instanceof SocketTimeoutException) {
                    listener.getServiceEntityFailure("连接服务器失败，请稍后再试");
                }else{
                    listener.getServiceEntityFailure("未获取到相关数据，请稍后再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished delivers a list or the server's msg on every path through this block.
                if (StringUtils.hasLength(result)){
                    // Example: a reply with code 200 whose extrDatas holds a non-empty
                    // customFunctionList yields that list, while a reply with code 500 yields a
                    // failure carrying the server's msg.
                    BaseDto baseDto = JSONObject.parseObject(result, BaseDto.class);
                    if (baseDto.getCode()==200){
                        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                        // The array is parsed once untyped only to test emptiness, then parsed
                        // again into ServiceEntityDto objects.
                        if (EmptyUtils.isNotEmpty(JSON.parseArray(jsonObject.getString("customFunctionList")))){
                            List<ServiceEntityDto> data =  JSON.parseArray(jsonObject.getString("customFunctionList"),ServiceEntityDto.class);
                            listener.getServiceEntitySuccess(data);
                        }else {
                            // Fall back to the stored list, then to the built-in defaults
                            List<ServiceEntityDto> listObject = SharedPreferencesUtil.read("AXD","allService",List.class,null);
                            if (EmptyUtils.isNotEmpty(listObject)) {
                                listener.getServiceEntitySuccess(listObject);
                            } else {
                                List<ServiceEntityDto> list = listData();
                                listener.getServiceEntitySuccess(list);
                            }
                        }
                    }else{
                        listener.getServiceEntityFailure(baseDto.getMsg());
                    }
               }else{
                    // No response text at all from cache or network leads to the same fallback
                    // chain as an empty server list.
                    List<ServiceEntityDto> listObject = SharedPreferencesUtil.read("AXD","allService",List.class,null);
                    if (EmptyUtils.isNotEmpty(listObject)){
                        listener.getServiceEntitySuccess(listObject);
                    }else {
                        List<ServiceEntityDto> list = listData();
                        listener.getServiceEntitySuccess(list);
                    }
               }
            }
        });
    }
    // Built-in default service icons
    public List<ServiceEntityDto> listData(){
        // A fresh list is built on every call, so callers may change it without affecting later
        // defaults.
        List<ServiceEntityDto> list = new ArrayList<>();
        ServiceEntityDto serviceEntityDtoA = new ServiceEntityDto();
        // Only the first entry has customType 1 and only the second has 3; the other ten all use
        // 2.
        serviceEntityDtoA.setCustomType(1);
        // The iconMark values run from 1 to 14 but skip 6 and 12.
        serviceEntityDtoA.setIconMark(1);
        serviceEntityDtoA.setIconName("月租缴费");
        ServiceEntityDto serviceEntityDtoNew = new ServiceEntityDto();
        serviceEntityDtoNew.setCustomType(3);
        serviceEntityDtoNew.setIconMark(2);
        serviceEntityDtoNew.setIconName("物业缴费");
        ServiceEntityDto serviceEntityDtoB = new ServiceEntityDto();
        serviceEntityDtoB.setCustomType(2);
        serviceEntityDtoB.setIconMark(3);
        serviceEntityDtoB.setIconName("点滴洗");
        ServiceEntityDto serviceEntityDtoC = new ServiceEntityDto();
        serviceEntityDtoC.setCustomType(2);
        serviceEntityDtoC.setIconMark(4);
        serviceEntityDtoC.setIconName("e停车");
        ServiceEntityDto serviceEntityDtoD = new ServiceEntityDto();
        serviceEntityDtoD.setCustomType(2);
        serviceEntityDtoD.setIconMark(5);
        serviceEntityDtoD.setIconName("安心停车卡");
        ServiceEntityDto serviceEntityDtoF= new ServiceEntityDto();
        serviceEntityDtoF.setCustomType(2);
        serviceEntityDtoF.setIconMark(7);
        serviceEntityDtoF.setIconName("洗衣帮帮");
        ServiceEntityDto serviceEntityDtoG = new ServiceEntityDto();
        serviceEntityDtoG.setCustomType(2);
        serviceEntityDtoG.setIconMark(8);
        serviceEntityDtoG.setIconName("车保超市");
        ServiceEntityDto serviceEntityDtoH = new ServiceEntityDto();
        serviceEntityDtoH.setCustomType(2);
        serviceEntityDtoH.setIconMark(9);
        serviceEntityDtoH.setIconName("快递驿站");
        ServiceEntityDto serviceEntityDtoI = new ServiceEntityDto();
        serviceEntityDtoI.setCustomType(2);
        serviceEntityDtoI.setIconMark(10);
        serviceEntityDtoI.setIconName("社区农场");
        ServiceEntityDto serviceEntityDtoJ = new ServiceEntityDto();
        serviceEntityDtoJ.setCustomType(2);
        serviceEntityDtoJ.setIconMark(11);
        serviceEntityDtoJ.setIconName("违章查询");
        ServiceEntityDto serviceEntityDtoL= new ServiceEntityDto();
        serviceEntityDtoL.setCustomType(2);
        serviceEntityDtoL.setIconMark(13);
        serviceEntityDtoL.setIconName("接受来访");
        ServiceEntityDto serviceEntityDtoM= new ServiceEntityDto();
        serviceEntityDtoM.setCustomType(2);
        serviceEntityDtoM.setIconMark(14);
        serviceEntityDtoM.setIconName("家加油");

        // Insertion order is the order the listener receives, which is ascending by iconMark.
        list.add(serviceEntityDtoA);
        list.add(serviceEntityDtoNew);
        list.add(serviceEntityDtoB);
        list.add(serviceEntityDtoC);
        list.add(serviceEntityDtoD);
        list.add(serviceEntityDtoF);
        list.add(serviceEntityDtoG);
        list.add(serviceEntityDtoH);
        list.add(serviceEntityDtoI);
        list.add(serviceEntityDtoJ);
        list.add(serviceEntityDtoL);
        list.add(serviceEntityDtoM);

        return list;
    }
    /**
     * Success carries the icon list, whether it came from the server, preferences or defaults;
     * failure carries a message.
     */
    public interface GetServiceEntityListlistener {
        void getServiceEntitySuccess(List<ServiceEntityDto> service);
        void getServiceEntityFailure(String err);
    }
}
