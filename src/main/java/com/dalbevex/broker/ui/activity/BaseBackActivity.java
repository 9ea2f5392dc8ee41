package com.dalbevex.broker.ui.activity;

/**
 * A BaseActivity whose left title-bar button closes the screen (the inherited onLeftButtonClick).
 */
public abstract class BaseBackActivity extends BaseActivity {
}
