/*
 * Record that xUtils maps to brake_status_table. It holds a license plate number and id, a user
 * name, a lock number, a verification value, a history number, an open flag and two timestamps,
 * plus one selection flag kept only in memory. Each @Column field maps to the column named in its
 * annotation. Plain getters and setters are the only behaviour. Implementing Serializable also
 * lets an instance be put into an Intent or Bundle.
 */
package com.pellevex.anjia.home;

import java.io.Serializable;
import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name and every column name below form the stored schema. Changing an annotation string
 * points the field at a different column, so rows saved under the old name would no longer load
 * into it.
 */
@Table(name = "brake_status_table")
public class BrakeStatus implements Serializable {
    private boolean isChecked;

    @Column(name = "is_default")
    private boolean isDefault;

    @Column(autoGen = true, isId = true, name = "id")
    private int id;


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Column(name = "License_plate_number")
    private  String License_plate_number;

    public String getLicense_plate_number() {
        return License_plate_number;
    }

    public void setLicense_plate_number(String license_plate_number) {
        License_plate_number = license_plate_number;
    }

    public String getLicense_plate_id() {
        return License_plate_id;
    }

    public void setLicense_plate_id(String license_plate_id) {
        License_plate_id = license_plate_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Column(name = "License_plate_id")
    private String License_plate_id;
    @Column(name = "user_name")
    private String user_name;

    public int getLockNumber() {
        return lockNumber;
    }

    public void setLockNumber(int lockNumber) {
        this.lockNumber = lockNumber;
    }

    @Column(name = "lockNumber")
    private int lockNumber;
    /**
     * Stored as an int rather than a boolean, so any integer value is kept exactly as given.
     */
    @Column(name = "isVerification")
    private int isVerification;
    @Column(name = "his_no")
    private String his_no;

    public int getIsVerification() {
        return isVerification;
    }

    public void setIsVerification(int isVerification) {
        this.isVerification = isVerification;
    }

    public String getHis_no() {
        return his_no;
    }

    public void setHis_no(String his_no) {
        this.his_no = his_no;
    }

    /**
     * open_time and bluetooth_open_time are java.util.Date columns, and each stays null until it
     * is set.
     */
    @Column(name = "open_time")
    private Date openTime;

    public Date getOpenTime() {
        return openTime;
    }

    public void setOpenTime(Date openTime) {
        this.openTime = openTime;
    }

    @Column(name = "is_open")
    private boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    @Column(name = "timeout_peroid")
    private int timeoutPeroid;

    public int getTimeoutPeroid() {
        return timeoutPeroid;
    }

    public void setTimeoutPeroid(int timeoutPeroid) {
        this.timeoutPeroid = timeoutPeroid;
    }

    @Column(name = "bluetooth_open_time")
    private Date bluetoothOpenTime;

    public Date getBluetoothOpenTime() {
        return bluetoothOpenTime;
    }

    public void setBluetoothOpenTime(Date bluetoothOpenTime) {
        this.bluetoothOpenTime = bluetoothOpenTime;
    }
}
