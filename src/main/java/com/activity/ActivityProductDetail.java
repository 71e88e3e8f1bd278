/*
 * Shows one product's detail page. Each onResume asks ProductDetailPresenter to load the product,
 * and the JSON comes back through getRefreshView. A successful reply is parsed into mEntity, and
 * message 1 is posted to mHandler, which fills the page and then wires every click listener. A
 * bottom spec dialog and a quantity dialog share okState, spec_id and stockNum; a confirm either
 * adds to the cart through addForHttp or opens ActivityConfirmOrder. Links in the embedded web
 * views pass through getWebUrl, which maps set URL patterns to native screens, and the
 * "index_template" preference decides which buttons appear.
 */
package com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.adapter.ProductDeatilAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.blankj.utilcode.utils.PhoneUtils;
import com.common.Collects;
import com.common.CommonUntil;
import com.common.GoToActivity;
import com.common.LSharePreference;
import com.common.UserUntil;
import com.custom.CustomDialog;
import com.custom.FullyGridLayoutManager;
import com.custom.ImageCycleViewHome1;
import com.custom.Loger;
import com.custom.RecycerScrollView;
import com.entity.ProductDetailEntity;
import com.mvp.presenter.MyWebView;
import com.mvp.presenter.ProductDetailPresenter;
import com.mvp.presenter.SharePresenter;
import com.mvp.view.IMyWebView;
import com.mvp.view.IShare;
import com.mvp.view.ProductDetailView;
import com.umeng.socialize.UMShareAPI;
import com.view.barlibrary.ImmersionBar;
import com.view.interfaces.ICollects;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.qingf.R;
import org.unionapp.qingf.databinding.ActivityProductDetailBinding;
import org.unionapp.qingf.databinding.ActivityProductDetailsDialogBinding;
import org.unionapp.qingf.databinding.DialogChangeNumBinding;

/**
 * Implements the presenter callbacks (ProductDetailView, ICollects, IShare, IMyWebView) so
 * presenters and MyWebView can call back into this screen; the RecycerScrollView listener is
 * registered but its onScrollChanged body is empty.
 */
public class ActivityProductDetail extends BaseActivity implements
        RecycerScrollView.ScrollViewListener, ProductDetailView, ICollects, IShare, IMyWebView {
    private ActivityProductDetailBinding binding = null;
    private ProductDeatilAdapter mProductDeatilAdapter;
    private ProductDetailPresenter productDetailPresenter;

    /**
     * Starts as an empty ProductDetailEntity and is replaced whole by each successful load in
     * getRefreshView; almost every handler reads getList().getDetail() from it, so handlers depend
     * on a load having succeeded.
     */
    private ProductDetailEntity mEntity = new ProductDetailEntity();

    /**
     * Filled from the intent extra "id" before the presenter is built, then overwritten in
     * getInitData with the loaded product id. Reassigning it later does not change the String the
     * presenter already received.
     */
    private String mProductId = "";
    /**
     * Passed to the presenter's goback from both the back icon and the hardware back key.
     */
    private String guideurl = "";
    /**
     * Built once in onCreate and handed to the presenter on each collect toggle in initCollection.
     */
    private Collects mCollects = null;

    private ActivityProductDetailsDialogBinding dialogBinding = null;
    /**
     * Inflated once in initview and reused for every opening of the spec dialog, so choices made
     * in it persist between openings.
     */
    private ViewGroup dialogView = null;
    private ViewGroup changNumView = null;
    private Dialog dialog = null;
    private Dialog changNumDialog = null;
    private int index = 500;
    /**
     * Set by whichever button opens the flow, to "chose", "ADD" or "BUY"; btnOkOrder acts only on
     * "ADD" and "BUY".
     */
    private String okState;


    //规格id
    private String spec_id = "";
    //库存量
    private String stockNum = "";

    private DialogChangeNumBinding changeNumBinding;
    private SharePresenter mSharePresenter = null;
    /**
     * Reassigned on every load, either in getInitData for the normal page or in getInitialize for
     * the web-only layout.
     */
    private MyWebView mDetailWeb = null;

    //判断从哪个地方过来去哪个确认订单页面
    private String mType = "";
    /**
     * Together with mType, set from "buy=" and "type=" markers in confirm links in getWebUrl. If a
     * link has neither marker, the value from an earlier link is kept.
     */
    private String mBuy = "";

    /**
     * Both statics point at the same live instance; they are set in onCreate and cleared in
     * onDestroy, so opening another product page from the recommendations repoints them at the
     * newer page.
     */
    public static ActivityProductDetail activity = null;
    public static ActivityProductDetail contexts = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initBundle, because initBundle changes view visibility
        // through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_product_detail);
        ImmersionBar.with(this).transparentBar().init();
        activity = this;
        contexts = this;
        // Runs before the presenter is built so the presenter receives the intent's product id;
        // loading itself waits for onResume.
        initBundle();
        productDetailPresenter = new ProductDetailPresenter(productDetailPresenter, this, context, mProductId);
        mCollects = new Collects(this);
        initview();
    }

    private void initBundle() {
        // Template "2" hides buy, cart, spec and shop controls; "1" shows them; "3" hides the
        // company row and shangpu; "4" hides buying and company views and shows llLayoutCompany.
        // Any other value leaves the layout's defaults.
        if (LSharePreference.getInstance(context).getString("index_template").equals("2")) {
            binding.tvBuy.setVisibility(View.GONE);
            binding.tvGoshop.setVisibility(View.GONE);
            binding.tvChooseguige.setVisibility(View.GONE);
            binding.ivShops.setVisibility(View.GONE);

        } else if (LSharePreference.getInstance(context).getString("index_template").equals("1")) {
            binding.tvBuy.setVisibility(View.VISIBLE);
            binding.tvGoshop.setVisibility(View.VISIBLE);
            binding.tvChooseguige.setVisibility(View.VISIBLE);
            binding.ivShops.setVisibility(View.VISIBLE);

        } else if (LSharePreference.getInstance(context).getString("index_template").equals("3")) {
            binding.llCompany.setVisibility(View.GONE);
            binding.shangpu.setVisibility(View.GONE);

        } else if (LSharePreference.getInstance(context).getString("index_template").equals("4")) {
            binding.tvBuy.setVisibility(View.GONE);
            binding.tvGoshop.setVisibility(View.GONE);
            binding.shangpu.setVisibility(View.GONE);
            binding.llCompany.setVisibility(View.GONE);
            binding.lpingjia.setVisibility(View.GONE);
            binding.lpingjia1.setVisibility(View.GONE);
            binding.llLayout.setVisibility(View.GONE);
            binding.tvoldbuy.setVisibility(View.INVISIBLE);
            binding.tvShengyu.setVisibility(View.GONE);
            binding.llLayoutCompany.setVisibility(View.VISIBLE);

        }
        // With no extras, mProductId and guideurl keep "". With extras that lack a key,
        // Bundle.getString returns null for that field.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mProductId = bundle.getString("id");
            guideurl = bundle.getString("guideurl");
        }
    }
    private void initview() {
        mSharePresenter = new SharePresenter(context, this);
        binding.zsvView.setScrollViewListener(this);
        binding.mEditor.setEditorFontSize(18);
        binding.mEditor.setEditorFontColor(ContextCompat.getColor(context, R.color.app_text_dark));
        binding.mEditor.setPadding(10, 10, 10, 10);
        // Inflated with a null parent, so its size comes from the LayoutParams given to
        // setContentView below.
        dialogView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_product_details_dialog, null);
        // 为这个view 绑定上事件监听者
        dialogBinding = DataBindingUtil.bind(dialogView);

        // 创建弹出框
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        // Full width, content height; showBuyDialog later moves it to the bottom of the screen.
        dialog.setContentView(dialogView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));

        changNumView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_change_num, null);
        changeNumBinding = DataBindingUtil.bind(changNumView);
        changNumDialog = new AlertDialog.Builder(context)
                .setView(changNumView)
                .create();


        WindowManager.LayoutParams paramsChange = changNumDialog.getWindow().getAttributes();
        // Leaves 150 pixels of margin in total; on a 1080-pixel-wide screen the dialog is 930
        // pixels wide.
        paramsChange.width = CommonUntil.getScreenWidth(context) - 150;
        paramsChange.height = WindowManager.LayoutParams.WRAP_CONTENT;
        paramsChange.y = 10;
        changNumDialog.getWindow().setAttributes(paramsChange);
        // Touching outside does not close the quantity dialog; only its confirm or cancel buttons
        // do.
        changNumDialog.setCanceledOnTouchOutside(false);

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productDetailPresenter.goback(guideurl);
            }
        });

    }

    private void initData() {
        // Shows loading state 1 and starts the request; the presenter answers through
        // getRefreshView or error. Because onResume calls this, the page reloads every time it
        // returns to the foreground.
        startLoad(1);
        productDetailPresenter.load();
    }

    /**
     * 添加监听器
     */
    private void initClick() {
        /**收藏跟购物车**/
        binding.ivShops.setOnClickListener(v -> {
            // Under template 4 the shop icon works as a collect toggle; otherwise it asks the
            // presenter to finish all activities.
            if (LSharePreference.getInstance(context).getString("index_template").equals("4")) {
                initCollection();
            } else {
                productDetailPresenter.finishAllActivity();
            }
        });

        /**功能**/
        binding.ivFunction.setOnClickListener(v -> {
            productDetailPresenter.showfunction(v);
        });
        binding.kefu.setOnClickListener(v -> {
            // kefu and relZxzx both open chat with the company id and name from the loaded detail.
            productDetailPresenter.gochat(mEntity.getList().getDetail().getCompany_id(), mEntity.getList().getDetail().getCompany_name());
        });
        binding.relZxzx.setOnClickListener(v -> {
            productDetailPresenter.gochat(mEntity.getList().getDetail().getCompany_id(), mEntity.getList().getDetail().getCompany_name());
        });
        binding.relDhzx.setOnClickListener(v -> {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setMessage("确定联系商家吗？");
            // The confirm action is wired to setNegativeButton and cancel to setPositiveButton.
            // Confirm builds an ACTION_CALL intent from the tips_tel prefix plus the service
            // phone; ACTION_CALL places the call directly and needs the CALL_PHONE permission.
            builder.setNegativeButton(getString(R.string.confirm), (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse(getString(R.string.tips_tel) + mEntity.getList().getDetail().getService_phone());
                        intent.setData(data);
                        startActivity(intent);
                        dialog.dismiss();
                    }
            );
            builder.setPositiveButton(getString(R.string.cancle), (dialog, which) -> {
                dialog.dismiss();
            });
            builder.create().show();
        });
        binding.shangpu.setOnClickListener(v -> {
            productDetailPresenter.goCompany(mEntity.getList().getDetail().getCompany_id());
        });

        /**分享**/
        binding.ivShare.setOnClickListener(v -> {
            /** 分享内容
             * title,
             * shortTitle(短的title),
             * targetURL(点击跳转的Url),
             * thumbImage(图片Url)
             */
            mSharePresenter.initShare(mEntity.getList().getDetail().getTitle(), mEntity.getList().getDetail().getShort_title(), mEntity.getList().getDetail().getShareurl(), mEntity.getList().getDetail().getShare_img(), true);

        });

        binding.llCompany.setOnClickListener(v -> {
            productDetailPresenter.goCompany(mEntity.getList().getDetail().getCompany_id());
        });

        binding.lshoucang.setOnClickListener(v -> {
            initCollection();
        });

        // Both branches set okState to "chose". Template 4 shows the single LinOk button labelled
        // for inquiry, which btnOk turns into a chat; other templates show the Lin pair, whose buy
        // and cart buttons set their own okState.
        binding.tvChooseguige.setOnClickListener(v -> {
            if (LSharePreference.getInstance(context).getString("index_template").equals("4")) {
                okState = "chose";
                dialogBinding.LinOk.setVisibility(View.VISIBLE);
                dialogBinding.Lin.setVisibility(View.GONE);
                dialogBinding.btnOk.setText("立即询价");
                showBuyDialog();
            } else {
                okState = "chose";
                dialogBinding.LinOk.setVisibility(View.GONE);
                dialogBinding.Lin.setVisibility(View.VISIBLE);
                showBuyDialog();
            }
        });

        /**领取优惠券**/
        binding.llcouopn.setOnClickListener(v -> {
            // Coupons need a logged-in user and are scoped by the product's company id.
            if (UserUntil.isLogin(context)) {
                Bundle bundle = new Bundle();
                bundle.putString("companyid", mEntity.getList().getDetail().getCompany_id());
                StartActivity(ActivityGetCoupon.class, bundle);
            }
        });

        binding.lpingjia.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", mProductId);
            StartActivity(ActivityProductComment.class, bundle);
        });

        binding.tvGoshop.setOnClickListener(v -> {
            if (UserUntil.isLogin(context)) {
                // Shows only LinOk, so the dialog's single button later runs btnOkOrder with
                // "ADD".
                okState = "ADD";
                dialogBinding.Lin.setVisibility(View.GONE);
                dialogBinding.LinOk.setVisibility(View.VISIBLE);
                showBuyDialog();
            }
        });
        binding.tvBuy.setOnClickListener(v -> {
            if (UserUntil.isLogin(context)) {
                okState = "BUY";
                String dialogSpec = dialogBinding.tvType.getText().toString();
                String pageSpec = binding.tvChooseguige.getText().toString();
                // Opens the dialog while no spec is chosen: the page label still shows the default
                // tips_subid_category text, or the dialog summary still contains tips_choose.
                // Otherwise buy goes straight to the order screen.
                if (pageSpec.equals(getString(R.string.tips_subid_category)) || dialogSpec.contains(getString(R.string.tips_choose))) {
                    dialogBinding.Lin.setVisibility(View.GONE);
                    dialogBinding.LinOk.setVisibility(View.VISIBLE);
                    showBuyDialog();
                } else {
                    btnOkOrder();
                }

            }
        });
        dialogBinding.linBuy.setOnClickListener(v -> {
            okState = "BUY";
            btnOkOrder();
        });

        dialogBinding.linGoshop.setOnClickListener(v -> {
            okState = "ADD";
            btnOkOrder();
        });

        dialogBinding.btnL.setOnClickListener(v -> {
            // Lower bound is 1; at 1 the button only shows a toast. The field text must parse as
            // an integer.
            if (Integer.parseInt(dialogBinding.etNum.getText().toString()) == 1) {
                Toast.makeText(context, getString(R.string.tips_not_less), Toast.LENGTH_SHORT).show();
            } else {
                int nums = Integer.parseInt(dialogBinding.etNum.getText().toString()) - 1;
                dialogBinding.etNum.setText("" + nums);
            }
        });

        dialogBinding.btnR.setOnClickListener(v -> {
            // Upper bound is the stock parsed by getStock. For example, with etNum "3" and
            // stockNum "3" a toast appears and the value stays 3.
            if (Integer.parseInt(dialogBinding.etNum.getText().toString()) >= Integer.parseInt(stockNum.trim())) {
                Toast(getString(R.string.tips_no_storage));
            } else {
                int nums = Integer.parseInt(dialogBinding.etNum.getText().toString()) + 1;
                dialogBinding.etNum.setText("" + nums);
            }
        });
        dialogBinding.btnClose.setOnClickListener(v -> {
            // Copies the dialog's spec summary back to the page label only when that summary is
            // visible; setShopData hides it on each load.
            if (dialogBinding.tvType.getVisibility() == View.VISIBLE)
                binding.tvChooseguige.setText(dialogBinding.tvType.getText());
            dialog.dismiss();
        });


        dialogBinding.btnOk.setOnClickListener(v -> {
            // Template 4 turns the confirm into a chat with the company instead of an order.
            if (LSharePreference.getInstance(context).getString("index_template").equals("4")) {
                CommonUntil.ToRongYun(context, mEntity.getList().getDetail().getCompany_id(), mEntity.getList().getDetail().getCompany_name());
                dialog.dismiss();
            } else {
                btnOkOrder();
            }
        });

        dialogBinding.etNum.setOnClickListener(v -> {

            String specText = dialogBinding.tvType.getText().toString();
            // The quantity editor opens only after a spec is chosen. It is seeded with the current
            // count, its text is selected on focus, and stockNum is refreshed first.
            if (specText.contains(getString(R.string.tips_choose))) {
                Toast(getString(R.string.tips_choose_subid));
            } else {
                changeNumBinding.tvCountEdit.setText(dialogBinding.etNum.getText().toString());
                changeNumBinding.tvCountEdit.setSelectAllOnFocus(true);
                getStock();
                changNumDialog.show();
            }


        });

        changeNumBinding.confirm.setOnClickListener(v -> {
            String change_num = changeNumBinding.tvCountEdit.getText().toString();
            // Empty input becomes "0", which is then rejected by the zero check; an empty stock
            // becomes 0. For example, with stock "12", an input of 15 is refused and an input of 5
            // is written back to etNum.
            if (CommonUntil.isEmpty(change_num)) {
                change_num = "0";
            }
            if (CommonUntil.isEmpty(stockNum.trim())) {
                stockNum = "0";
            }
            int stocknum = Integer.parseInt(stockNum.trim());
            int updataNum = Integer.parseInt(change_num);
            if (updataNum == 0) {
                Toast(getString(R.string.tips_buy_num0));
            } else if (updataNum > stocknum) {
                Toast(getString(R.string.tips_no_storage));
            } else {
                dialogBinding.etNum.setText("" + updataNum);
                changNumDialog.dismiss();
            }

        });

        changeNumBinding.cancle.setOnClickListener(v -> {
            changNumDialog.dismiss();
        });

        changeNumBinding.linSub.setOnClickListener(v -> {
            // The "0" prefix lets empty text parse as 0 and leaves digits unchanged ("7" becomes
            // "07", which is 7). The else branch runs only for values above 1, so its text is
            // non-empty.
            if (Integer.parseInt("0" + changeNumBinding.tvCountEdit.getText().toString()) <= 1) {
                Toast.makeText(context, getString(R.string.tips_not_less), Toast.LENGTH_SHORT).show();
            } else {
                int nums = Integer.parseInt(changeNumBinding.tvCountEdit.getText().toString()) - 1;
                changeNumBinding.tvCountEdit.setText("" + nums);
            }
        });

        changeNumBinding.linAdd.setOnClickListener(v -> {
            // Uses the same "0" prefix, so an empty editor counts as 0 and the add step produces
            // 1.
            if (Integer.parseInt("0" + changeNumBinding.tvCountEdit.getText().toString()) >= Integer.parseInt(stockNum.trim())) {
                Toast.makeText(context, getString(R.string.tips_no_storage), Toast.LENGTH_SHORT).show();
            } else {
                int nums = Integer.parseInt("0" + changeNumBinding.tvCountEdit.getText().toString()) + 1;
                changeNumBinding.tvCountEdit.setText("" + nums);
            }
        });


    }

    private void initCollection() {
        if (UserUntil.isLogin(context)) {
            // Shows loading state 4. The presenter decides between collect and uncollect from the
            // current collect_code and reports back through Collect.
            startLoad(4);
            productDetailPresenter.Onclickcollect(mCollects, mEntity.getList().getDetail().getCollect_code(), mEntity.getList().getDetail().getTitle(), mProductId);
        }
    }

    private void btnOkOrder() {
        // Requires login and a chosen spec. "ADD" closes the dialog and posts to the cart; "BUY"
        // opens ActivityConfirmOrder with operate "2", the typed count and spec_id; any other
        // okState, such as "chose", does nothing.
        if (UserUntil.isLogin(context)) {
            String specText = dialogBinding.tvType.getText().toString();
            if (specText.contains(getString(R.string.tips_choose))) {
                Toast(getString(R.string.tips_choose_product_subid));
            } else {
                if (okState.equals("ADD")) {
                    dialog.dismiss();
                    addForHttp();
                } else if (okState.equals("BUY")) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mEntity.getList().getDetail().getProduct_id());
                    bundle.putString("nums", dialogBinding.etNum.getText().toString());
                    bundle.putString("operate", "2");
                    bundle.putString("specid", spec_id);
                    StartActivity(ActivityConfirmOrder.class, bundle);
                }
            }
        }
    }

    @Override
    public void onScrollChanged(RecycerScrollView scrollView, int x, int y, int oldx,
                                int oldy) {

    }

    @Override
    public void getRefreshView(String json) {
        // Loading stops first, whatever the outcome. Only code "40000" replaces mEntity; any other
        // code shows the reply's "hint"; malformed JSON is only printed.
        stopLoad();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optString("code").equals("40000")) {
                mEntity = JSON.parseObject(json, ProductDetailEntity.class);
                Log("-----" + json);
                // The page is filled through mHandler rather than directly, so the fill and the
                // listener wiring run from the main looper's message queue.
                mHandler.sendEmptyMessage(1);
            } else {
                Toast(jsonObject.optString("hint"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void error(String error) {
        // Error "40004" logs out of RongIM, clears the stored login, opens ActivityLogin and
        // closes this page; any other text is shown as a toast.
        if (error.equals("40004")) {
            RongIM.getInstance().logout();
            UserUntil.OutLogin(context);
            StartActivity(ActivityLogin.class);
            finish();
        } else {
            Toast(error);
        }
    }

    @Override
    public void gotofinish() {
        finish();
    }

    @Override
    public void gotoshops() {

    }

    @Override
    public void call() {
        // An empty service phone shows tips_no_phone instead of calling.
        if (!mEntity.getList().getDetail().getService_phone().equals(""))
            productDetailPresenter.callPhone(mEntity.getList().getDetail().getService_phone());
        else
            Toast(getString(R.string.tips_no_phone));
    }

    @Override
    public void goActivity(Class<?> activity) {
        StartActivity(activity);
    }

    @Override
    public void goActivity(Class<?> activity, Bundle bundle) {
        StartActivity(activity, bundle);
    }

    @Override
    public void ToastMsg(String msg) {
        Toast(msg);
    }

    @Override
    public void Collect(int state) {
        stopLoad();
        // State 1 posts message 3 (collected icon, code "40006"); any other state posts message 2
        // (uncollected icon, code "40005").
        if (state == 1) {
            Toast(getString(R.string.tips_collect_confirm));
            mHandler.sendEmptyMessage(3);
        } else {
            Toast(getString(R.string.tips_collect_cancle));
            mHandler.sendEmptyMessage(2);
        }

    }

    @Override
    public void shareIndustryCircle() {
        if (UserUntil.isLogin(context)) {
            Bundle bundle = new Bundle();
            bundle.putString("share_model", "product_detail");
            bundle.putString("data_id", mEntity.getList().getDetail().getProduct_id());
            bundle.putString("content", mEntity.getList().getDetail().getTitle());
            ArrayList<String> list = new ArrayList<>();
            // Copies every carousel URL into the list handed to the publish screen; an empty
            // carousel sends an empty list.
            if (mEntity.getList().getCarousel().size() > 0) {
                for (int i = 0; i < mEntity.getList().getCarousel().size(); i++) {
                    list.add(mEntity.getList().getCarousel().get(i));
                }

            }
            bundle.putStringArrayList("list", list);
            StartActivity(ActivityFriendCiclePublishNew.class, bundle);
        }
    }

    @Override
    public void getWebUrl(WebView view, String url) {
        // The checks run in order and the first match wins, so a link containing both "&share=1"
        // and "&telephone_num=" is treated as a share. For "...flag=clickimg&index=3", splitting
        // on "index=" leaves "3", which opens picture 3; the number must be the last text in the
        // link.
        if (url.contains("flag=clickimg&index=")) {
            //图片点击事件
            String[] arr = url.split("index=");
            int number = Integer.parseInt(arr[1]);
            productDetailPresenter.lookPicture((ArrayList) mEntity.getList().getDetail().getContent_img(), number, "");
        } else if (url.contains("apps&m=login&a=login")) {
            //请求token为空登录
            CommonUntil.StartActivity(context, ActivityLogin.class);
        } else if (url.contains("&share=1")) {
            // Shares the page title and the link itself, with an empty short title and image.
            mSharePresenter.initShare(binding.title.getText().toString(), "", url, "", false);
        } else if (url.contains("&m=order&a=confirm=")) {
            //跳转确认订单（参数为套餐 规格）
            if (url.contains("type=2")) {
                mType = "2";
            } else if (url.contains("type=3")) {
                mType = "3";
            }

            if (url.contains("buy=one")) {
                mBuy = "one";
            } else if (url.contains("buy=more")) {
                mBuy = "more";
            }
            // Everything after "confirm=" is a comma list. For "...confirm=12,34,2,1", id is 12,
            // specid 34, nums 2 and operate 1. A fifth value becomes group_no, with "&appsign=1"
            // removed.
            String[] arr = url.split("confirm=");
            String[] arr1 = arr[1].split(",");
            Bundle bundle = new Bundle();
            if (arr1.length == 5) {
                String groupNo = arr1[4];
                if (groupNo.contains("&appsign=1")) {
                    groupNo = groupNo.replace("&appsign=1", "");
                }
                bundle.putString("group_no", groupNo);
                Loger.e(arr1 + "---" + arr1[4]);
            }
            bundle.putString("id", arr1[0]);
            bundle.putString("operate", arr1[3]);
            bundle.putString("specid", arr1[1]);
            bundle.putString("nums", arr1[2]);
            bundle.putString("type", mType);
            bundle.putString("buy", mBuy);
            StartActivity(ActivityConfirmOrder.class, bundle);
        } else if (url.contains("&name=pingjia&company_id=")) {
            //评价
            String arr[] = url.split("&name=pingjia&company_id=");
            // Takes everything after the marker as the company id, including any text that follows
            // it.
            String companyid = arr[1];
            Bundle bundle = new Bundle();
            bundle.putString("id", companyid);
            StartActivity(ActivityProductComment.class, bundle);

        } else if (url.contains("&name=kefu&company_id=")) {
            //客服
            String arr[] = url.split("&name=kefu&company_id=");
            String companyid = arr[1];
            CommonUntil.ToRongYun(context, companyid, mEntity.getList().getDetail().getCompany_name());

        } else if (url.contains("&name=shangpu&company_id=")) {
            String arr[] = url.split("&name=shangpu&company_id=");
            String companyid = arr[1];
            Bundle bundle = new Bundle();
            bundle.putString("id", companyid);
            GoToActivity.gotoCompany(context, bundle);
        } else if (url.contains("&telephone_num=")) {
            //拨打电话
            String arr[] = url.split("&telephone_num=");
            PhoneUtils.dial(context, arr[1]);
        } else if (isHuisouUrl(url)) {
            view.loadUrl(url + "&token=" + UserUntil.getToken(context));
        } else {
            view.loadUrl(url);
        }
    }

    /**
     * True only for http or https links whose host equals the base_url host H or ends with "."
     * plus H. For example, "m.H" matches, but "xH" does not, because the suffix must start with a
     * dot.
     */
    private boolean isHuisouUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
            return false;
        }
        String own = Uri.parse(getString(R.string.base_url)).getHost();
        return host.equalsIgnoreCase(own) || host.toLowerCase().endsWith("." + own);
    }

    @Override
    public void getWebTitle(String title) {
        // Called by MyWebView with the page title; the toolbar's navigation icon closes this
        // screen.
        binding.includeUrl.toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.app_bar));
        binding.includeUrl.toolbar.setNavigationIcon(R.mipmap.ic_back);
        binding.includeUrl.toolbar.setTitle(title);
        binding.includeUrl.toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.app_text_bar));
        binding.includeUrl.toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
    }

    /**
     * 判断页面初始化
     **/

    private void getInitialize() {
        // activity_status "0" fills the normal price block; "1" fills the activity block with a
        // countdown and hides the normal one; "4" and "5" switch to the web layout. Any other
        // value leaves the page unfilled.
        if (mEntity.getList().getDetail().getActivity_status().equals("0")) {
            binding.tvmPrice.setmPrice(mEntity.getList().getDetail().getPrice());
            binding.tvoldmoney.setText(getString(R.string.tips_old_price) + mEntity.getList().getDetail().getOprice());
            binding.tvoldmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            binding.tvShengyu.setText(mEntity.getList().getDetail().getNum());
            binding.tvoldbuy.setText(mEntity.getList().getDetail().getSale_num());
            getInitData();

            if (!mEntity.getList().getDetail().getScore_member().equals("")) {
                binding.tvScoreMember.setText(mEntity.getList().getDetail().getScore_member());
                binding.tvScoreMember.setVisibility(View.VISIBLE);
            }
            //秒杀
        } else if (mEntity.getList().getDetail().getActivity_status().equals("1")) {
            binding.llactivity.setVisibility(View.VISIBLE);
            binding.tvPrice1.setmPrice(mEntity.getList().getDetail().getPrice());
            binding.tvOldPrice.setText("￥" + mEntity.getList().getDetail().getOprice());
            binding.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            binding.tvKucun.setText(mEntity.getList().getDetail().getNum());
            binding.tvBuyNum.setText(mEntity.getList().getDetail().getSale_num());
            if (mEntity.getList().getDetail().getResidue_time().equals("")) {
                binding.tvTime.setVisibility(View.GONE);
            } else {
                // The value is whole seconds; it is multiplied by 1000 before being passed to the
                // countdown, so 90 becomes 90000.
                long time = Long.parseLong(mEntity.getList().getDetail().getResidue_time());//总秒数转long类型
                binding.tvEnd.setVisibility(View.VISIBLE);
                binding.tvTime.start(time * 1000);

            }
            binding.tvmPrice.setVisibility(View.GONE);
            binding.tvoldmoney.setVisibility(View.GONE);
            binding.tvShengyu.setVisibility(View.GONE);
            binding.tvoldbuy.setVisibility(View.GONE);
            getInitData();

            //拼团显示url的，，
        } else if (mEntity.getList().getDetail().getActivity_status().equals("4") || mEntity.getList().getDetail().getActivity_status().equals("5")) {
            // The web layout needs a token. Without one, the user is sent to login and this page
            // closes.
            if (!UserUntil.getToken(context).equals("")) {
                binding.includeUrl.llItem.setVisibility(View.VISIBLE);
                binding.includeUrl.Prs.setVisibility(View.GONE);
                mDetailWeb = new MyWebView(context, binding.includeUrl.webView, this);
                // Appends "&token=" directly, so the server's weburl must already contain a query
                // string.
                mDetailWeb.initView(mEntity.getList().getDetail().getWeburl() + "&token=" + UserUntil.getToken(context));
            } else {
                Loger.e("进来了 ");
                StartActivity(ActivityLogin.class);
                finish();
            }
        }
    }

    /**
     * 拿到相关参数的操作
     */
    private void getInitData() {
        //如果等于空公司页面不展示
        if (mEntity.getList().getDetail().getCompany_id().equals("")) {
            // An empty company id hides both the company view and the company row.
            binding.llview.setVisibility(View.GONE);
            binding.llCompany.setVisibility(View.GONE);
        }

        // A new MyWebView wraps binding.webView on every load, and the detail URL is loaded
        // without a token.
        mDetailWeb = new MyWebView(context, binding.webView, this);
        mDetailWeb.initView(mEntity.getList().getDetail().getWeburl());
        if (mEntity.getList().getCarousel().size() != 0) {
            initCycle();
        }
        binding.title.setText(mEntity.getList().getDetail().getTitle());
        if (!mEntity.getList().getDetail().getLogo().equals("")) {
            LoadImage(binding.companyLogo, mEntity.getList().getDetail().getLogo());
        } else {
            binding.companyLogo.setBackgroundResource(R.mipmap.ic_launcher);
        }
        binding.companyName.setText(mEntity.getList().getDetail().getCompany_name());
        binding.address.setText(mEntity.getList().getDetail().getBusiness());
        initProduct();
        // From here on, collect and comment actions use the server's product id rather than the
        // intent extra.
        mProductId = mEntity.getList().getDetail().getProduct_id();
        // "40005" shows the uncollected icons; any other code shows the collected ones. Under
        // template 4 the shop icon mirrors the state, matching what mHandler messages 2 and 3 set.
        if (mEntity.getList().getDetail().getCollect_code().equals("40005")) {
            binding.ivshoucang.setBackgroundResource(R.mipmap.ic_shoucang);
            if (LSharePreference.getInstance(context).getString("index_template").equals("4"))
                binding.ivShops.setBackgroundResource(R.mipmap.ic_product_collectionn);

        } else {
            binding.ivshoucang.setBackgroundResource(R.mipmap.ic_shoucangs);
            if (LSharePreference.getInstance(context).getString("index_template").equals("4"))
                binding.ivShops.setBackgroundResource(R.mipmap.ic_product_collections);
        }
        if (mEntity.getList().getDetail().getGive_score().equals("")) {
            binding.llIntegral.setVisibility(View.GONE);
        } else {
            binding.llIntegral.setVisibility(View.VISIBLE);
            binding.tvIntegral.setText(mEntity.getList().getDetail().getGive_score());
        }
        binding.tvPingjia.setText(mEntity.getList().getDetail().getProduct_comment());
        // Runs last so that the spec dialog is filled from the freshly loaded entity.
        setShopData();


    }

    /**
     * 初始化推荐
     */
    private void initProduct() {
        // A new adapter is built each load for a two-column recommendation grid, so its item
        // listener has to be set again by initClickProduct.
        mProductDeatilAdapter = new ProductDeatilAdapter(context, mEntity.getList().getRecommend());
        binding.rvProduct.setAdapter(mProductDeatilAdapter);
        binding.rvProduct.setLayoutManager(new FullyGridLayoutManager(context, 2));
        binding.rvProduct.setItemAnimator(new DefaultItemAnimator());

        initClickProduct();
    }

    /**
     * 获取库存量
     */
    private void getStock() {
        // Keeps the last run of digits in the stock text; for "Stock 3 of 40", stockNum becomes
        // "40". If the text has no digits, stockNum keeps its previous value.
        String inputStr = dialogBinding.tvNum.getText().toString();
        String regex = "\\d+(\\.\\d+)?"; //匹配库存文本中的数字
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(inputStr);
        while (mat.find()) {
            // Prints every match to standard output, not only the one that is kept.
            System.out.println(mat.group());

            stockNum = mat.group();

        }
    }

    private void initClickProduct() {
        // Each recommendation opens a new detail page with that product's id, stacked on this one.
        mProductDeatilAdapter.setOnItemClickLitener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", mEntity.getList().getRecommend().get(position).getProduct_id());
            StartActivity(ActivityProductDetail.class, bundle);
        });
    }

    /**
     * 轮播图
     */
    private void initCycle() {
        // Wraps each carousel URL in a map under the "image" key, which is the shape
        // setImageResources takes.
        ArrayList<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < mEntity.getList().getCarousel().size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("image", mEntity.getList().getCarousel().get(i));
            list.add(map);
        }
        //设置图片资源:url或本地资源
        binding.imagecycleview.setImageResources(list, mAdCycleViewListener);
    }

    private ImageCycleViewHome1.ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewHome1.ImageCycleViewListener() {

        @Override
        public void onImageClick(Map<String, String> info, int position, View imageView) {
            // Opens the picture viewer on the tapped carousel index, passing the company id along.
            productDetailPresenter.lookPicture((ArrayList<String>) mEntity.getList().getCarousel(), position, mEntity.getList().getDetail().getCompany_id());

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            if (mEntity.getList().getCarousel().size() != 0) {
                LoadImage(imageView, imageURL);
            }
        }
    };

    /**
     * 设置弹出框数据
     */
    private void setShopData() {
        // Resets the dialog to product-level values (price, total stock text and first carousel
        // image) and hides the summary. The presenter then fills the options, and getStock reads
        // stockNum from the text set here, so it must run last.
        dialogBinding.tvSize.setText("￥：" + mEntity.getList().getDetail().getPrice());
        dialogBinding.tvNum.setText(mEntity.getList().getDetail().getNum());
        if (mEntity.getList().getCarousel().size() != 0) {
            LoadImage(dialogBinding.image, mEntity.getList().getCarousel().get(0));
        }
        dialogBinding.tvType.setVisibility(View.GONE);
        //初始化界面数据
        productDetailPresenter.dataProcessing(mEntity, dialogBinding);
        getStock();
    }

    /**
     * 解决条件判断
     * dialog未选完的
     */
    public void setCheckText2(int key, HashMap<String, List<String>> mapChosen) {
        // key / 2 uses integer division, so both 4 and 5 equal 2 chosen entries. When the counts
        // match, the keys are listed and the first spec row whose spec1 to spec3 options match the
        // chosen keys sets spec_id, price, stock and image. If no row matches, spec_id keeps its
        // earlier value.
        if (key / 2 == mapChosen.size()) {
            String result = "";
            List<String> chosenOptions = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : mapChosen.entrySet()) {
                // Iteration order comes from HashMap and is unspecified, so the order of names in
                // the summary can vary.
                result = result + "'" + entry.getKey() + "' ";
                chosenOptions.add(entry.getKey());
            }
            dialogBinding.tvType.setText(getString(R.string.tips_has_select) + result);

            //循环遍历
            int specCount = mEntity.getList().getSpec().size();
            for (int i = 0; i < specCount; i++) {
                List<String> specOptions = new ArrayList<>();
                CommonUntil.listAddData(specOptions, mEntity.getList().getSpec().get(i).getSpec1());
                CommonUntil.listAddData(specOptions, mEntity.getList().getSpec().get(i).getSpec2());
                CommonUntil.listAddData(specOptions, mEntity.getList().getSpec().get(i).getSpec3());
                if (CommonUntil.compare(chosenOptions, specOptions)) {
                    spec_id = mEntity.getList().getSpec().get(i).getSpec_id();
                    dialogBinding.tvSize.setText("￥" + mEntity.getList().getSpec().get(i).getPrice());
                    dialogBinding.tvNum.setText(getString(R.string.tips_storage_head) + mEntity.getList().getSpec().get(i).getStock());
                    LoadImage(dialogBinding.image, mEntity.getList().getSpec().get(i).getImg());
                    dialogBinding.image.setScaleType(ImageView.ScaleType.FIT_XY);
                    getStock();
                    break;
                }
            }
        } else {
            //空的时候集合
            String spec_title = mEntity.getList().getSpec().get(0).getTitle1();
            String spec_title2 = mEntity.getList().getSpec().get(0).getTitle2();
            String spec_title3 = mEntity.getList().getSpec().get(0).getTitle3();
            String text = context.getString(R.string.tips_choose) + " " + spec_title + " " + spec_title2 + " " + spec_title3;
            for (Map.Entry<String, List<String>> entry : mapChosen.entrySet()) {
                if (mEntity.getList().getSpec1().contains(entry.getKey())) {
                    text = text.replace(spec_title, "");
                }
                if (mEntity.getList().getSpec2().contains(entry.getKey())) {
                    text = text.replace(spec_title2, "");
                }
                if (mEntity.getList().getSpec3().contains(entry.getKey())) {
                    text = text.replace(spec_title3, "");
                }
            }
            dialogBinding.tvType.setText(text);
            getStock();
        }
    }

    /**
     * 添加购物车
     */
    public void addForHttp() {
        // Sends type "1", the token as "uuid", the product id, the typed count and spec_id; the
        // presenter makes the request.
        String nums = dialogBinding.etNum.getText().toString();
        if (UserUntil.isLogin(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("uuid", UserUntil.getToken(context));
            params.put("id", mEntity.getList().getDetail().getProduct_id());
            params.put("nums", nums);
            params.put("spec_id", spec_id);
            productDetailPresenter.addProdcutShop(params);
        }
    }

    private void showBuyDialog() {
        // Setting y to the display height pushes the window to the bottom edge. stockNum is
        // refreshed after showing, so the + button checks the latest stock text.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.Dialog_animstyle);
        //  获取对话框当前的参数值
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度按屏幕大小
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        getStock();

    }

    /**
     * Message 1 fills the page; messages 2 and 3 update the collect icons and collect_code
     * locally, so the next toggle sends the right code without reloading.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //填充数据

                try {
                    // Any NullPointerException while filling is swallowed below, and initClick
                    // still runs afterwards. Listeners are set again on every load, and each set
                    // replaces the previous listener on the view.
                    if (mEntity.getList().getDetail().getContent_img().size() > 0) {
                        binding.tvImage.setText(getString(R.string.tips_click_show));

                    }

                    getInitialize();

                    if (mEntity.getList().getDetail().getShow_coupon().equals("1")) {
                        binding.llcouopn.setVisibility(View.VISIBLE);
                    }

                } catch (NullPointerException e) {

                }
                initClick();
            }
            if (msg.what == 2) {
                binding.ivshoucang.setBackgroundResource(R.mipmap.ic_shoucang);
                if (LSharePreference.getInstance(context).getString("index_template").equals("4"))
                    binding.ivShops.setBackgroundResource(R.mipmap.ic_product_collectionn);
                // The local code is updated so the next initCollection call sends the new state to
                // the presenter.
                mEntity.getList().getDetail().setCollect_code("40005");
            }
            if (msg.what == 3) {
                binding.ivshoucang.setBackgroundResource(R.mipmap.ic_shoucangs);
                if (LSharePreference.getInstance(context).getString("index_template").equals("4"))
                    binding.ivShops.setBackgroundResource(R.mipmap.ic_product_collections);
                mEntity.getList().getDetail().setCollect_code("40006");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so share callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key runs the presenter's goback with guideurl, then closes this page,
            // before the default handling.
            productDetailPresenter.goback(guideurl);
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 复写返回键操作
     */
    @Override
    public void onBackPressed() {
        // Steps back through binding.webView history before closing the page.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the web view's cache and history, stops the countdown and drops both static
        // references before the activity is destroyed.
        binding.webView.clearCache(true);
        binding.webView.clearHistory();
        binding.tvTime.stop();
        contexts = null;
        activity = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this covers the first load as well as each return to
        // the page.
        initData();
    }
}
