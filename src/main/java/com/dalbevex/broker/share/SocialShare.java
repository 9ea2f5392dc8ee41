package com.dalbevex.broker.share;

import android.app.Activity;
import android.content.Intent;

import com.dalbevex.broker.util.StringUtils;

/**
 * Shares a listing through the apps that take text.
 */
public class SocialShare {

	/**
	 * text is the listing's share text (its link).
	 */
	public static void share(Activity activity, String text) {
		if (StringUtils.isEmpty(text)) {
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, "分享到"));
	}
}
