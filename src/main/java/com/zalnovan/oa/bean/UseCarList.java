/*
 * Describes one car that can be offered in the car-use list: car and driver identity, car number,
 * seat count, level type, maker and series, distance, and the canPaiChe flag with its
 * cannotPaiCheReason text. The accessors store and return the fields without checks.
 */
package com.zalnovan.oa.bean;

/**
 * 可用的用车列表中的一项
 */
public class UseCarList {

	/**
	 * Ids and seat count use boxed types, so they are null until set, whereas distance and
	 * canPaiChe are primitives that read as 0.0 and false when never set.
	 */
	private Long carId;
	private Long driverId;
	private String driverName;
	private String carNo;
	private Integer seatNum;
	private String levelType;
	private String manufacturer;
	private String carSerial;
	private double distance;
	private boolean canPaiChe;
	/**
	 * Paired with canPaiChe but not checked against it; nothing here clears it when canPaiChe
	 * becomes true.
	 */
	private String cannotPaiCheReason;
	public Long getCarId() {
		return carId;
	}
	public void setCarId(Long carId) {
		this.carId = carId;
	}
	public Long getDriverId() {
		return driverId;
	}
	public void setDriverId(Long driverId) {
		this.driverId = driverId;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public Integer getSeatNum() {
		return seatNum;
	}
	public void setSeatNum(Integer seatNum) {
		this.seatNum = seatNum;
	}
	public String getLevelType() {
		return levelType;
	}
	public void setLevelType(String levelType) {
		this.levelType = levelType;
	}
	public String getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	public String getCarSerial() {
		return carSerial;
	}
	public void setCarSerial(String carSerial) {
		this.carSerial = carSerial;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public boolean isCanPaiChe() {
		return canPaiChe;
	}
	public void setCanPaiChe(boolean canPaiChe) {
		this.canPaiChe = canPaiChe;
	}
	public String getCannotPaiCheReason() {
		return cannotPaiCheReason;
	}
	public void setCannotPaiCheReason(String cannotPaiCheReason) {
		this.cannotPaiCheReason = cannotPaiCheReason;
	}
	
	
}
