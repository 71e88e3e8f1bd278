package com.mvp.view;

import android.os.Bundle;

public interface ProductDetailView {
    void getRefreshView(String json);

    /** "40004" when the token has expired, else a message to show. */
    void error(String error);

    void gotofinish();

    void gotoshops();

    void call();

    void goActivity(Class<?> activity);

    void goActivity(Class<?> activity, Bundle bundle);

    void ToastMsg(String msg);
}
