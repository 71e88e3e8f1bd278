/*
 * Base for the app's screens: each instance registers itself in the shared activities list from
 * onCreate to onDestroy and keeps a loading dialog that it makes on first use. It also offers
 * short helpers for starting screens, toasts, logs and loading pictures over the network.
 */
package com.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.custom.Loger;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static and shared by every screen; ProductDetailPresenter.finishAllActivity walks a copy of
     * it to close them all.
     */
    public static final List<Activity> activities = new ArrayList<>();

    protected Context context;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    public void startLoad(int type) {
        // There is one dialog per screen, made on first use; CommonUntil.post calls stopLoad for a
        // BaseActivity context when its answer arrives.
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("加载中…");
        }
        loading.show();
    }

    public void stopLoad() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    public void StartActivity(Class<?> cls) {
        StartActivity(cls, null);
    }

    public void StartActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        startActivity(bundle == null ? intent : intent.putExtras(bundle));
    }

    public void Toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void Log(String msg) {
        Loger.e(msg);
    }

    public static void LoadImage(ImageView view, String url) {
        // Each call starts its own thread; the decoded bitmap reaches the view through post, which
        // runs on the UI thread, and any failure is only logged.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                view.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception e) {
                Loger.e("no picture at " + url + ": " + e);
            }
        }).start();
    }
}
