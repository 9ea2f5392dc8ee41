package com.dalbevex.broker.bean;

import java.io.Serializable;

/**
 * One photo of a listing and what to do with it: a photo already on the server (operation left
 * at 0) or a newly taken one to add (operation 1).
 */
public class PhotoOperation implements Serializable {

	private static final long serialVersionUID = -2270514394826630291L;

	private String id;
	/** A URL for a server photo, a local path for a new one. */
	private String photo;
	private int type;
	private int operation;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}
}
