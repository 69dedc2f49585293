/*
 * Prepares and sends a WeChat Pay request. genProductArgs signs the unified-order fields and wraps
 * them in an XML string, and decodeXml turns a reply of that shape into a map. genPayReq reads
 * prepay_id from resultMap, fills payReq and signs its fields, and sendPayRequest registers the
 * app and sends payReq, reporting each step to handler. onCreate must run first because it creates
 * payReq and debugLog, and resultMap must be set before genPayReq.
 */
package com.cc.anjia.AppMain.Fragment_CarService.PlaceOrder;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import com.cc.base.BaseActivity2;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

/**
 * 微信支付页面
 **/
public class Activity_pay_weixin_Good extends BaseActivity2{

	/**
	 * Collects the signing string and signature written by signParamsWithLog and genPayReq; it is
	 * null until onCreate runs.
	 */
	StringBuffer debugLog;
	protected String body;//产品名称及描述信息
	protected String outTradeNo;
	protected String notifyUrl;//订单支付成功的callbackurl
	public String totalFee;//订单总金额
	/**
	 * Created during field initialization with this activity as the context.
	 */
	protected final IWXAPI wxApi=WXAPIFactory.createWXAPI(this,null);
	PayReq payReq;// 微信支付请求参数封装的对象
	/**
	 * Receives message 1 when a WeChat call returns true and 2 when it returns false.
	 */
	Handler handler=new PayHandler(this);
	/**
	 * Reply fields keyed by tag name; genPayReq reads "prepay_id" from it.
	 */
	Map resultMap;
	
	/**
	 * 生成签名
	 */
	private String signParams(List<NameValuePair> params) {
		// Builds name=value& for each pair in list order, then key= and the key, so the caller
		// fixes the order; e.g. [appid=A, body=B] gives "appid=A&body=B&key=" plus the key, which
		// is passed to a_2.a and uppercased.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("");
		String appSign = net.sourceforge.simcpux.a_2.a(sb.toString().getBytes());
		appSign = appSign.toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}
	/**
	 * 生成签名
	 */
	private String signParamsWithLog(List<NameValuePair> params) {
		// Builds the same string and result as signParams and also appends the string to debugLog,
		// which therefore must already exist.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("");

		debugLog.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = net.sourceforge.simcpux.a_2.a(sb.toString().getBytes());
		appSign = appSign.toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}
	/**
	 * 封装xml
	 */
	private String toXml(List<NameValuePair> params) {
		// Each pair becomes <name>value</name> inside one <xml> root, with values inserted as
		// given.
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");

			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");

		Log.e("orion", sb.toString());
		return sb.toString();
	}
	/**
	 * 生成随机字符串
	 * @return
	 */
	private String genNonceStr() {
		// Sixteen random bytes from SecureRandom are passed to a_2.a to form the nonce.
		SecureRandom random = new SecureRandom();
		byte[] seed = new byte[16];
		random.nextBytes(seed);
		return net.sourceforge.simcpux.a_2.a(seed);
	}
	/**
	 * 获取记录此次交易的时间戳
	 * @return
	 */
	private long genTimeStamp() {
		// Integer division drops the milliseconds, e.g. 5999 ms gives 5 s.
		return System.currentTimeMillis() / 1000;
	}
	/**
	 * 生成微信统一下单接口的入参
	 * @return
	 */
	final String genProductArgs() {
		StringBuffer xml = new StringBuffer();

		try {
			String nonceStr = genNonceStr();

			xml.append("</xml>");
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", ""));
			packageParams.add(new BasicNameValuePair("body", body));
			packageParams.add(new BasicNameValuePair("", ""));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));//随机数
			packageParams.add(new BasicNameValuePair("notify_url", notifyUrl));// 支付成功之后的回调URL
			packageParams.add(new BasicNameValuePair("out_trade_no", outTradeNo));
			packageParams.add(new BasicNameValuePair("spbill_create_ip", ""));
			packageParams.add(new BasicNameValuePair("total_fee", totalFee));
			packageParams.add(new BasicNameValuePair("trade_type", "APP"));

			// The signature covers the list before "sign" is added, so it is not part of its own
			// input.
			String sign = signParams(packageParams);
			packageParams.add(new BasicNameValuePair("sign", sign));

			String xmlstring = toXml(packageParams);

			// Bytes from the default charset are read back as ISO8859-1, one char per byte; any
			// exception in this block is logged and null is returned.
			return new String(xmlstring.toString().getBytes(), "ISO8859-1");

		} catch (Exception e) {
			Log.e("MicroMsg.SDKSample.PayActivity", "genProductArgs fail, ex = " + e.getMessage());
			return null;
		}

	}
	
	/***
	 * 解析返回的xml数据
	 * @param content
	 * @return
	 */
	public Map decodeXml(String content) {

		// Stores the text of each start tag other than the xml root under its tag name, so
		// "<xml><prepay_id>P</prepay_id></xml>" gives {prepay_id=P}; a repeated tag keeps its last
		// value, and any parse error returns null.
		try {
			Map xml = new HashMap();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				String nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:

					if (!"xml".equals(nodeName)) {
						xml.put(nodeName, parser.nextText());
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}

			return xml;
		} catch (Exception e) {
			
			Log.e("orion", e.toString());
		}
		return null;

	}
	/***
	 * 创建微信支付请求关联的参数
	 */
	final void genPayReq() {

		payReq.appId = "";
		payReq.partnerId = "";
		// Needs resultMap set from the unified-order reply; the value is null if that reply has no
		// prepay_id.
		payReq.prepayId = (String)resultMap.get("prepay_id");
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = genNonceStr();
		payReq.timeStamp = String.valueOf(genTimeStamp());

		// The signed names are the lowercase forms of the payReq fields, added in this order.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", payReq.appId));
		signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
		signParams.add(new BasicNameValuePair("package", payReq.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

		payReq.sign = signParamsWithLog(signParams);
		debugLog.append("sign\n" + payReq.sign + "\n\n");

		Log.e("orion", signParams.toString());

	}
	/***
	 * 发送微信支付的请求
	 */
	protected void sendPayRequest(){
		
		// The registration and the send each post a message, so one call can put two messages on
		// the handler.
		if(wxApi.registerApp("")){
			handler.sendEmptyMessage(1);
		}else{
			handler.sendEmptyMessage(2);
		}
		if(wxApi.sendReq(payReq)){
			handler.sendEmptyMessage(1);
		}else{
			handler.sendEmptyMessage(2);
		}
	}
	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public int getExtraLayoutId() {
		return 0;
	}

	@Override
	public void onSetViewParameter(View arg0) {
		
	}

	@Override
	public void onClick(View arg0) {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before any signing method can use them.
		payReq = new PayReq();
		debugLog = new StringBuffer();
		wxApi.registerApp("");
		net.sourceforge.simcpux.a_2.a(debugLog.toString().getBytes())
				.toUpperCase();
		
	}
}
