/*
 * Serves as one mutable record holding fields named for locks, license plates, access devices,
 * gateways and voice records side by side. It also holds Android view references and a Runnable
 * that a screen can park on the item. Every member is a field with a getter and a setter that
 * reads or overwrites it with no checks, and nothing here links one field to another, so keeping
 * fields consistent is up to callers. Fields are scattered through the class, but Java resolves
 * them regardless of where they are declared.
 */
package com.pellevex.anjia.home.dto;

import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.widget.progressview.RoundProgressBar;

import java.util.Date;
import java.util.List;

public class AllBottomPopDtos extends BaseDto {

    /**
     * Primitive fields such as id start at 0 and booleans at false, so a fresh instance cannot
     * tell an unset value from a real 0.
     */
    private int id;
    private int lockNumber;
    private String bluetoothMac;
    private int locksNum;
    private int licensePlatesNum;
    /**
     * userName and currentUserName are separate fields; setting one never fills the other.
     */
    private String userName;
    /**
     * Creation, modification and expiry times are kept here as long values, while createTime,
     * openTime, lastSynchTime and the devolute times are Date objects; the two forms are separate
     * fields and are never converted into each other.
     */
    private long createDate;
    private long modifyDate;
    private long expireTime;
    private int battery;
    /**
     * The three password strings are stored and returned exactly as given; nothing here relates
     * them to each other or checks their format.
     */
    private String managerPassword;
    private String tempPassword;
    private String unlockPassword;
    private String certificateCode;
    /**
     * Starts at -1 rather than 0, so a new instance reports -1 until setAuthencateAccessType is
     * called.
     */
    private int authencateAccessType = -1;
    /**
     * version is independent of equipmentVersion, accessVersion and the other version strings;
     * each has its own accessors.
     */
    private String version;
    private String currentUserName;

    private String equipmentName; // 设备名
    private String equipmentType; // 类型
    private String equipmentVersion; // 版本号
    private String midCommunityNumber; // 中间件小区号
    private String communityBuildingId; // 楼栋
    private String accessName; // 门禁名
    private String accessNumber; // 门禁设备编号
    private String equipmentMac; // mac地址
    /**
     * Status and the version strings below are free text that nothing in this class parses or
     * compares.
     */
    private String equipmentStatus;
    private String accessVersion;
    private String accessHardwareVersion;
    private String visualAccessVersion;
    private String visualAccessHardwareVersion;
    private String visualKernelVersion;

    /**
     * The Date setters keep the caller's Date object, so changing that Date afterwards also
     * changes what this record returns.
     */
    private Date devoluteEndTime;


    private String hisNo;
    private Date lastSynchTime;
    private String productModel;

    /**
     * deviceType, equipmentType and the int type are three independent fields; none is derived
     * from another.
     */
    private String deviceType;
    private String gatewayAddress;
    /**
     * Held as a String while timeoutPeroid is a long; the two are stored separately and never
     * derived from each other.
     */
    private String countdownTime;
    private String sn;
    private int type;
    /**
     * Boxed Integer that defaults to -1; setStyle(null) is accepted, and a caller that then
     * unboxes getStyle() into an int gets a NullPointerException.
     */
    private Integer style = -1;
    private String roomNum;
    /**
     * For boolean fields named isX, the accessors are isX() and setX(), so bean-style tools see a
     * property named online, while field-based mapping sees isOnline.
     */
    private boolean isOnline;
    private boolean isCanExit;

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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMidCommunityNumber() {
        return midCommunityNumber;
    }

    public void setMidCommunityNumber(String midCommunityNumber) {
        this.midCommunityNumber = midCommunityNumber;
    }

    public String getCommunityBuildingId() {
        return communityBuildingId;
    }

    public void setCommunityBuildingId(String communityBuildingId) {
        this.communityBuildingId = communityBuildingId;
    }

    public String getAccessName() {
        return accessName;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }

    public String getAccessNumber() {
        return accessNumber;
    }

    public void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public String getEquipmentVersion() {
        return equipmentVersion;
    }

    public void setEquipmentVersion(String equipmentVersion) {
        this.equipmentVersion = equipmentVersion;
    }

    public String getEquipmentMac() {
        return equipmentMac;
    }

    public void setEquipmentMac(String equipmentMac) {
        this.equipmentMac = equipmentMac;
    }

    public String getEquipmentStatus() {
        return equipmentStatus;
    }

    public void setEquipmentStatus(String equipmentStatus) {
        this.equipmentStatus = equipmentStatus;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * The parameter name differs from the field, so the unqualified assignment writes the field.
     */
    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getGatewayAddress() {
        return gatewayAddress;
    }

    public void setGatewayAddress(String gatewayAddress) {
        this.gatewayAddress = gatewayAddress;
    }

    /**
     * Returns null until set, since supplierType is a boxed Integer with no initial value.
     */
    public Integer getSupplierType() {
        return supplierType;
    }

    public void setSupplierType(Integer supplierType) {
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
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * record's list; it is null until set.
     */
    public List<SmartVoiceRecord> getSmartVoiceRecord() {
        return smartVoiceRecord;
    }

    /**
     * Keeps the caller's list reference, so the caller and this record then share one list.
     */
    public void setSmartVoiceRecord(List<SmartVoiceRecord> smartVoiceRecord) {
        this.smartVoiceRecord = smartVoiceRecord;
    }

    public int getOpenEntranceGuardState() {
        return openEntranceGuardState;
    }

    public void setOpenEntranceGuardState(int openEntranceGuardState) {
        this.openEntranceGuardState = openEntranceGuardState;
    }

    public int getOpenEntranceGuardProgress() {
        return openEntranceGuardProgress;
    }

    /**
     * Stores any int with no range check; nothing here ties progress to openEntranceGuardState.
     */
    public void setOpenEntranceGuardProgress(int openEntranceGuardProgress) {
        this.openEntranceGuardProgress = openEntranceGuardProgress;
    }

    public String getCountdownTime() {
        return countdownTime;
    }

    public void setCountdownTime(String countdownTime) {
        this.countdownTime = countdownTime;
    }

    public int getLicensePlatesNum() {
        return licensePlatesNum;
    }

    public void setLicensePlatesNum(int licensePlatesNum) {
        this.licensePlatesNum = licensePlatesNum;
    }

    public int getLocksNum() {
        return locksNum;
    }

    public void setLocksNum(int locksNum) {
        this.locksNum = locksNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * lockNumber and locksNum are different fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    public int getLockNumber() {
        return lockNumber;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    public void setLockNumber(int lockNumber) {
        this.lockNumber = lockNumber;
    }

    /**
     * Reads licenseNum, which is separate from licensePlatesNum; the two can hold different values
     * at once.
     */
    public int getLicenseNum() {
        return licenseNum;
    }

    public void setLicenseNum(int licenseNum) {
        this.licenseNum = licenseNum;
    }

    public Date getLastSynchTime() {
        return lastSynchTime;
    }

    public void setLastSynchTime(Date lastSynchTime) {
        this.lastSynchTime = lastSynchTime;
    }

    /**
     * These fields hold Android view objects, so a record keeps those views, and the Context each
     * view references, reachable for as long as the record itself is referenced.
     */
    private ImageView iv_one;
    private TextView tv_one;
    private RoundProgressBar progressBarOne;
    private TextView tv_time_text_one;
    private int licenseNum;
    /**
     * The capitalised field names differ from the licensePlateNumber and licensePlateId property
     * names the accessors imply, so field-based and accessor-based mapping see different names.
     */
    private String LicensePlateNumber;
    private String LicensePlateId;
    private Date devoluteStartTime;
    /**
     * Stored exactly as given; this class never combines it with countdownTime or any date field.
     */
    private long timeoutPeroid;
    private boolean isOpen;
    /**
     * Remains false until setSearch(true) is called; like isOnline, its bean property name is
     * search.
     */
    private boolean isSearch;
    private int accreditType;
    private Integer supplierType;
    private String communityName;
    private String communityNumber; //社区编号
    private String accessUserId; //用户ID
    private String accessAuthorizationId; //权限ID
    /**
     * SmartVoiceRecord is used without an import, so it resolves from this same package.
     */
    private List<SmartVoiceRecord> smartVoiceRecord;
    private int openEntranceGuardState;
    private int useType;
    private int openEntranceGuardProgress;
    private Date openTime;
    private int status;

    private int rssi;
    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    private Date createTime;

    public Date getOpenTime() {
        return openTime;
    }

    public void setOpenTime(Date openTime) {
        this.openTime = openTime;
    }

    /**
     * Like isOnline, the bean property implied here is open, not isOpen.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public long getTimeoutPeroid() {
        return timeoutPeroid;
    }

    public void setTimeoutPeroid(long timeoutPeroid) {
        this.timeoutPeroid = timeoutPeroid;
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

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores whatever int it is given; no range such as 0 to 100 is enforced here.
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

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }


    public String getCertificateCode() {
        return certificateCode;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public String getManagerPassword() {
        return managerPassword;
    }

    public void setManagerPassword(String managerPassword) {
        this.managerPassword = managerPassword;
    }

    public String getTempPassword() {
        return tempPassword;
    }

    public void setTempPassword(String tempPassword) {
        this.tempPassword = tempPassword;
    }

    public String getUnlockPassword() {
        return unlockPassword;
    }

    public void setUnlockPassword(String unlockPassword) {
        this.unlockPassword = unlockPassword;
    }

    public String getCommunicateCode() {
        return communicateCode;
    }

    public void setCommunicateCode(String communicateCode) {
        this.communicateCode = communicateCode;
    }

    /**
     * These three fields back getLockName, getFirmwareVersion and getCommunicateCode above, and
     * start null.
     */
    private String lockName;
    private String firmwareVersion;
    private String communicateCode;




    /**
     * Returns the capitalised LicensePlateNumber field, which stays null until
     * setLicensePlateNumber runs.
     */
    public String getLicensePlateNumber() {
        return LicensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        // Works only because the parameter's first letter differs in case from the field; renaming
        // the parameter to LicensePlateNumber would turn this into a self-assignment, and the
        // field would stay null.
        LicensePlateNumber = licensePlateNumber;
    }

    public String getLicensePlateId() {
        return LicensePlateId;
    }

    public void setLicensePlateId(String licensePlateId) {
        LicensePlateId = licensePlateId;
    }

    public Date getDevoluteEndTime() {
        return devoluteEndTime;
    }

    public void setDevoluteEndTime(Date devoluteEndTime) {
        this.devoluteEndTime = devoluteEndTime;
    }

    public Date getDevoluteStartTime() {
        return devoluteStartTime;
    }

    public void setDevoluteStartTime(Date devoluteStartTime) {
        this.devoluteStartTime = devoluteStartTime;
    }

    /**
     * Returns the raw long with no conversion to Date, unlike devoluteEndTime, which is held as a
     * Date.
     */
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * isVerification here is a boolean, while LicenseListDto keeps a field of the same name as a
     * String, so carrying a value across needs an explicit conversion.
     */
    public boolean isVerification() {
        return isVerification;
    }

    public void setVerification(boolean verification) {
        isVerification = verification;
    }

    /**
     * Declared after its accessors and false until set.
     */
    private boolean isVerification;

    public String getHisNo() {
        return hisNo;
    }

    public void setHisNo(String hisNo) {
        this.hisNo = hisNo;
    }

    public boolean isCanExit() {
        return isCanExit;
    }

    public void setCanExit(boolean canExit) {
        isCanExit = canExit;
    }

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    /**
     * Returns whatever progress bar a caller stored, or null; the record neither creates nor
     * updates it.
     */
    public RoundProgressBar getProgressBarOne() {
        return progressBarOne;
    }

    public void setProgressBarOne(RoundProgressBar progressBarOne) {
        this.progressBarOne = progressBarOne;
    }

    public TextView getTv_one() {
        return tv_one;
    }

    public void setTv_one(TextView tv_one) {
        this.tv_one = tv_one;
    }

    public ImageView getIv_one() {
        return iv_one;
    }

    public void setIv_one(ImageView iv_one) {
        this.iv_one = iv_one;
    }

    public TextView getTv_time_text_one() {
        return tv_time_text_one;
    }

    public void setTv_time_text_one(TextView tv_time_text_one) {
        this.tv_time_text_one = tv_time_text_one;
    }

    /**
     * Only stored and returned; nothing in this class runs, schedules or clears this Runnable.
     */
    private Runnable runnable;

    public Runnable getRunnable() {
        return runnable;
    }

    /**
     * Overwrites the previous Runnable reference without touching the old one.
     */
    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }


    /**
     * Returns the stored rssi, which is 0 until setRssi is called; no sign or range rule applies
     * here.
     */
    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }



}
