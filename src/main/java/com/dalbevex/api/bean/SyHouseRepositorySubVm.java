/*
 * Carries one phase record of a property listing as a serializable value object: private fields,
 * each reached only through a matching getter and setter, with no validation, conversion or logic
 * between them. Apart from the two boolean flags, every field is a String, so counts, fees and
 * times come in and go out as text in whatever format the producer wrote.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 楼盘表分期Vm
 */
public class SyHouseRepositorySubVm implements Serializable {

	/**
	 * Fixed stream version id: serialized instances stay readable across recompiles only while
	 * this number is unchanged, and changing it makes older serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1118596507601414973L;

	/**
	 * Held as one String that nothing in this class splits or joins, so whoever sets it decides
	 * the separator, and getHouseRepositorySubIds returns it unchanged.
	 */
	private String HouseRepositorySubIds; //分期编号（拼接）

	private String UnitNoOfHousing; //分期单号

	private String Id; //分期编号

	private String HouseRepositoryId; //楼盘编号

	private String NoOfHousing; //房屋栋号

	/**
	 * Floor and lift counts are kept as text, so no parsing or range check happens here and a
	 * non-numeric value is stored as is.
	 */
	private String NumberOfFloor; //楼层

	private String NumberOfLift; //电梯数

	private String PropertyCategory; //物业类别

	private String PropertyType; //物业类型

	/**
	 * Times are plain strings with no format enforced, and the same holds for CreateTime and
	 * UpdateTime below.
	 */
	private String BuildTime; //入伙时间

	private String BuildingMgtFee; //楼盘物管费

	/**
	 * Primitive flag, so it is false on a new instance rather than null and can never be absent.
	 */
	private boolean Lock; //是否锁定

	private String CreateUserId; //创建用户id

	private String UpdateUserId; //更新用户id

	/**
	 * Also a primitive defaulting to false; its accessors are isDelete and setDelete, so under
	 * JavaBeans naming the property is exposed as delete, not IsDelete.
	 */
	private boolean IsDelete; //是否删除

	private String PhotoRelateds; //楼盘户型照编号

	private String HouseRepository; //楼盘信息

	private String CustomerHouseNum; //楼盘关联客源房间号

	private String CreateTime; //创建时间

	private String UpdateTime; //更新时间

	/**
	 * Kept as a String like the ordering value below it; the class neither computes it nor sorts
	 * by it.
	 */
	private String t_RankIndex; //排名

	private String __hibernate_sort_row; //排序行号

	public String getHouseRepositorySubIds() {
		return HouseRepositorySubIds;
	}

	public void setHouseRepositorySubIds(String houseRepositorySubIds) {
		HouseRepositorySubIds = houseRepositorySubIds;
	}


	public String getUnitNoOfHousing() {
		return UnitNoOfHousing;
	}

	public void setUnitNoOfHousing(String unitNoOfHousing) {
		UnitNoOfHousing = unitNoOfHousing;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getHouseRepositoryId() {
		return HouseRepositoryId;
	}

	public void setHouseRepositoryId(String houseRepositoryId) {
		HouseRepositoryId = houseRepositoryId;
	}

	public String getNoOfHousing() {
		return NoOfHousing;
	}

	public void setNoOfHousing(String noOfHousing) {
		NoOfHousing = noOfHousing;
	}

	public String getNumberOfFloor() {
		return NumberOfFloor;
	}

	public void setNumberOfFloor(String numberOfFloor) {
		NumberOfFloor = numberOfFloor;
	}

	public String getNumberOfLift() {
		return NumberOfLift;
	}

	public void setNumberOfLift(String numberOfLift) {
		NumberOfLift = numberOfLift;
	}

	public String getPropertyCategory() {
		return PropertyCategory;
	}

	public void setPropertyCategory(String propertyCategory) {
		PropertyCategory = propertyCategory;
	}

	public String getPropertyType() {
		return PropertyType;
	}

	public void setPropertyType(String propertyType) {
		PropertyType = propertyType;
	}

	public String getBuildTime() {
		return BuildTime;
	}

	public void setBuildTime(String buildTime) {
		BuildTime = buildTime;
	}

	public String getBuildingMgtFee() {
		return BuildingMgtFee;
	}

	public void setBuildingMgtFee(String buildingMgtFee) {
		BuildingMgtFee = buildingMgtFee;
	}

	public boolean isLock() {
		return Lock;
	}

	public void setLock(boolean lock) {
		Lock = lock;
	}

	public String getCreateUserId() {
		return CreateUserId;
	}

	public void setCreateUserId(String createUserId) {
		CreateUserId = createUserId;
	}

	public String getUpdateUserId() {
		return UpdateUserId;
	}

	public void setUpdateUserId(String updateUserId) {
		UpdateUserId = updateUserId;
	}

	public boolean isDelete() {
		return IsDelete;
	}

	public void setDelete(boolean delete) {
		IsDelete = delete;
	}

	public String getPhotoRelateds() {
		return PhotoRelateds;
	}

	public void setPhotoRelateds(String photoRelateds) {
		PhotoRelateds = photoRelateds;
	}

	public String getHouseRepository() {
		return HouseRepository;
	}

	public void setHouseRepository(String houseRepository) {
		HouseRepository = houseRepository;
	}

	public String getCustomerHouseNum() {
		return CustomerHouseNum;
	}

	public void setCustomerHouseNum(String customerHouseNum) {
		CustomerHouseNum = customerHouseNum;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getT_RankIndex() {
		return t_RankIndex;
	}

	public void setT_RankIndex(String t_RankIndex) {
		this.t_RankIndex = t_RankIndex;
	}

	public String get__hibernate_sort_row() {
		return __hibernate_sort_row;
	}

	public void set__hibernate_sort_row(
			String __hibernate_sort_row) {
		this.__hibernate_sort_row = __hibernate_sort_row;
	}
}
