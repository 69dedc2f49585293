/*
 * Handles password login and a fetch of user details, storing the results in SharedPreferences
 * instead of returning them. login posts the LoginVo. On code 10004 it records the user name in
 * the AXD file and saves the LoginDto in a per-user file named user_ plus that name. getUserInfo
 * writes the profile into the per-user file named from the reply. It also registers JPush tags
 * built from the branch, property, community and membership values. Only login reports to a
 * listener, and getUserInfo only stores and logs.
 */
package com.pellevex.anjia.home.model.login;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.dto.AreaInfoDto;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.LoginVo;

import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginModelImpl implements LoginModel{

	@Override
	public Callback.Cancelable login(final OnLoadImageListListener listener, final LoginVo vo) {
		final String url="https://admin.service.example/PellevexBackstage/newLogin/passwordLogin.jhtml";
		RequestParams params= HttpUtil.convertVo2Params(vo,url);
		Callback.Cancelable cancelable=x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LoginDto loginDto= JSON.parseObject(result,LoginDto.class);
				switch (loginDto.getCode()){
					// Code 1099 is reported as a failure with a fixed message and a null
					// throwable, the same shape as any other server-side rejection.
					case 1099://跳转提示验证的界面
						listener.onFailure("跳转提示验证的界面", null);
						break;
					// Login success is code 10004, not 200 as in the other models.
					case 10004://登陆成功
						String userName=vo.getUser_name();
						// The user name comes from the request vo, not from the reply. For
						// example, user name abc is stored as userId in AXD, and loginInfo goes
						// into the file user_abc.
						SharedPreferencesUtil.write("AXD","userId",userName);
						String fileName="user_"+userName;
						SharedPreferencesUtil.write(fileName,"loginInfo",loginDto);
						listener.onSuccess("登录成功");
						break;
					default:
						listener.onFailure(loginDto.getMsg(), null);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (ex instanceof SocketTimeoutException){
					// Transport failures pass the throwable along, while server rejections pass
					// null.
					listener.onFailure("服务器连接超时",ex);
				}else {
					listener.onFailure("登陆失败",ex);
				}
				ex.printStackTrace();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
		return cancelable;
	}

	@Override
	public void getUserInfo() {
		final String url="https://admin.service.example/PellevexBackstage/updateUserInfo/secUserInfo.jhtml";
		BaseVo baseVo=new BaseVo();
		RequestParams params=HttpUtil.convertVo2Params(baseVo,url);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				UserDto userDto=JSON.parseObject(result,UserDto.class);
				// Success here is the code value 30000 checked with equals. Any other reply, or a
				// null parse result, is ignored without notice.
				if(userDto!=null && userDto.getCode().equals("30000")){
					String userName=userDto.getUserName();
					// The file name uses the user name from the reply, for example user_abc, which
					// is the same pattern login uses for loginInfo.
					String fileName="user_"+userName;
					SharedPreferencesUtil.write(fileName,"userInfo",userDto);
					SharedPreferencesUtil.write("AXD","community_number",userDto.getCommunity_number());
					// areaInfo arrives as a JSON string and is stored parsed as an AreaInfoDto.
					// When it is absent, the earlier stored value is not touched.
					if(userDto.getAreaInfo()!=null){
						AreaInfoDto areaInfoDto=JSONObject.parseObject(userDto.getAreaInfo(),AreaInfoDto.class);
                        SharedPreferencesUtil.write("AXD","areaInfo",areaInfoDto);

					}

					// Four tags are built, and a missing branch, property or community number
					// becomes 0. For example, branch 12 with no community gives 子公司12 and 小区0. The
					// tag 会员 is added only when vip equals 1; any other value gives 非会员.
					Set<String> tagSet = new HashSet<>();
					tagSet.add("子公司"+ (StringUtils.hasLength(userDto.getBranchId())?userDto.getBranchId():"0"));
					tagSet.add("物业公司"+ (StringUtils.hasLength(userDto.getPropertyNumber())	?userDto.getPropertyNumber():"0"));
					tagSet.add("小区"+ (StringUtils.hasLength(userDto.getCommunity_number())	?userDto.getCommunity_number():"0"));
					tagSet.add(userDto.getVip()==1?"会员":"非会员");
					// The callback only logs the result code and tags, so a failed registration is
					// not retried here.
					JPushInterface.setTags(AxdApplication.getInstance(), tagSet, new TagAliasCallback() {
						@Override
						public void gotResult(int code, String alias, Set<String> tags) {
							if (tags != null ) {
								LogUtil.d("注册tag"+ Arrays.toString(tags.toArray()) +",结果："+code+";"+alias);
							} else {
								LogUtil.d("注册tag,结果："+code+";"+alias);
							}
						}
					});

				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors are only printed, since this request has no listener.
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

	/**
	 * Receives login results: a message on success, or on failure a message plus either the
	 * throwable or null.
	 */
	public interface OnLoadImageListListener {
		void onSuccess(String msg);
		void onFailure(String msg, Throwable e);
	}

}
