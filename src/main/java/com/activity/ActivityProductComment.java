package com.activity;

import com.base.BaseActivity;

/** Bare: a screen beyond this one. */
public class ActivityProductComment extends BaseActivity {
}
