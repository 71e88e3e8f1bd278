/*
 * Adds or cancels a collection on the shop server for the signed-in user and reports the result to
 * an ICollects.
 */
package com.common;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.view.interfaces.ICollects;

import org.unionapp.qingf.R;

import java.util.HashMap;
import java.util.Map;

public class Collects {
    private final ICollects collects;

    public Collects(ICollects collects) {
        this.collects = collects;
    }

    public void collect(Context context, boolean add, String id, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", UserUntil.getToken(context));
        params.put("id", id);
        params.put("title", title);
        CommonUntil.post(context, add ? "collect/add" : "collect/cancel", params, json -> {
            JSONObject answer = json == null ? null : JSON.parseObject(json);
            // Code 40000 means success and is reported as 1 for add and 2 for cancel; a null
            // answer toasts the network-error text, and any other answer toasts the server's hint.
            if (answer != null && answer.getString("code").equals("40000")) {
                collects.Collect(add ? 1 : 2);
            } else {
                Toast.makeText(context, answer == null ? context.getString(R.string.tips_net_error) : answer.getString("hint"), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
