/*
 * Base for one typed network call. A subclass builds the parameters and a Retrofit Call, and
 * execute() runs that call synchronously. execute() turns every outcome into a ResponseWrapper
 * instead of throwing, whether that is no network, a null call, an HTTP error or an exception. The
 * enqueue methods hand execute() to TaskExecutor and can pass the wrapper to a callback on the
 * worker thread or the main thread. getService lazily builds the Retrofit proxy for the Service
 * type argument, using the base URL that NetworkConfig holds for that class. It shares Retrofit
 * instances through RetrofitManager's map.
 */
package com.mi.globalminusscreen.picker.repository.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mi.globalminusscreen.network.response.exception.ApiException;
import com.mi.globalminusscreen.network.util.NetworkConfig;
import app.utils.CommonUtils;
import app.util4.TaskExecutor;

import java.lang.reflect.ParameterizedType;

import k8.RetrofitManager;

import l8.GsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;

import xc.PreferenceUtils;

/**
 * Subclasses must extend this class directly with concrete type arguments, because getServiceClass
 * reads them reflectively.
 */
public abstract class BasicRequest<Params,Service,Response> {
    private Context mContext;
    /**
     * Built on the first getService call and kept for the life of this request object.
     */
    private Service mService;

    public BasicRequest(Context context){
        this.mContext = context;
    }

    private Class<Service> getServiceClass(){
        try {
            // For a subclass FooRequest declared as BasicRequest<FooParams, FooApi, FooResp>, this
            // yields FooApi. A raw or indirect subclass fails the cast or lookup and ends up as
            // IllegalStateException.
            return (Class<Service>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        } catch (Exception e) {
            throw new IllegalStateException("please add <Params, Service, Response> correctly.");
        }
    }

    public void enqueue(){
        // The wrapper returned by execute() is discarded.
        TaskExecutor.executeInBackground(() -> execute());
    }

    public void enqueueWithCallback(RequestCallback<Response> callback){
        // A null callback falls back to running the request with no result delivery.
        if(callback == null){
            enqueue();
            return;
        }
        // The callback runs on the background thread, not the main thread.
        TaskExecutor.executeInBackground(() -> callback.onResponse(execute()));
    }

    public void enqueueWithMainThreadCallback(RequestCallback<Response> callback){
        if(callback == null){
            enqueue();
            return;
        }
        TaskExecutor.executeInBackground(() -> {
            ResponseWrapper<Response> rspWrapper = execute();
            // execute() finishes on the worker first, and only the finished wrapper is posted to
            // the main thread.
            TaskExecutor.runOnMainThread(()-> callback.onResponse(rspWrapper));
        });
    }

    public abstract Params onCreateParams();

    public abstract Call<Response> onCreateRequest(Params params);

    /**
     * Run this Request. Enqueue this request on a background thread because have to do network operation.
     *
     * calling this function in background thread.
     */
    public ResponseWrapper<Response> execute() {
        // Returns code -100 before any subclass code runs.
        if(!CommonUtils.isNetworkConnected(mContext)){
            return new ResponseWrapper<>(Error.Code.NETWORK_DISCONNECTED, Error.Message.NETWORK_DISCONNECTED);
        }
        try
        {
            // Parameters are built first and passed to the call factory, and anything either one
            // throws is caught below.
            Call<Response> call = onCreateRequest(onCreateParams());
            if (call == null) {
                // -1 marks every failure that has no HTTP or API code.
                return new ResponseWrapper<>(-1, "Call is null");
            }
            retrofit2.Response<Response> rfResponse = call.execute();
            if (rfResponse == null) {
                return new ResponseWrapper<>(-1, "rfResponse is null");
            }
            if (rfResponse.isSuccessful()) {
                return new ResponseWrapper<>(rfResponse.body());
            } else {
                okhttp3.Response raw = rfResponse.raw();
                // Non-2xx replies keep the HTTP status and reason phrase, for example 404 with its
                // reason text, and have no body.
                return new ResponseWrapper<>(raw.code(), raw.message());
            }
        }
        catch (ApiException ae) {
            // Keeps the exception's own code and message instead of the generic -1.
            return new ResponseWrapper<>(ae.getCode(), ae.getMsg());
        }
        catch (Exception e) {
            // errorMsg can be null if the exception carried no message.
            return new ResponseWrapper<Response>(-1, e.getMessage());
        }
    }

    public Context getContext(){
        return mContext;
    }

    public Service getService(){
        if(mService == null) {
            // Double-checked locking, so concurrent first calls create only one shared
            // RetrofitManager.
            if (RetrofitManager.sInstance == null) {
                synchronized (RetrofitManager.class) {
                    if (RetrofitManager.sInstance == null) {
                        RetrofitManager.sInstance = new RetrofitManager(mContext.getApplicationContext());
                    }
                }
            }
            RetrofitManager manager = RetrofitManager.sInstance;
            Class<Service> serviceClass = getServiceClass();

            // Resolve the base url of the service for the current network environment
            String baseUrl;
            synchronized (NetworkConfig.class) {
                if (TextUtils.isEmpty(NetworkConfig.sEnvironment)) {
                    // Sets the environment from preferences only on first use, with
                    // "net_environment_online" as the default.
                    NetworkConfig.sEnvironment = PreferenceUtils.getString("network_environment",
                            "net_environment_online");
                }
                if (NetworkConfig.sServiceConfigs.containsKey(serviceClass)) {
                    baseUrl = NetworkConfig.sServiceConfigs.get(serviceClass);
                } else {
                    // A service class with no entry in sServiceConfigs gets an empty base URL.
                    baseUrl = "";
                }
            }

            // One Retrofit instance is cached per base url
            int key = baseUrl.hashCode();
            Object service = null;
            Retrofit retrofit = manager.mRetrofits.get(key);
            if (retrofit == null) {
                synchronized (manager.mRetrofits) {
                    // Checks again under the lock so two threads do not both build and store a
                    // Retrofit for the same key.
                    retrofit = manager.mRetrofits.get(key);
                    if (retrofit == null) {
                        // One OkHttpClient is created lazily and reused by every Retrofit in the
                        // map.
                        if (manager.mClient == null) {
                            synchronized (manager) {
                                if (manager.mClient == null) {
                                    manager.mClient = manager.createClient();
                                }
                            }
                        }
                        OkHttpClient client = manager.mClient;
                        // If createClient gave null, nothing is built, so getService returns null
                        // and mService stays null, and the next call tries again.
                        if (client != null) {
                            Retrofit.Builder builder = new Retrofit.Builder();
                            builder.baseUrl(baseUrl);
                            builder.client(client);
                            builder.addConverterFactory(new GsonConverterFactory(new Gson()));
                            retrofit = builder.build();
                            manager.mRetrofits.put(key, retrofit);
                        }
                    }
                }
            }
            if (retrofit != null) {
                service = retrofit.create(serviceClass);
            }
            mService = (Service) service;
        }
        return mService;
    }

}
