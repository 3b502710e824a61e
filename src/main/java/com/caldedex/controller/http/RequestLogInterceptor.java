/*
 * Signs each outgoing OkHttp 2 request. For GET it appends timestamp, product and version
 * parameters to the URL and adds a Signature header. That header is the AES-encrypted text of
 * those parameters joined with the original query, and the response body is then buffered so it
 * can be logged. For any other method it reads the body as text and rebuilds it with dealData as
 * an encoded form body. It then appends the parameters after "?" and signs only the parameters.
 * postSignatureParams is called separately for the URL and for the signature, each reading the
 * clock.
 */
package com.caldedex.controller.http;

import android.text.TextUtils;
import android.util.Log;

import com.caldedex.controller.Constant;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.yg.utils.AESUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;

public class RequestLogInterceptor implements Interceptor {
    private String TAG = "Interceptor";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static String Tag = "retrofit";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (request.method().equals("GET")) {

            String query = request.url().getQuery();
            // Appends with "?" or "&", depending on whether the URL already has a query string.
            String newUrl = mergeSignatureParamsTosGetUrl(request);
            // The signed text is the fresh parameters, then "&" and the original query, e.g.
            // "timestamp=T&product=app&product_version=V&page=2".
            Request newRequest = request.newBuilder().url(newUrl).addHeader("Signature", signatureParams(postSignatureParams() + "&" + query)).build();

            Response response = chain.proceed(newRequest);
            ResponseBody body = response.body();

            BufferedSource source = body.source();
            // Requesting Long.MAX_VALUE makes the source pull the whole body into its buffer
            // before logging.
            source.request(Long.MAX_VALUE);
            // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = Charset.forName("UTF-8");
            Log.e("request", "newUrl:" + newUrl);
            // Reading from a clone leaves the buffered bytes in place, so the returned response
            // still delivers the full body.
            Log.e("REQUEST_JSON", buffer.clone().readString(charset));
            return response;

        } else {

            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            // The original body is consumed here, and dealData supplies the replacement that is
            // actually sent.
            String json = buffer.readUtf8();
            MediaType type = MediaType.parse("application/json; charset=utf-8");
            String newUrl = mergeSignatureParamsToPostUrl(request);
            // Every non-GET request is rebuilt as a POST carrying the form body, and its signature
            // covers only the appended parameters, not the body.
            Request newRequest = request.newBuilder().url(newUrl).post(dealData(json)).addHeader("Signature", signatureParams(postSignatureParams())).build();
            Buffer buffer1 = new Buffer();
            // The in-memory form body is written a second time here only to log it.
            newRequest.body().writeTo(buffer1);
            Log.e("=====", buffer1.readUtf8());

            return chain.proceed(newRequest);
        }
    }

    //给post的URL拼接signature参数=====================
    private String mergeSignatureParamsToPostUrl(Request request) {
        // Always joins with "?", so the POST URL is expected to carry no query of its own.
        return request.url().toString() + "?" + postSignatureParams();
    }

    private String postSignatureParams() {
        // Whole seconds since the epoch, e.g. 12345 ms gives 12.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        String params = "timestamp=" + currentTimeMillis
                + "&product=app"
                + "&product_version=" + Constant.VERSIONCODE;
        return params;
    }

    private String signatureParams(String params) {
        // trim strips leading and trailing whitespace from the encrypted string before it becomes
        // a header value.
        return AESUtils.encrypt(params).trim();
    }

    //给get的URl拼接signature参数=======================
    private String mergeSignatureParamsTosGetUrl(Request request) {
        return request.url().toString() + (request.url().getQuery() == null ? "?" : "&") + postSignatureParams();
    }

    /**
     * Splits the still-encoded "k=v&k=v" body into form fields and adds them as already encoded,
     * so values containing "&" or "=" (sent as %26 and %3D) stay whole.
     */
    private RequestBody dealData(String json) {
        String decode = "";
        String[] split = new String[0];
        try {
            decode = URLDecoder.decode(json, "UTF-8");
            split = json.split("&");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (int i = 0; i < split.length; i++) {
            String item = split[i];
            // "a=1" gives key "a" and value "1". "a=" and "a" both split to one element, so the
            // value stays empty, and for "a=b=c" only "b" is kept. An empty body still yields one
            // item, so it produces a single field with an empty key and value.
            String[] keysAndValues = item.split("=");
            String Key = "";
            String Value = "";
            if (keysAndValues.length == 1) {
                Key = TextUtils.isEmpty(keysAndValues[0]) ? "" : keysAndValues[0];
            } else {
                Key = TextUtils.isEmpty(keysAndValues[0]) ? "" : keysAndValues[0];
                Value = TextUtils.isEmpty(keysAndValues[1]) ? "" : keysAndValues[1];
            }
            builder.addEncoded(Key, Value);
        }

        return builder.build();
    }
}
