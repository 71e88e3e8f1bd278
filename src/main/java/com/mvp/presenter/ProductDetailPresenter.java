/*
 * Presenter for the product detail screen. Server calls go through request, which wraps
 * CommonUntil.post and sorts each answer into view.error or the caller's handler. The rest builds
 * the spec picker, the more-actions menu and the full-screen picture viewer, or starts chat,
 * company, phone and collect actions. dataProcessing casts the view to ActivityProductDetail, so
 * that screen must be the view passed in.
 */
package com.mvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.activity.ActivityProductDetail;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.blankj.utilcode.utils.PhoneUtils;
import com.common.Collects;
import com.common.CommonUntil;
import com.common.GoToActivity;
import com.common.UserUntil;
import com.custom.ImageCycleViewHome1;
import com.entity.ProductDetailEntity;
import com.mvp.view.ProductDetailView;

import org.unionapp.qingf.R;
import org.unionapp.qingf.databinding.ActivityProductDetailsDialogBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailPresenter {
    private final ProductDetailView view;
    private final Context context;
    private final String productId;

    public ProductDetailPresenter(ProductDetailPresenter presenter, ProductDetailView view, Context context, String productId) {
        this.view = view;
        this.context = context;
        this.productId = productId;
    }

    /** An expired token (40004) or a failed connection goes to view.error, other answers to answer. */
    private void request(String path, Map<String, String> params, CommonUntil.Answer answer) {
        CommonUntil.post(context, path, params, json -> {
            // A null answer means the post failed; the JSON is parsed only after that check, and
            // code 40004 is passed on as the text 40004 so the view can tell it apart from network
            // errors.
            if (json == null) {
                view.error(context.getString(R.string.tips_net_error));
            } else if (JSON.parseObject(json).getString("code").equals("40004")) {
                view.error("40004");
            } else {
                answer.onAnswer(json);
            }
        });
    }

    public void load() {
        Map<String, String> params = new HashMap<>();
        params.put("id", productId);
        // The token is empty when signed out; it is sent either way.
        params.put("uuid", UserUntil.getToken(context));
        request("product/detail", params, view::getRefreshView);
    }

    public void addProdcutShop(Map<String, String> params) {
        // The caller supplies the whole cart/add form, and only the server's hint reaches the
        // view.
        request("cart/add", params, json -> view.ToastMsg(JSON.parseObject(json).getString("hint")));
    }

    /** Collects the product when code is 40005 (not collected), else cancels that. */
    public void Onclickcollect(Collects collects, String code, String title, String id) {
        collects.collect(context, code.equals("40005"), id, title);
    }

    /** A group of choices a spec title; each choice hands the screen 2 × groups and chosen option → its group. */
    public void dataProcessing(ProductDetailEntity entity, ActivityProductDetailsDialogBinding dialogBinding) {
        // Cleared first so that calling this again after a refresh does not stack a second set of
        // rows.
        dialogBinding.llSpec.removeAllViews();
        // With no spec entries the screen gets no setCheckText2 call at all.
        if (entity.getList().getSpec().isEmpty()) {
            return;
        }
        ProductDetailEntity.SpecBean first = entity.getList().getSpec().get(0);
        List<String> titles = Arrays.asList(first.getTitle1(), first.getTitle2(), first.getTitle3());
        List<List<String>> groups = Arrays.asList(entity.getList().getSpec1(), entity.getList().getSpec2(), entity.getList().getSpec3());
        // For example, titles color, size and "" give a frequency of 1, so key = 2 × (3 − 1) = 4.
        int key = 2 * (titles.size() - Collections.frequency(titles, ""));
        HashMap<String, List<String>> chosen = new HashMap<>();
        ActivityProductDetail screen = (ActivityProductDetail) view;
        // titles and groups share indexes, so skipping an empty title also skips its option list.
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).isEmpty()) {
                continue;
            }
            List<String> group = groups.get(i);
            TextView title = new TextView(context);
            title.setText(titles.get(i));
            dialogBinding.llSpec.addView(title);
            RadioGroup options = new RadioGroup(context);
            options.setOrientation(RadioGroup.HORIZONTAL);
            dialogBinding.llSpec.addView(options);
            for (String option : group) {
                RadioButton button = new RadioButton(context);
                button.setText(option);
                button.setOnClickListener(v -> {
                    // Drops this group's earlier choice, matched by the list as value, so chosen
                    // keeps one option per group: picking red and then blue in colors leaves only
                    // blue → colors.
                    chosen.values().remove(group);
                    chosen.put(option, group);
                    dialogBinding.tvType.setVisibility(View.VISIBLE);
                    screen.setCheckText2(key, chosen);
                });
                options.addView(button);
            }
        }
        // Reports the starting state, an empty map, once the rows are built.
        screen.setCheckText2(key, chosen);
    }

    public void goback(String guideurl) {
        view.gotofinish();
    }

    public void finishAllActivity() {
        // Loops over a copy, since each screen's onDestroy removes it from the shared list.
        for (Activity activity : new ArrayList<>(BaseActivity.activities)) {
            activity.finish();
        }
    }

    public void showfunction(View anchor) {
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.getMenu().add("拨打电话");
        menu.getMenu().add("关闭");
        menu.setOnMenuItemClickListener(item -> {
            // Only the first item's title leads to view.call(); every other choice closes the
            // screen.
            if (item.getTitle().equals("拨打电话")) {
                view.call();
            } else {
                view.gotofinish();
            }
            return true;
        });
        menu.show();
    }

    public void gochat(String id, String name) {
        // isLogin opens the login screen itself when there is no token, so nothing more is needed
        // here.
        if (UserUntil.isLogin(context)) {
            CommonUntil.ToRongYun(context, id, name);
        }
    }

    public void goCompany(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        GoToActivity.gotoCompany(context, bundle);
    }

    /** Shows the pictures full screen from index on; a tap closes them. */
    public void lookPicture(ArrayList<String> urls, int index, String companyId) {
        List<Map<String, String>> pictures = new ArrayList<>();
        for (String url : urls) {
            // Each url goes under the key image, the one ImageCycleViewHome1 passes to
            // displayImage.
            pictures.add(Collections.singletonMap("image", url));
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageCycleViewHome1 pager = new ImageCycleViewHome1(context, null);
        pager.setImageResources(pictures, new ImageCycleViewHome1.ImageCycleViewListener() {
            @Override
            public void onImageClick(Map<String, String> info, int position, View imageView) {
                dialog.dismiss();
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                BaseActivity.LoadImage(imageView, imageURL);
            }
        });
        // This is set after the adapter exists, because ViewPager ignores setCurrentItem without
        // one and clamps the index to the page count, so index 9 of 5 pictures shows the last.
        pager.setCurrentItem(index);
        dialog.setContentView(pager);
        dialog.show();
    }

    public void callPhone(String phone) {
        PhoneUtils.dial(context, phone);
    }
}
