package com.activity;

import com.base.BaseActivity;

/** A screen of the app beyond this one: bare, so that the product-detail screen can open it. */
public class ActivityCompany extends BaseActivity {
}
