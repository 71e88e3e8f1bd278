package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the shop server, which can't be had here: product/detail, collect/add, collect/cancel
 * and cart/add on 127.0.0.1:8086 (the app's base_url) over the data of stubs/shop/shop.json, in memory.
 */
public class ShopServer {
    private static HttpServer server;
    private static JSONObject data;

    public static synchronized void start() throws IOException {
        if (server == null) {
            data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/shop/shop.json")), "UTF-8"));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8086), 0);
            server.createContext("/", ShopServer::handle);
            server.start();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        for (String pair : (body.hasNext() ? body.next() : "").split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        String token = form.getOrDefault("uuid", "");
        JSONObject user = data.getJSONObject("users").getJSONObject(token);
        String id = form.get("id");
        JSONObject product = data.getJSONObject("products").getJSONObject(id);
        String path = exchange.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        if (!token.isEmpty() && user == null) {
            answer.put("code", "40004");
            answer.put("hint", "登录已失效，请重新登录");
        } else if (product == null) {
            answer.put("code", "40001");
            answer.put("hint", "商品不存在");
        } else if (path.equals("/product/detail")) {
            answer.put("code", "40000");
            answer.put("list", detail(id, product, user));
        } else if (path.startsWith("/collect/")) {
            JSONArray collects = user.getJSONArray("collects");
            boolean add = path.equals("/collect/add");
            boolean done = add ? !collects.contains(id) && collects.add(id) : collects.remove(id);
            answer.put("code", done ? "40000" : "40002");
            answer.put("hint", done ? (add ? "收藏成功" : "已取消收藏") : (add ? "已收藏" : "未收藏"));
        } else {
            String hint = addToCart(user.getJSONArray("cart"), form, product);
            answer.put("code", hint == null ? "40000" : "40002");
            answer.put("hint", hint == null ? "加入购物车成功" : hint);
        }
        byte[] json = answer.toJSONString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    /** The product over the defaults, with the user's collect_code and its recommended products. */
    private static JSONObject detail(String id, JSONObject product, JSONObject user) {
        JSONObject defaults = data.getJSONObject("defaults");
        JSONObject list = (JSONObject) defaults.clone();
        list.putAll(product);
        JSONObject detail = (JSONObject) defaults.getJSONObject("detail").clone();
        detail.putAll(product.getJSONObject("detail"));
        detail.put("product_id", id);
        detail.put("collect_code", user != null && user.getJSONArray("collects").contains(id) ? "40006" : "40005");
        list.put("detail", detail);
        JSONArray recommend = new JSONArray();
        for (Object recommendedId : list.getJSONArray("recommend")) {
            JSONObject recommended = data.getJSONObject("products").getJSONObject((String) recommendedId);
            JSONObject item = (JSONObject) recommended.getJSONObject("detail").clone();
            item.put("product_id", recommendedId);
            item.put("img", recommended.getJSONArray("carousel").get(0));
            recommend.add(item);
        }
        list.put("recommend", recommend);
        return list;
    }

    /** Adds to the cart within the spec's stock (the product's without specs), else says why not. */
    private static String addToCart(JSONArray cart, Map<String, String> form, JSONObject product) {
        String stock = product.getJSONObject("detail").getString("num");
        if (product.containsKey("spec")) {
            stock = null;
            for (Object spec : product.getJSONArray("spec")) {
                if (((JSONObject) spec).getString("spec_id").equals(form.get("spec_id"))) {
                    stock = ((JSONObject) spec).getString("stock");
                }
            }
            if (stock == null) {
                return "请选择商品规格";
            }
        }
        int nums = Integer.parseInt(form.get("nums"));
        if (nums < 1 || nums > Integer.parseInt(stock)) {
            return nums < 1 ? "购买数量不能为0" : "库存不足";
        }
        cart.add(new JSONObject(new HashMap<>(form)));
        return null;
    }
}
