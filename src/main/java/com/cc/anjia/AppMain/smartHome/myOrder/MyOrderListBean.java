/*
 * A Parcelable holder for one order-list entry, so it can be passed between Android components.
 * writeToParcel and the Parcel constructor handle the same fields in the same order with matching
 * types. createTime is read as a long, payStatus, status and orderSource as ints, and every other
 * field as a String. If a field is added, removed or reordered in only one of these two methods,
 * every value after it is read into the wrong field.
 */
package com.cc.anjia.AppMain.smartHome.myOrder;

import android.os.Parcel;
import android.os.Parcelable;

import com.b.a.a.b_2;

/**
 * 此Bean代表一个订单
 */
public class MyOrderListBean implements Parcelable {

	@b_2(a = "PAHI_CONFIRM_PRICE")
	private String pahiConfirmPrice;
	@b_2(a = "BUSS_CONFIRM_PRICE")
	private String bussConfirmPrice;
	@b_2(a = "ORDER_ID")
	private String orderId;
	@b_2(a = "CAR_NUMBER")
	private String carNumber;
	@b_2(a = "CREATE_TIME")
	private long createTime;
	@b_2(a = "BUSS_PRICE")
	private String bussPrice;
	@b_2(a = "ORDER_NO")
	private String orderNo;
	@b_2(a = "COMP_ID")
	private String compId;
	@b_2(a = "SHOP_NAME")
	private String shopName;
	@b_2(a = "PAY_STATUS")
	private int payStatus;
	@b_2(a = "STATUS")
	private int status;
	@b_2(a = "ORDER_SOURCE")
	private int orderSource;
	@b_2(a = "PAHI_PRICE")
	private String pahiPrice;
	@b_2(a = "TOTAL_PRICE")
	private String totalPrice;
	@b_2(a = "SERV_ID")
	private String servId;
	@b_2(a = "USER_PHONE")
	private String userPhone;
	@b_2(a = "PAY_IN_CASH")
	private String payInCash;
	@b_2(a = "SERV_PHONE")
	private String servPhone;
	@b_2(a = "EXPCOMPNAME")
	private String expCompName;
	@b_2(a = "EXPNO")
	private String expNo;
	@b_2(a = "SHOP_PHONE")
	private String shopPhone;
	@b_2(a = "CONTACT")
	private String contact;
	@b_2(a = "PHONE")
	private String phone;
	@b_2(a = "ADDRESS")
	private String address;
	@b_2(a = "VOUCHERS_AMOUNT")
	private String vouchersAmount;
	@b_2(a = "VOUCHERS_NO")
	private String vouchersNo;
	@b_2(a = "PAY_WAY")
	private String payWay;
	
	/**
	 * The no-argument constructor leaves every field at its default: null for Strings and 0 for
	 * numbers.
	 */
	public MyOrderListBean(){}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pahiConfirmPrice);
		dest.writeString(bussConfirmPrice);
		dest.writeString(orderId);
		dest.writeString(carNumber);
		dest.writeLong(createTime);
		dest.writeString(bussPrice);
		dest.writeString(orderNo);
		dest.writeString(compId);
		dest.writeString(shopName);
		dest.writeInt(payStatus);
		dest.writeInt(status);
		dest.writeInt(orderSource);
		dest.writeString(pahiPrice);
		dest.writeString(totalPrice);
		dest.writeString(servId);
		dest.writeString(userPhone);
		dest.writeString(payInCash);
		dest.writeString(servPhone);
		dest.writeString(expCompName);
		dest.writeString(expNo);
		dest.writeString(shopPhone);
		dest.writeString(contact);
		dest.writeString(phone);
		dest.writeString(address);
		dest.writeString(vouchersAmount);
		dest.writeString(vouchersNo);
		dest.writeString(payWay);
	}

	/**
	 * Android uses CREATOR to rebuild entries from a Parcel and to allocate typed arrays of them.
	 */
	public static final Parcelable.Creator<MyOrderListBean> CREATOR = new Creator<MyOrderListBean>() {

		@Override
		public MyOrderListBean createFromParcel(Parcel source) {
			return new MyOrderListBean(source);
		}

		@Override
		public MyOrderListBean[] newArray(int size) {
			return new MyOrderListBean[size];
		}
	};
	
	/**
	 * Reads back in the order written by writeToParcel. A null String that was written comes back
	 * as null.
	 */
	MyOrderListBean(Parcel in) {
		pahiConfirmPrice = in.readString();
		bussConfirmPrice = in.readString();
		orderId = in.readString();
		carNumber = in.readString();
		createTime = in.readLong();
		bussPrice = in.readString();
		orderNo = in.readString();
		compId = in.readString();
		shopName = in.readString();
		payStatus = in.readInt();
		status = in.readInt();
		orderSource = in.readInt();
		pahiPrice = in.readString();
		totalPrice = in.readString();
		servId = in.readString();
		userPhone = in.readString();
		payInCash = in.readString();
		servPhone = in.readString();
		expCompName = in.readString();
		expNo = in.readString();
		shopPhone = in.readString();
		contact = in.readString();
		phone = in.readString();
		address = in.readString();
		vouchersAmount = in.readString();
		vouchersNo = in.readString();
		payWay = in.readString();
	}
}
