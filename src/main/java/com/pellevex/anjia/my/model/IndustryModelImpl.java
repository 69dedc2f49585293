/*
 * Fetches all industries using parameters built from an empty BaseVo, then hands the parsed list
 * to GetIndustryListener. On code 200 the body is parsed a second time as a raw JSON object to
 * reach extrDatas. The industries string inside extrDatas is then parsed as an IndustryDto array.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.IndustryDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IndustryModelImpl implements IndustryModel{
	private static final String TAG="IndustryModelImpl";
	
	@Override
	public void getIndustry(final GetIndustryListener listener) {
		String url="https://admin.backend.example/member/info/getAllIndustries.jhtml";
		RequestParams baseParams = HttpUtil.convertVo2Params(new BaseVo(), url);
		x.http().post(baseParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
				if(baseDto.getCode()==200){
					// The body is parsed again as a plain JSONObject so extrDatas can be read by
					// key; industries is expected there as a JSON array string.
					JSONObject exteDatas = JSON.parseObject(result).getJSONObject("extrDatas");
					String industryList = exteDatas.getString("industries");
					List<IndustryDto> list=JSON.parseArray(industryList, IndustryDto.class);
					listener.onSuccess(list);
				}else{
					listener.onFailure(baseDto.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Every transport error, timeouts included, maps to one generic connection
				// message.
				listener.onFailure("连接服务器出错,请稍后重试");
				ex.printStackTrace();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
}
