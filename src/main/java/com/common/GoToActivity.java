/*
 * Opens the company screen with the given bundle as its extras, such as the id set by
 * ProductDetailPresenter.goCompany.
 */
package com.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.activity.ActivityCompany;

public class GoToActivity {

    public static void gotoCompany(Context context, Bundle bundle) {
        context.startActivity(new Intent(context, ActivityCompany.class).putExtras(bundle));
    }
}
