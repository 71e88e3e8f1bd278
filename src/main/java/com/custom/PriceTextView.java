/*
 * A TextView whose setmPrice shows a price after the ￥ sign, so 12.50 shows as ￥12.50.
 */
package com.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PriceTextView extends TextView {

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmPrice(String price) {
        setText("￥" + price);
    }
}
