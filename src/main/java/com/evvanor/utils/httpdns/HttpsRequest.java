/*
 * Runs each request on its own new thread and hands back a ResultInfo through a Handler. That
 * Handler belongs to the calling thread, or to the main thread when the calling thread has no
 * Looper. With parameters it sends a form-encoded POST and parses the reply as a JSON envelope;
 * without parameters it sends a GET and keeps the body as text. A non-200 status and any exception
 * become ResultInfo values, so failures reach the callback rather than being thrown.
 */
package com.evvanor.utils.httpdns;

import android.os.Handler;
import android.os.Looper;

import com.evvanor.utils.futils.FLoggerUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求：在工作线程中执行，结果通过调用线程 Looper 的 Handler 回调
 */
public class HttpsRequest {

    public interface ResultInfoCallBack {
        void onFinish(ResultInfo result);
    }

    /**
     * 表单 POST，服务器返回 {"code","msg","data","time"}
     */
    public static void post(String url, Map<String, String> params, ResultInfoCallBack callBack) {
        send(url, params, callBack);
    }

    /**
     * GET 一个文件，data 为返回的原文
     */
    public static void get(String url, ResultInfoCallBack callBack) {
        send(url, null, callBack);
    }

    private static void send(final String url, final Map<String, String> params, final ResultInfoCallBack callBack) {
        // 没有 Looper 的线程回到主线程
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        // The Handler must be created here on the calling thread, because Looper.myLooper() on the
        // worker thread would be null.
        final Handler handler = new Handler(looper);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ResultInfo result = request(url, params);
                if (callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFinish(result);
                        }
                    });
                }
            }
        }, "HttpsRequest").start();
    }

    private static ResultInfo request(String url, Map<String, String> params) {
        ResultInfo result = new ResultInfo();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // The parameters decide the method: null means GET, while an empty map still means a
            // POST with an empty body.
            if (params != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each entry becomes key=value with both parts URL-encoded as UTF-8, entries
                    // are joined by '&', and a null value is sent as empty. For example, {a=1, b=x
                    // y} gives a=1&b=x+y, in the map's iteration order.
                    if (body.length() > 0) body.append('&');
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                result.msg = "服务器异常(HTTP " + status + ")";
                return result;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String text = bytes.toString("UTF-8");
            // A GET reply counts as success with code 0 whatever its content, since only the
            // status code was checked.
            if (params == null) {
                result.code = 0;
                result.data = text;
                return result;
            }
            JSONObject json = new JSONObject(text);
            result.code = json.optInt("code", -1);
            result.msg = json.optString("msg");
            Object data = json.opt("data");
            // Missing data and JSON null data both become "". An object or array is kept as its
            // JSON text, so callers must parse data again.
            result.data = data == null || data == JSONObject.NULL ? "" : data.toString();
            result.time = json.optString("time");
        } catch (Exception e) {
            FLoggerUtil.e("请求失败 " + url + " : " + e);
            result.code = -1;
            result.msg = "网络请求失败，请稍后再试";
        } finally {
            if (conn != null) conn.disconnect();
        }
        return result;
    }
}
