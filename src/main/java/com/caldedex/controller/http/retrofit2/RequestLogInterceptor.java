/*
 * Adds product and product_version query parameters to each OkHttp 3 request, sends it, then logs
 * timing, the URL with its body, the headers and the response body through LogUtils. Reading the
 * response body consumes it. The response is therefore rebuilt from the read string with the
 * original content type, so later stages can still parse it.
 */
package com.caldedex.controller.http.retrofit2;

import com.caldedex.controller.Constant;
import com.yg.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class RequestLogInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static String Tag = "retrofit";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();//获取当前请求
        //给请求的URL添加公共参数
        Request newRequest = request.newBuilder()
                .url(request.url().newBuilder()
                        .setQueryParameter("product", "app")
                        .setQueryParameter("product_version", Constant.VERSIONCODE).build())
                .build();

        Response response = chain.proceed(newRequest);
        RequestBody requestBody = newRequest.body();

        LogUtils.e(Tag, "request-time：" + System.currentTimeMillis());

        // The URL comes from response.request(), the request the network finally sent, so it
        // includes the added parameters.
        String message = response.request().url().toString();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            message += "?" + buffer.readString(UTF8);
        }
        LogUtils.e(Tag, message);
        ResponseBody responseBody = response.body();
        // string() reads the whole body into memory and closes it, which is why a new body must be
        // built below.
        String rBody = responseBody == null ? "null" : responseBody.string();//获取响应的内容
        LogUtils.e(Tag, "response-time：" + System.currentTimeMillis());
        LogUtils.e(Tag, response.headers().toString());
        LogUtils.e(Tag, rBody + "");

        // 响应体已被读取，重新生成一个响应
        response = response.newBuilder()
                .body(ResponseBody.create(responseBody == null ? MediaType.parse("application/json") : responseBody.contentType(), rBody.getBytes())) //创建一个新的body
                .build();

        return response;
    }
}
