/*
 * Carries points figures and moves them between Android components through a Parcel. writeToParcel
 * and CREATOR.createFromParcel must use the same order and types: one double, then three longs. If
 * the order differs, the values come back shifted into the wrong fields.
 */
package com.pellevex.anjia.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the four fields declared here go into the Parcel. Anything held by BaseDto is not written
 * and comes back at its default.
 */
public class PointsDto extends BaseDto implements Parcelable {

	// 一积分的价格
	private double pointsSingleAmount;
	// 一车位积分可抵用的最大张数
	private long pointsMaxCount;
	// 一车位积分抵用的张数
	private long pointsDeduction;
	// 积分
	private long points;

	public double getPointsSingleAmount() {
		return pointsSingleAmount;
	}

	public void setPointsSingleAmount(double pointsSingleAmount) {
		this.pointsSingleAmount = pointsSingleAmount;
	}

	public long getPointsMaxCount() {
		return pointsMaxCount;
	}

	public void setPointsMaxCount(long pointsMaxCount) {
		this.pointsMaxCount = pointsMaxCount;
	}

	public long getPointsDeduction() {
		return pointsDeduction;
	}

	public void setPointsDeduction(long pointsDeduction) {
		this.pointsDeduction = pointsDeduction;
	}

	public long getPoints() {
		return points;
	}

	public void setPoints(long points) {
		this.points = points;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(pointsSingleAmount);
		dest.writeLong(pointsMaxCount);
		dest.writeLong(pointsDeduction);
		dest.writeLong(points);
	}

	public static final Parcelable.Creator<PointsDto> CREATOR = new Creator<PointsDto>() {
		@Override
		public PointsDto createFromParcel(Parcel source) {
			// Built with the no-argument constructor; each field is then read in the exact order
			// writeToParcel wrote it.
			PointsDto parInfo = new PointsDto();
			parInfo.pointsSingleAmount = source.readDouble();
			parInfo.pointsMaxCount = source.readLong();
			parInfo.pointsDeduction = source.readLong();
			parInfo.points = source.readLong();
			return parInfo;
		}

		@Override
		public PointsDto[] newArray(int size) {
			// Lets Android allocate typed arrays; every element starts as null.
			return new PointsDto[size];
		}
	};

}
