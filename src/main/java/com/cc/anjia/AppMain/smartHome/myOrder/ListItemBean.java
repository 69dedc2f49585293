/*
 * Holds one order-list entry: prices, subject, status, service and class ids, quantity and a
 * checked flag. It travels between components through Parcel. writeToParcel and the Parcel
 * constructor handle the twelve fields in one fixed order that differs from the declaration order.
 * Any field that is added must go at the same position in both.
 */
package com.cc.anjia.AppMain.smartHome.myOrder;

import android.os.Parcel;
import android.os.Parcelable;

import com.b.a.a.b_2;

public class ListItemBean implements Parcelable {

  @b_2(a = "ORIGINAL_PRICE")
  private String originalPrice;
  @b_2(a = "D_SUBJECT")
  private String subject;
  @b_2(a = "PRICE")
  private String price;
  @b_2(a = "D_STATUS")
  private int status;
  @b_2(a = "SERV_ID")
  private String serviceId;
    private int pendingCount;

    @b_2(a = "SUPP_CASH_VOL")
    private String cashVolume;
  /**
   * Defaults to 1 for objects built with the no-argument constructor, and the Parcel constructor
   * overwrites it.
   */
  @b_2(a = "QUANTITY")
  private int quantity = 1;


  private boolean checked = false;
  @b_2(a = "FIRST_CLASS")
  private String firstClass;

  @b_2(a = "SERV_SECON_CLASS")
  private String secondClass;
  @b_2(a = "SERV_DETAIL_ID")
  private String serviceDetailId;

  public ListItemBean() {
  }


  /**
   * The read order must match writeToParcel exactly, or values shift into the wrong fields.
   */
  ListItemBean(Parcel in) {
    originalPrice = in.readString();
    subject = in.readString();
    price = in.readString();
    status = in.readInt();
    serviceId = in.readString();
    // The boolean is stored as a byte, and any non-zero byte reads back as true.
    checked = in.readByte() != 0;
    pendingCount = in.readInt();
    firstClass = in.readString();
    serviceDetailId = in.readString();
    quantity = in.readInt();
    secondClass = in.readString();
    cashVolume=in.readString();

  }


  /**
   * Parcelable looks up this static field named CREATOR to rebuild instances from a Parcel.
   */
  public static final Creator CREATOR = new ListItemBeanCreator();

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(originalPrice);
    dest.writeString(subject);
    dest.writeString(price);
    dest.writeInt(status);
    dest.writeString(serviceId);
    dest.writeByte((byte) (checked ? 1 : 0));
    dest.writeInt(pendingCount);
    dest.writeString(firstClass);
    dest.writeString(serviceDetailId);
    dest.writeInt(quantity);
    dest.writeString(secondClass);
    dest.writeString(cashVolume);

  }
}
