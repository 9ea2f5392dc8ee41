package com.dalbevex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.broker.R;

/**
 * Message dialog with an optional title, message and up to three buttons. The type picks the
 * icon: 1 info, 2 question, 3 success, 4 error, 5 warning; TYPE_LOADING shows a spinning
 * progress bar instead. Any button closes the dialog, then calls its listener (if any).
 */
public class SyMessageDialog extends Dialog {

	public static final int TYPE_LOADING = 0;
	public static final int TYPE_INFO = 1;
	public static final int TYPE_QUESTION = 2;
	public static final int TYPE_SUCCESS = 3;
	public static final int TYPE_ERROR = 4;
	public static final int TYPE_WARNING = 5;

	public interface OnClickListener {
		void onClick(SyMessageDialog dialog);
	}

	private final TextView mTvTitle;
	private final TextView mTvMessage;
	private final View mButtonHolder;

	public SyMessageDialog(Context context, int type) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_message_dialog);
		mTvTitle = (TextView) findViewById(R.id.base_tv_msgdlg_title);
		mTvMessage = (TextView) findViewById(R.id.base_tv_msgdlg_message);
		mButtonHolder = findViewById(R.id.base_ll_msgdlg_buttons);

		int icon = 0;
		switch (type) {
		case TYPE_INFO:
			icon = android.R.drawable.ic_dialog_info;
			break;
		case TYPE_QUESTION:
			icon = android.R.drawable.ic_menu_help;
			break;
		case TYPE_SUCCESS:
			icon = android.R.drawable.checkbox_on_background;
			break;
		case TYPE_ERROR:
		case TYPE_WARNING:
			icon = android.R.drawable.ic_dialog_alert;
			break;
		}
		if (type == TYPE_LOADING) {
			findViewById(R.id.base_pb_msgdlg_loading).setVisibility(View.VISIBLE);
		} else if (icon != 0) {
			ImageView iv = (ImageView) findViewById(R.id.base_iv_msgdlg_icon);
			iv.setImageResource(icon);
			iv.setVisibility(View.VISIBLE);
		}
	}

	public SyMessageDialog setTitleText(String title) {
		setText(mTvTitle, title);
		return this;
	}

	public SyMessageDialog setMessageText(String message) {
		setText(mTvMessage, message);
		return this;
	}

	public SyMessageDialog setPositiveButton(String text, OnClickListener l) {
		return setButton(R.id.base_btn_msgdlg_positive, text, l);
	}

	public SyMessageDialog setNegativeButton(String text, OnClickListener l) {
		return setButton(R.id.base_btn_msgdlg_negative, text, l);
	}

	public SyMessageDialog setNeutralButton(String text, OnClickListener l) {
		return setButton(R.id.base_btn_msgdlg_neutral, text, l);
	}

	private static void setText(TextView tv, String text) {
		tv.setText(text);
		tv.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	private SyMessageDialog setButton(int id, String text, final OnClickListener l) {
		Button btn = (Button) findViewById(id);
		btn.setText(text);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (l != null) {
					l.onClick(SyMessageDialog.this);
				}
			}
		});
		mButtonHolder.setVisibility(View.VISIBLE);
		return this;
	}
}
