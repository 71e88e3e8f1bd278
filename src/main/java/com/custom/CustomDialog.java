/*
 * Holds Builder, a plain AlertDialog.Builder under the CustomDialog name.
 */
package com.custom;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class CustomDialog {

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
