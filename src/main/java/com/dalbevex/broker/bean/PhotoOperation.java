package com.dalbevex.broker.bean;

import java.io.Serializable;

/**
 * One photo of a listing and what to do with it: a photo already on the server (operation left
 * at 0) or a newly taken one to add (operation 1).
 */
public class PhotoOperation implements Serializable {

	private static final long serialVersionUID = -2270514394826630291L;

	/** A photo of the demand, nothing to do. */
	public static final int OPERATION_NONE = 0;
	/** A new photo (a local path) to upload and add. */
	public static final int OPERATION_ADD = 1;
	/** A photo of the demand to delete. */
	public static final int OPERATION_DELETE = 2;
	/** A photo of the demand moved to another type. */
	public static final int OPERATION_CHANGE_TYPE = 3;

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
