package com.activity;

import com.base.BaseActivity;

/** Bare: a screen beyond this one. */
public class ActivityConfirmOrder extends BaseActivity {
}
