package com.dalbevex.api;

public class ApiStatus {
	/** false for an early (cached) answer that a completed one may follow */
	public boolean completed;
}
