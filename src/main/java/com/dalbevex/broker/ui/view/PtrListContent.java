package com.dalbevex.broker.ui.view;

import android.content.Context;

/**
 * The same paged list as PtrlListContent, under its other name.
 */
public abstract class PtrListContent extends PtrlListContent {

	public PtrListContent(Context context) {
		super(context);
	}
}
