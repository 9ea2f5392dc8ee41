// Stand-in for the company's servers: a client's session (cookie SID).
package com.dalbevex.stub.server;

/** What the stand-in keeps per SID: the signed-in broker and company, the captcha shown last. */
public class Session {

	public final String id;
	/** Null until Account/Login succeeds; a session without a broker is not signed in. */
	public volatile String brokerId;
	public volatile String companyId;
	public volatile String captcha;

	Session(String id) {
		this.id = id;
	}

	public boolean signedIn() {
		return brokerId != null;
	}
}
