/*
 * Static helpers for the app, chiefly post, which sends a form to the shop server on a background
 * thread. It hands back the raw JSON text, or null on any failure, on the main thread after
 * stopping the calling screen's loader. The rest are small list, text, screen and chat helpers.
 */
package com.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.base.BaseActivity;
import com.custom.Loger;

import org.unionapp.qingf.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import io.rong.imkit.RongIM;

public class CommonUntil {

    /** What the shop server answered, or null when it could not be reached. */
    public interface Answer {
        void onAnswer(String json);
    }

    /** Posts the form params to path on the shop server; the answer and the loader's stop come on the main thread. */
    public static void post(Context context, String path, Map<String, String> params, Answer answer) {
        String address = context.getString(R.string.base_url) + path;
        // The handler is bound to the main looper whatever thread calls post, so the answer always
        // runs on the UI thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String json = null;
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Keys go in as they are and values are URL-encoded: id=5 and title "a b" give
                    // id=5&title=a+b, in the map's iteration order.
                    form.append(form.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                // Writing a body makes HttpURLConnection send a POST.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                // The \A delimiter makes next() return the whole body; an empty body throws and so
                // yields null, as do an error response and any exception above.
                json = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            } catch (Exception e) {
                Loger.e(address + ": " + e);
            }
            // An effectively final copy for the lambda below.
            String result = json;
            main.post(() -> {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).stopLoad();
                }
                answer.onAnswer(result);
            });
        }).start();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static void listAddData(List<String> list, String item) {
        if (!isEmpty(item)) {
            list.add(item);
        }
    }

    /** Whether the two lists hold the same items, in any order. */
    public static boolean compare(List<String> first, List<String> second) {
        // One match per item is removed from a copy of second, so counts matter: [a, b] and [b, a]
        // match, but [a, a, b] and [a, b, b] do not.
        List<String> rest = new ArrayList<>(second);
        for (String item : first) {
            if (!rest.remove(item)) {
                return false;
            }
        }
        return rest.isEmpty();
    }

    public static void StartActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void ToRongYun(Context context, String id, String name) {
        RongIM.getInstance().startPrivateChat(context, id, name);
    }
}
