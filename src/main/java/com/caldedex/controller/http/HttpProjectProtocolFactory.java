/*
 * Builds Retrofit 1 service proxies for a given base URL and interface. Each getProtocol call
 * wires a new OkHttpClient with the signing and logging RequestLogInterceptor.
 * MyRequestInterceptor adds fixed headers, and MyErrorHandler turns every RetrofitError into a
 * ClientException. The proxy is then stored in a shared concurrent map keyed by the interface's
 * class name.
 */
package com.caldedex.controller.http;

import com.caldedex.controller.EnvironmentUtils;
import com.caldedex.controller.exception.ClientException;
import com.squareup.okhttp.OkHttpClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.OkClient;

public class HttpProjectProtocolFactory {

    /**
     * Both host fields are read once, when the class loads, so an environment change afterwards is
     * seen only if the field is reassigned.
     */
    public static String HOST_URL_P = EnvironmentUtils.getCurrentHost();
    public static String HOST_URL_P2 = EnvironmentUtils.getCurrentHost2();
    private static final Map<String, Object> sHttpProtocolMap = new ConcurrentHashMap<String, Object>();
    private static final String product = "app";
    private static final String product_version = "3.4.2";

    /**
     * Each call builds a fresh client and adapter, so no OkHttp state is shared between proxies
     * made by separate calls.
     */
    public static <T> T getProtocol(String endpoint, Class<T> clazz) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.interceptors().add(new RequestLogInterceptor());
        Client client = new OkClient(okHttpClient);
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setErrorHandler(new MyErrorHandler())
                .setRequestInterceptor(new MyRequestInterceptor())
                .setClient(client)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        T result = adapter.create(clazz);
        // A later call for the same interface replaces the earlier map entry.
        sHttpProtocolMap.put(clazz.getName(), result);
        return result;
    }

    private static class MyRequestInterceptor implements RequestInterceptor {
        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("User-Agent", "Client-Android");
            request.addHeader("channel", "android");
            // The Accept value is read again on every request, unlike the host URLs.
            request.addHeader("Accept", EnvironmentUtils.getCurrentHeadAccept());
        }
    }

    private static class MyErrorHandler implements ErrorHandler {
        @Override
        public Throwable handleError(RetrofitError retrofitError) {
            // Callers of the proxy get a ClientException whose getException holds the original
            // error, while code and detail keep their defaults.
            return new ClientException(retrofitError);
        }
    }


}
