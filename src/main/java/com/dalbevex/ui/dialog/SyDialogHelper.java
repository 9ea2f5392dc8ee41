package com.dalbevex.ui.dialog;

import android.content.Context;

/**
 * Shows ready-made SyMessageDialogs. Each show*Dlg has a title, an optional message and one
 * button that closes it.
 */
public class SyDialogHelper {

	/**
	 * A spinning dialog without buttons; the caller dismisses it.
	 */
	public static SyMessageDialog showLoadingDlg(Context ctx, String msg) {
		SyMessageDialog dlg = new SyMessageDialog(ctx, SyMessageDialog.TYPE_LOADING).setTitleText(msg);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		return dlg;
	}

	public static SyMessageDialog showErrorDlg(Context ctx, String title, String msg, String button) {
		return show(ctx, SyMessageDialog.TYPE_ERROR, title, msg, button);
	}

	public static SyMessageDialog showSuccessDlg(Context ctx, String title, String msg, String button) {
		return show(ctx, SyMessageDialog.TYPE_SUCCESS, title, msg, button);
	}

	public static SyMessageDialog showWarningDlg(Context ctx, String title, String msg, String button) {
		return show(ctx, SyMessageDialog.TYPE_WARNING, title, msg, button);
	}

	public static SyMessageDialog showInfoDlg(Context ctx, String title, String msg, String button) {
		return show(ctx, SyMessageDialog.TYPE_INFO, title, msg, button);
	}

	private static SyMessageDialog show(Context ctx, int type, String title, String msg, String button) {
		SyMessageDialog dlg = new SyMessageDialog(ctx, type).setTitleText(title).setMessageText(msg)
				.setPositiveButton(button, null);
		dlg.show();
		return dlg;
	}
}
