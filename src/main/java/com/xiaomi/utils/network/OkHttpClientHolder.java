package com.xiaomi.utils.network;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.impl.model.i;

import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.internal.process.UserAgentHelper;

import common.AppWidgetDelegate;
import app.util4.Logger2;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import http.AhCallback;

import app.bridge.MultiTypeHolder;

import app.network.crypto.EncryptingInterceptor;

import okhttp3.a0_2;
import okhttp3.b0;
import okhttp3.f0;
import okhttp3.g0_2;
import okhttp3.i0_2;
import okhttp3.p0_2;

/**
 * Holds one lazily built client shared by the whole process. initialize supplies the context later
 * passed to UserAgentHelper; if that call throws, the system "http.agent" property is used
 * instead.
 */
public class OkHttpClientHolder {
   private static final String TAG = "OkHttp";
   private static final int DEFAULT_TIME_OUT = 30;

   /**
    * Volatile so the unlocked first check in getOkHttpClient sees a fully built client.
    */
   public static volatile g0_2 mOkHttpClient;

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

    private static void enableTls(f0 builder) {

    }


   private static String sUserAgent;

   private static b0 getHeaderIntercepter() {
      return new b0() {
          @Override
          public p0_2 intercept(a0_2 chain)
              throws IOException {
              AhCallback exChain = (AhCallback) chain;
              i0_2 builder = exChain.request.a();
              builder.i("User-Agent");
              builder.a("User-Agent", getUserAgent());
              return exChain.proceed(builder.b());
          }
      };
   }

   /**
    * Double-checked locking: the second null check inside the lock stops two racing threads from
    * each building a client. The lock is g0_2.class, so any other code locking on that class
    * contends with this one.
    */
   public static g0_2 getOkHttpClient() {
      if (mOkHttpClient == null) {
            synchronized (g0_2.class) {
                if (mOkHttpClient == null) {
                    // Every build resets the shared interceptor to NONE. This is why setLogEnabled
                    // builds the client before raising the level.
                    mLogInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                    MultiTypeHolder domainList = new MultiTypeHolder();
                    List<String> domains = Const.getDomainList();
                    ((ArrayList<String>) domainList.target).addAll(domains);
                    EncryptingInterceptor cryptoInterceptor = new EncryptingInterceptor(domainList);
                    f0 builder = new f0();
                    // All three calls get the same DEFAULT_TIME_OUT of 30 seconds.
                    builder.d(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    builder.h(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    builder.g(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    builder.a = new i(AppWidgetDelegate.INSTANCE);
                    builder.a(mLogInterceptor);
                    // Asks the platform default selector on every call, so proxy changes made
                    // after the build still apply. If the default throws, a direct connection
                    // (NO_PROXY) is used rather than failing the request.
                    builder.f(new ProxySelector() {
                          @Override
                          public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                              // Reporting a failure to the default selector is best effort; errors
                              // there are dropped.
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
                  builder.a(getHeaderIntercepter());
                  builder.b(cryptoInterceptor);
                  enableTls(builder);
                  mOkHttpClient = new g0_2(builder);
               }
            }
      }
      return mOkHttpClient;
   }

   /**
    * No lock is taken: concurrent first calls may each compute and store the value, and the last
    * write wins. After that the cached value is returned.
    */
   private static String getUserAgent() {
       if (!TextUtils.isEmpty(sUserAgent)) {
          return sUserAgent;
       }
       String userAgent;
       try {
           userAgent = UserAgentHelper.getUserAgent(mContext);
       } catch (Exception e) {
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
    * Enabling builds the client first, so the BODY level set next is not overwritten by the NONE
    * set during the first build.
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
