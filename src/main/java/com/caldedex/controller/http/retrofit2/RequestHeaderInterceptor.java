/*
 * Adds fixed User-Agent, channel and Accept headers to every OkHttp 3 request and passes the
 * rebuilt request down the chain. The Accept value is read from EnvironmentUtils on each call.
 */
package com.caldedex.controller.http.retrofit2;

import com.caldedex.controller.EnvironmentUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RequestHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        String method = request.method();

        Request.Builder newBuilder = request.newBuilder();  //统一处理头部请求参数

        // addHeader appends rather than replaces, so a request that already has one of these
        // headers ends up sending two values.
        newBuilder.addHeader("User-Agent", "Client-Android");
        newBuilder.addHeader("channel", "android");
        newBuilder.addHeader("Accept", EnvironmentUtils.getCurrentHeadAccept());
        Request newRequest = newBuilder.build();

        RequestBody requestBody = newRequest.body();
        String message = method + " " + newRequest.url();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            // Falls back to utf-8 if the body has no content type.
            Charset charset = requestBody.contentType() == null ? null : requestBody.contentType().charset();
            // Example: a form body typed "application/x-www-form-urlencoded" with no charset
            // parameter also falls back to utf-8.
            charset = charset == null ? Charset.forName("utf-8") : charset;
            message += "?" + buffer.readString(charset);
        }
        // The request that proceeds differs from the incoming one only by the three added headers.
        return  chain.proceed(newRequest);
    }
}
