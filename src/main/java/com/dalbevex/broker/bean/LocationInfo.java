/*
 * A picked place: address text plus latitude and longitude, set once by the constructor with no
 * setters. Two instances are equal when all three values match.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

/**
 * A place picked for a follow-up: its address text and position.
 */
public class LocationInfo implements Serializable {

	private static final long serialVersionUID = 6205834512790411372L;

	private String address;
	private double latitude;
	private double longitude;

	public LocationInfo(String address, double latitude, double longitude) {
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof LocationInfo)) {
			return false;
		}
		LocationInfo l = (LocationInfo) o;
		// Double.compare rather than == makes NaN equal to NaN and keeps 0.0 apart from -0.0,
		// which matches the bit patterns that hashCode uses.
		return Double.compare(latitude, l.latitude) == 0 && Double.compare(longitude, l.longitude) == 0
				&& (address == null ? l.address == null : address.equals(l.address));
	}

	@Override
	public int hashCode() {
		// Equal objects hash alike because equals compares the same bits that doubleToLongBits
		// yields. Folding the high 32 bits into the low ones keeps both coordinates in the int.
		long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
		return (int) (bits ^ (bits >>> 32)) * 31 + (address == null ? 0 : address.hashCode());
	}

	/** The address text. */
	@Override
	public String toString() {
		return address == null ? "" : address;
	}
}
