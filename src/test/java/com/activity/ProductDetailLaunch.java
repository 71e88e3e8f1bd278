/*
 * Runs the product detail screen under Robolectric for the id and token read from system
 * properties, with the default template. It then prints each listed text view that is shown and
 * not empty, the title of each laid-out recommended item, and the latest toast. It reuses the
 * helpers of ProductDetailTest, so the shop stub is started and the loading dialog awaited before
 * anything is read.
 */
package com.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.qingf.R;

/** The start: mvn -q test -Dtest=ProductDetailLaunch -Did=1 [-Dtoken=token-demo] prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailLaunch {

    @Test
    public void launch() throws Exception {
        ProductDetailTest.open(System.getProperty("id", "1"), System.getProperty("token", ""), "");
        RecyclerView recommend = (RecyclerView) ProductDetailTest.find(R.id.rv_product);
        // Measuring and laying out the list gives it children to read; without this getChildCount
        // is zero and no recommended line is printed.
        recommend.measure(0, 0);
        recommend.layout(0, 0, 1000, 1000);
        for (int id : new int[] {R.id.title, R.id.tvm_price, R.id.tvoldmoney, R.id.tv_shengyu, R.id.tvoldbuy, R.id.tv_price1,
                R.id.tv_old_price, R.id.tv_kucun, R.id.tv_buy_num, R.id.tv_time, R.id.company_name, R.id.tv_chooseguige}) {
            if (ProductDetailTest.find(id).isShown() && !ProductDetailTest.text(id).isEmpty()) {
                System.out.println(ProductDetailTest.activity.getResources().getResourceEntryName(id) + ": " + ProductDetailTest.text(id));
            }
        }
        for (int i = 0; i < recommend.getChildCount(); i++) {
            System.out.println("recommended: " + ((TextView) recommend.getChildAt(i).findViewById(R.id.tv_title)).getText());
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
