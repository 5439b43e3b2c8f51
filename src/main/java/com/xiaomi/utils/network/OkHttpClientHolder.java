/*
 * Builds one shared OkHttpClient on first use and hands it to every caller. Every request first
 * passes a logging interceptor, then a header interceptor that sets the User-Agent; an
 * EncryptingInterceptor built from Const's domain list runs as a network interceptor. Logging
 * stays off until setLogEnabled(true) is called. The User-Agent is worked out once and cached in a
 * static field.
 */
package com.xiaomi.utils.network;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.internal.config.AdvertisingSettings;
import com.xiaomi.utils.ThreadHelper;

import app.util4.Logger2;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bridge.MultiTypeHolder;

import app.network.crypto.EncryptingInterceptor;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientHolder {
   private static final String TAG = "OkHttp";
   private static final int DEFAULT_TIME_OUT = 30;

   /**
    * Volatile so that a thread skipping the lock in getOkHttpClient sees a fully built client.
    */
   public static volatile OkHttpClient mOkHttpClient;

   /**
    * One logger shared by the single client, so changing its level in setLogEnabled affects all
    * later requests.
    */
   private static HttpLoggingInterceptor mLogInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
      @Override
      public void log(String message) {
          try {
              if (!TextUtils.isEmpty(message)) {
                  Logger2.i(TAG, message);
              }
          } catch (Exception e) {
              Logger2.e("OkHttp", "error:" + e);
          }
      }
   });
   private static Context mContext;

   private OkHttpClientHolder() {
   }

    private static void enableTls(OkHttpClient.Builder builder) {

    }


   private static String sUserAgent;

   private static Interceptor getHeaderIntercepter() {
      return new Interceptor() {
          @Override
          public Response intercept(Interceptor.Chain chain)
              throws IOException {
              Request.Builder builder = chain.request().newBuilder();
              builder.removeHeader("User-Agent");
              builder.addHeader("User-Agent", getUserAgent());
              return chain.proceed(builder.build());
          }
      };
   }

   /**
    * Double-checked locking: the second null check inside the lock stops two racing threads from
    * each building a client. The lock is OkHttpClient.class, so any other code locking on that class
    * contends with this one.
    */
   public static OkHttpClient getOkHttpClient() {
      if (mOkHttpClient == null) {
            synchronized (OkHttpClient.class) {
                if (mOkHttpClient == null) {
                    // The level is reset to NONE while the client is built, which is why
                    // setLogEnabled(true) builds the client before raising it.
                    mLogInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                    MultiTypeHolder domainList = new MultiTypeHolder();
                    List<String> domains = Const.getDomainList();
                    ((ArrayList<String>) domainList.target).addAll(domains);
                    EncryptingInterceptor cryptoInterceptor = new EncryptingInterceptor(domainList);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    builder.readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    builder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    // Requests run on the shared ThreadHelper executor instead of a pool created
                    // by OkHttp.
                    builder.dispatcher(new Dispatcher(ThreadHelper.CACHED_EXECUTOR));
                    builder.addInterceptor(mLogInterceptor);
                    // Delegates to the system default selector; if that lookup throws, the request
                    // goes direct with NO_PROXY instead of failing.
                    builder.proxySelector(new ProxySelector() {
                          @Override
                          public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                              try {
                                  ProxySelector.getDefault().connectFailed(uri, sa, ioe);
                              } catch (Exception e) {
                              }
                          }
  
                          @Override
                          public List<Proxy> select(URI uri) {
                              try {
                                  return ProxySelector.getDefault().select(uri);
                              } catch (Exception e) {
                                  final List<Proxy> proxyList = new ArrayList<Proxy>() ;
                                  proxyList.add(Proxy.NO_PROXY);
                                  return proxyList;
                              }
                          }
                  });
                  // Application interceptors run in the order added, so the logger sees each
                  // request before this one replaces its User-Agent.
                  builder.addInterceptor(getHeaderIntercepter());
                  // As a network interceptor it runs once per network attempt, after redirects and
                  // retries are resolved and on the final request headers.
                  builder.addNetworkInterceptor(cryptoInterceptor);
                  enableTls(builder);
                  mOkHttpClient = new OkHttpClient(builder);
               }
            }
      }
      return mOkHttpClient;
   }

   /**
    * An empty cached value counts as unset, so an empty agent is worked out again on each call.
    */
   private static String getUserAgent() {
       if (!TextUtils.isEmpty(sUserAgent)) {
          return sUserAgent;
       }
       String userAgent;
       try {
           userAgent = AdvertisingSettings.getUserAgent();
       } catch (Exception e) {
           // Fallback when the ad settings lookup throws: the platform's default HTTP agent
           // string.
           userAgent = System.getProperty("http.agent");
       }
       // Escape characters outside printable ASCII so the header value stays valid
       StringBuilder sb = new StringBuilder();
       for (int i = 0, length = userAgent.length(); i < length; ++i) {
           char c = userAgent.charAt(i);
           if (c > 0x1f && c < 0x7f) {
               sb.append(c);
           } else {
               sb.append(String.format("\\u%04x", (int) c));
           }
       }
       userAgent = sb.toString();
       sUserAgent = userAgent;
       return sUserAgent;
   }

   public static void initialize(Context context) {
      mContext = context;
   }

   /**
    * Turning logging on at BODY level prints full request and response bodies through Logger2.i.
    */
   public static void setLogEnabled(boolean enabled) {
      try {
         if (enabled) {
            getOkHttpClient();
            mLogInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
         } else {
            mLogInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
         }
      } catch (Exception e) {
         Logger2.i(TAG, e.getMessage());
      }
   }
}
