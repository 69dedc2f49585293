package com.pellevex.anjia.vo;

/**
 * Holds a user name, paramater, plate and community number set by the constructor, plus a timeout
 * period.
 */
public class LockCarVo  extends BaseVo{

    private String user_name;
    private int paramater;
    private String licensePlate;
	private String communityNumber;
	private int timeoutPeriod;


    public LockCarVo(String user_name, int paramater, String licensePlate, String communityNumber) {
        super();
        this.user_name = user_name;
        this.paramater = paramater;
        this.licensePlate = licensePlate;
		this.communityNumber = communityNumber;
        // Not a constructor argument: every instance starts with 10 here, and only
        // setTimeoutPeriod changes it.
        this.timeoutPeriod = 10;
    }

    @Override
    public String getUser_name() {
        return user_name;
    }

    @Override
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getParamater() {
        return paramater;
    }

    public void setParamater(int paramater) {
        this.paramater = paramater;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

	public String getCommunityNumber() {
		return communityNumber;
	}

	public void setCommunityNumber(String communityNumber) {
		this.communityNumber = communityNumber;
	}

	public int getTimeoutPeriod() {
		return timeoutPeriod;
	}

	public void setTimeoutPeriod(int timeoutPeriod) {
		this.timeoutPeriod = timeoutPeriod;
	}
}
