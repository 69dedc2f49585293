/*
 * Data record for a lock or access device. Fields marked @Column map to columns of the xUtils
 * table user_lock_table and survive a save and reload. The unannotated fields from
 * smartEquipmentType onward exist only in memory and come back as 0, false or null after a query.
 * The class is also Java Serializable, with only the transient popView skipped. Access is through
 * plain getter and setter pairs with no validation, and type and status each also have an
 * Integer-taking setter.
 */
package com.pellevex.anjia.lock.dto;

import android.view.View;

import com.pellevex.anjia.home.dto.SmartVoiceRecord;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "user_lock_table")
public class LocksDto implements Serializable{

    /**
     * autoGen with isId makes this the primary key, generated by the database on insert; an object
     * that was never saved reads 0 here.
     */
    @Column(autoGen = true, isId = true, name = "id")
    private int id;//位置门锁的一些备用信息编号

    /**
     * The annotation declares no uniqueness, so the table itself does not stop two rows from
     * sharing an sn.
     */
    @Column(name = "sn")
    private String sn;//门禁或门锁的SN码

    /**
     * Unset int columns default to 0, so a stored 0 cannot be told apart from a value that was
     * never set.
     */
    @Column(name = "type")
    private int type;//是否是蓝牙门锁的标志

    @Column(name = "accreditType")
    private int accreditType;//门锁授权类型

    @Column(name = "battery")
    private int battery;//门锁剩余电量

    @Column(name = "firmwareVersion")
    private String firmwareVersion;//门锁软件版本

    @Column(name = "userName")
    private String userName;//现在连接门禁或门锁的用户名称

    @Column(name = "lockName")
    private String lockName;//门锁名称

    @Column(name = "status")
    private int status;//蓝牙门锁连接状态的标志

    @Column(name = "certificateCode")
    private String certificateCode;//蓝牙门禁连接时的身份认证码

    @Column(name = "tempPassword")
    private String tempPassword;//临时密码

    @Column(name = "managerPassword")
    private String managerPassword;//管理者密码

    @Column(name = "image")
    private int image;

    @Column(name = "bluetoothMac")
    private String bluetoothMac;

    /**
     * Holds whatever Date reference the setter received, which may be null.
     */
    @Column(name = "lastSynchTime")
    private Date lastSynchTime;

    @Column(name = "productModel")
    private String productModel;

    @Column(name = "createTime")
    private Date createTime;

    @Column(name = "unlockPassword")
    private String unlockPassword;//本地蓝牙门锁密码

    @Column(name = "communicateCode")
    private String communicateCode;//门禁系统通讯编号

    @Column(name = "currentUserName")
    private String currentUserName;//当前连接用户

    private int smartEquipmentType;//智能设备类型

    /**
     * View is not Serializable, so transient keeps it out of Java serialization; after
     * deserializing it is null and must be attached again through setPopView.
     */
    private transient View popView;

    /**
     * Defaults to false and, being unannotated, is not persisted, so a reloaded record always
     * starts unchecked.
     */
    private boolean doorCardIsChecked;

    private boolean identityIsChecked;

    private int authencateAccessType;//判断该设备是不是智能设备

    private String communityName;

    /**
     * Java serialization writes this list too, so serializing the record succeeds only when the
     * list's elements are serializable.
     */
    private List<SmartVoiceRecord> smartVoiceRecord;

    private int useType;//智能设备使用类型


    private String gatewayAddress;//智能设备的mac地址

    private int supplierType;//智能设备所属厂商

    private String communityNumber;//智能设备所属小区编号

    private String accessUserId;//门禁用户ID

    private String accessAuthorizationId;//门禁授权id

    private String deviceType;//智能设备所属类型

    private String accessName;//访客设备别名

    private String accessVersion;//门禁version

    private String visualAccessVersion;//视觉门禁version

    private String visualKernelVersion;//视觉模块内核

    private String accessHardwareVersion;//门禁硬件版本

    private String visualAccessHardwareVersion;//视觉门禁硬件版本

    /**
     * Every accessor from here down returns or stores the field as it is, without null checks,
     * trimming or range limits.
     */
    public String getAccessVersion() {
        return accessVersion;
    }

    public void setAccessVersion(String accessVersion) {
        this.accessVersion = accessVersion;
    }

    public String getVisualAccessVersion() {
        return visualAccessVersion;
    }

    public void setVisualAccessVersion(String visualAccessVersion) {
        this.visualAccessVersion = visualAccessVersion;
    }

    public String getVisualKernelVersion() {
        return visualKernelVersion;
    }

    public void setVisualKernelVersion(String visualKernelVersion) {
        this.visualKernelVersion = visualKernelVersion;
    }

    public String getAccessHardwareVersion() {
        return accessHardwareVersion;
    }

    public void setAccessHardwareVersion(String accessHardwareVersion) {
        this.accessHardwareVersion = accessHardwareVersion;
    }

    public String getVisualAccessHardwareVersion() {
        return visualAccessHardwareVersion;
    }

    public void setVisualAccessHardwareVersion(String visualAccessHardwareVersion) {
        this.visualAccessHardwareVersion = visualAccessHardwareVersion;
    }

    public int getAuthencateAccessType() {
        return authencateAccessType;
    }

    public void setAuthencateAccessType(int authencateAccessType) {
        this.authencateAccessType = authencateAccessType;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public String getGatewayAddress() {
        return gatewayAddress;
    }

    public void setGatewayAddress(String gatewayAddress) {
        this.gatewayAddress = gatewayAddress;
    }

    public int getSupplierType() {
        return supplierType;
    }

    public void setSupplierType(int supplierType) {
        this.supplierType = supplierType;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getAccessUserId() {
        return accessUserId;
    }

    public void setAccessUserId(String accessUserId) {
        this.accessUserId = accessUserId;
    }

    public String getAccessAuthorizationId() {
        return accessAuthorizationId;
    }

    public void setAccessAuthorizationId(String accessAuthorizationId) {
        this.accessAuthorizationId = accessAuthorizationId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Returns the same list object that was set, so changes made through it show up in this
     * record.
     */
    public List<SmartVoiceRecord> getSmartVoiceRecord() {
        return smartVoiceRecord;
    }

    public void setSmartVoiceRecord(List<SmartVoiceRecord> smartVoiceRecord) {
        this.smartVoiceRecord = smartVoiceRecord;
    }

    /**
     * Unboxes the argument into the int field, so a null Integer throws NullPointerException. A
     * call with an int literal, such as setType(1), binds to the int overload further down
     * instead.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Unboxes like setType(Integer), so passing null throws NullPointerException.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns null after deserialization or when no View was ever set.
     */
    public View getPopView() {
        return popView;
    }

    public void setPopView(View popView) {
        this.popView = popView;
    }

    public int getSmartEquipmentType() {
        return smartEquipmentType;
    }

    public void setSmartEquipmentType(int smartEquipmentType) {
        this.smartEquipmentType = smartEquipmentType;
    }

    /**
     * communicateCode is a persisted column, unlike the unannotated fields declared after it.
     */
    public String getCommunicateCode() {
        return communicateCode;
    }

    public void setCommunicateCode(String communicateCode) {
        this.communicateCode = communicateCode;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    public String getUnlockPassword() {
        return unlockPassword;
    }

    public void setUnlockPassword(String unlockPassword) {
        this.unlockPassword = unlockPassword;
    }

    public boolean isDoorCardIsChecked() {
        return doorCardIsChecked;
    }

    public void setDoorCardIsChecked(boolean doorCardIsChecked) {
        this.doorCardIsChecked = doorCardIsChecked;
    }

    public boolean isIdentityIsChecked() {
        return identityIsChecked;
    }

    public void setIdentityIsChecked(boolean identityIsChecked) {
        this.identityIsChecked = identityIsChecked;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getManagerPassword() {
        return managerPassword;
    }

    public void setManagerPassword(String managerPassword) {
        this.managerPassword = managerPassword;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    /**
     * Returns the stored Date object itself, so mutating it also changes this record's value.
     */
    public Date getLastSynchTime() {
        return lastSynchTime;
    }

    /**
     * Keeps the caller's Date reference rather than a copy.
     */
    public void setLastSynchTime(Date lastSynchTime) {
        this.lastSynchTime = lastSynchTime;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    /**
     * Shares its reference with callers in the same way as getLastSynchTime.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Reads 0 until the database generates an id on insert or setId is called.
     */
    public int getId() {
        return id;
    }

    /**
     * id is the primary key column, so changing it on a loaded object points later saves at a
     * different row key.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getAccreditType() {
        return accreditType;
    }

    public void setAccreditType(int accreditType) {
        this.accreditType = accreditType;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getType() {
        return type;
    }

    /**
     * The int overload of setType; its Integer counterpart above unboxes into the same field.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stored as an unrestricted int; nothing here limits it to any range.
     */
    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The int overload of setStatus; the Integer version above reaches the same field by unboxing.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public String getTempPassword() {
        return tempPassword;
    }

    public void setTempPassword(String tempPassword) {
        this.tempPassword = tempPassword;
    }

    public String getAccessName() {
        return accessName;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }
}
