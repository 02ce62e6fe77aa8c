package com.garnevio.commlib.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the ApiService clients (Retrofit + OkHttp + RxJava2). The shop server's address is a
 * setting: the Java system property {@value #BASE_URL_PROPERTY}, read whenever a client is asked
 * for, default {@value #DEFAULT_BASE_URL}. A client built for another address is not reused.
 * Every request, also one declared with an absolute URL, goes to that server with its own path.
 */
public class NetClient {

    public static final String BASE_URL_PROPERTY = "dexuan.base.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8090/";

    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /**
     * The shared client, rebuilt when the base URL has changed.
     */
    public static synchronized <T> T getInstance(Class<T> service) {
        String baseUrl = getBaseUrl();
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            sRetrofit = build(baseUrl);
            sBaseUrl = baseUrl;
        }
        return sRetrofit.create(service);
    }

    /**
     * A client of its own, built for this call.
     */
    public static <T> T getNewInstance(Class<T> service) {
        return build(getBaseUrl()).create(service);
    }

    private static Retrofit build(String baseUrl) {
        final HttpUrl server = HttpUrl.get(baseUrl);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = request.url().newBuilder()
                                .scheme(server.scheme())
                                .host(server.host())
                                .port(server.port())
                                .build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(server)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
