package com.dalbevex.broker.bean;

/**
 * A customer as sent to the server with Gson: the field names are the JSON keys.
 */
public class CustomerInfo {

	private String Id;
	private int Version;
	private String Name;
	private boolean Gender;
	private String Tel1;
	private String Tel2;
	private String Tel3;
	private String Address;
	private int Channel;

	public void setId(String id) {
		Id = id;
	}

	public void setVersion(int version) {
		Version = version;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setGender(boolean gender) {
		Gender = gender;
	}

	public void setTel1(String tel1) {
		Tel1 = tel1;
	}

	public void setTel2(String tel2) {
		Tel2 = tel2;
	}

	public void setTel3(String tel3) {
		Tel3 = tel3;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setChannel(int channel) {
		Channel = channel;
	}
}
