/*
 * Packs unrelated roles into one class: each constructor fills source, helper and target with
 * different objects, and each group of methods casts them back to those types. The String
 * constructor feeds verifyJwt, the n2_2 constructor feeds recordLatest, the pool constructor feeds
 * acquire and a, and the BaseDetailFragment constructor feeds observeGoal. onTabSelected and the
 * image-header methods b, f and g expect the three-argument constructor. Calling a method on an
 * instance built by a different constructor fails with a cast or null error.
 */
package com.mi.ai.search.business.answers.database;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.x_2;
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageAdapter;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsCardItem;
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnTabSelectListener;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.health.base.BaseDetailFragment;
import com.mi.globalminusscreen.service.health.utils.HealthObserver;
import com.mi.globalminusscreen.service.health.utils.StepsHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import buffers.ByteBufferHelper;
import buffers.ByteBufferInputStream;
import app.callback.wrap.MultiTypeHandler;
import checks.ArgumentChecks;
import globals.AppGlobals;
import app.health.StepCounter;
import imaging.ImageDecoderCallback;
import jwt.JwtClaims;
import jwt.JwtFactory;
import network.RetrofitBuilder;
import pools.ObjectFactory;
import pools.ObjectResetter;
import pools.PoolableObject;
import app.prefs.PrefsUtils;
import app.search.misc.SearchCallbacks;

import io.sentry.DataCategory;
import io.sentry.n2_2;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

// Three general-purpose slots whose meaning depends on the constructor used.
public final class SharedStateHolder implements androidx.core.util.c_2, x_2, OnTabSelectListener  {
    public final Object source;
    public final Object helper;
    /**
     * target is the only non-final slot, because verifyJwt fills it later with the cached claims.
     */
    public Object target;

    /**
     * onTabSelected expects the adapter in source, the news item in helper and the image view in
     * target. b, f and g expect a ByteBuffer in source, a parser list in helper and an array pool
     * in target.
     */
    public SharedStateHolder(Object source, Object helper, Object target) {
        this.source = source;
        this.helper = helper;
        this.target = target;
    }

    @Override
    public void onTabSelected(int position) {
        NewsCardItem newsCardItem = (NewsCardItem) this.helper;
        ZeroPageAdapter zeroPageAdapter = (ZeroPageAdapter) this.source;
        zeroPageAdapter.getClass();
        // The exposure is reported for the new position before the item records that position as
        // current.
        ZeroPageAdapter.reportChannelExposure(newsCardItem, position);

        newsCardItem.setCurSelectedPager(position);
        ((AppCompatImageView) this.target).setVisibility(8);
    }

    public SharedStateHolder(n2_2 sentryOptions) {
        this.source = io.sentry.transport.d_2.g;
        // The map starts empty and is concurrent, so recordLatest can be called from several
        // threads without external locking.
        this.target = new ConcurrentHashMap();
        this.helper = sentryOptions;
    }

    // Keeps the latest date per category.
    public void recordLatest(DataCategory dataCategory, Date date) {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.target;
        Date date2 = (Date) concurrentHashMap.get(dataCategory);
        // Only a strictly later date replaces the stored one. If 10:00 is stored, a new 10:00 is
        // ignored and 10:05 replaces it. The first date for a category is always stored.
        if (date2 == null || date.after(date2)) {
            concurrentHashMap.put(dataCategory, date);
        }
    }

    public SharedStateHolder(String serverResponse) throws JSONException {
        // The response is parsed up front, so malformed JSON fails in the constructor with
        // JSONException. target stays null until verifyJwt caches the claims.
        JSONObject jsonResponse = new JSONObject(serverResponse);
        this.source = jsonResponse;
        // helper holds the base64url-encoded public key that verifyJwt decodes.
        this.helper = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEoDCE0pn9qA8FQhD9DLfPXAPYPRL33QotJRu6DLh56-zonr2MWruAeWp2Zbx8_BruRfzP5FVBbGsRcL_0ZDubVw";
    }

    public SharedStateHolder(AlteFenDialogueDB_Impl db) {
        target = new SearchCallbacks(8);
        this.source = db;
        // The adapter receives this holder after source and target are set.
        this.helper = new AlteFenTableInsertAdapter(this);
    }

    @Override
    public Bitmap b(BitmapFactory.Options options) {
        // The buffer is rewound first so that reads by earlier calls do not shift where decoding
        // starts.
        ByteBuffer buffer = ByteBufferHelper.rewind((ByteBuffer) this.source);
        return BitmapFactory.decodeStream(new ByteBufferInputStream(buffer), null, options);
    }

    @Override
    public int f() throws IOException {
        ByteBuffer buffer = ByteBufferHelper.rewind((ByteBuffer) this.source);
        com.bumptech.glide.load.engine.bitmap_recycle.f_2 arrayPool = (com.bumptech.glide.load.engine.bitmap_recycle.f_2) this.target;
        // A null buffer gives -1, meaning the orientation is unknown, without asking any parser.
        if (buffer == null) {
            return -1;
        }
        ArrayList arrayList = (ArrayList) this.helper;
        int size = arrayList.size();
        // Parsers are tried in list order, and the first answer other than -1 wins. For example,
        // -1 from the first parser and 6 from the second returns 6.
        for (int i2 = 0; i2 < size; i2++) {
            ImageDecoderCallback parser = (ImageDecoderCallback) arrayList.get(i2);
            try {
                int orientation = parser.getOrientation(buffer, arrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // Each parser reads from the start of the buffer.
                ((Buffer) buffer).position(0);
            }
        }
        // Also reached when the parser list is empty.
        return -1;
    }

    @Override
    public ImageHeaderParser.ImageType g() throws IOException {
        ByteBuffer byteBuffer = (ByteBuffer) this.source;
        ByteBuffer buffer = ByteBufferHelper.rewind(byteBuffer);
        return PrefsUtils.readImageType((ArrayList) this.helper, buffer);
    }

    public SharedStateHolder(MultiTypeHandler multiTypeHandler, byte flag) {
        // Both lists start with capacity 0x64, which is 100. The flag argument only selects this
        // overload.
        this.source = new ArrayList(0x64);
        this.helper = new ArrayList(0x64);
        this.target = multiTypeHandler;

        new AppGlobals();
    }

    // Verifies the JWT from the response with the EC public key and caches its claims.
    public JwtClaims verifyJwt() {
        // Cached claims are returned directly, so key decoding and token parsing run at most once
        // per successful instance.
        if (this.target != null) {
            return (JwtClaims) this.target;
        }

        try {
            // helper must be base64url text whose decoded bytes are an X.509-encoded EC public
            // key. Otherwise generatePublic throws, and the catch below rethrows.
            byte[] decodedKey = Base64.getUrlDecoder().decode((String) this.helper);
            KeyFactory keyFactory = KeyFactory.getInstance("EC");

            ECPublicKey publicKey = (ECPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));

            RetrofitBuilder jwtBuilder = JwtFactory.newParser();

            ArgumentChecks.notNull(publicKey, "signing key cannot be null.");

            jwtBuilder.signingKey = publicKey;

            // The token is read from data.jwt in the response. A missing field throws
            // JSONException, which the catch below turns into a RuntimeException.
            String jwt = ((JSONObject) this.source).getJSONObject("data").getString("jwt");

            JwtClaims verifiedData = (JwtClaims) jwtBuilder.parse(jwt).payload;

            // The claims are cached only after parse returns, so a failed attempt leaves target
            // null and the next call tries again.
            this.target = verifiedData;
            return verifiedData;
        } catch (Exception e) {
            // Every failure becomes an unchecked exception that carries only the message text, not
            // the original cause.
            throw new RuntimeException("drasatia JWT verify failed: " + e.getMessage());
        }
    }

    public SharedStateHolder(androidx.core.util.d_2 mPool, ObjectFactory mFactory, ObjectResetter mTracker) {
        this.target = mPool;
        this.source = mFactory;
        this.helper = mTracker;
    }

    /**
     * Releasing marks a PoolableObject as recycled and lets the resetter clear it before handing
     * it to the underlying pool. The pool's answer is returned unchanged.
     */
    @Override // androidx.core.util.c_2
    public boolean a(Object obj) {
        if (obj instanceof PoolableObject) {
            ((PoolableObject) obj).getStateVerifier().recycled = true;
        }
        ((ObjectResetter) this.helper).reset(obj);
        return ((androidx.core.util.d_2) this.target).a(obj);
    }

    @Override // androidx.core.util.c_2
    public Object acquire() {
        Object acquire = ((androidx.core.util.d_2) this.target).acquire();
        // When the pool yields nothing, the factory makes a new object, so an empty pool still
        // serves requests.
        if (acquire == null) {
            acquire = ((ObjectFactory) this.source).create();
            // 2 is Log.VERBOSE, so the creation message appears only when verbose logging is
            // enabled for the FactoryPools tag.
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + acquire.getClass());
            }
        }
        // Clearing the flag reverses what a sets, so an object taken back out of the pool counts
        // as live again.
        if (acquire instanceof PoolableObject) {
            ((PoolableObject) acquire).getStateVerifier().recycled = false;
        }
        return acquire;
    }


    public SharedStateHolder(MultiTypeHandler callback) {
        this.source = callback;
        // Choreographer.getInstance returns the instance for the calling thread, so this
        // constructor must run on a thread that has a Looper.
        this.helper = Choreographer.getInstance();
        this.target = new androidx.dynamicanimation.animation.b_2(this, 0);
    }

    public SharedStateHolder(BaseDetailFragment fragment, View root) {
        this.target = fragment;
        // The observer receives this holder, and observeGoal later registers it on the step goal.
        this.helper = new HealthObserver(this, 2);
        this.source = (TextView) root.findViewById(R.id.steps_text);
    }

    @Override
    public void c() {
    }

    public void observeGoal() {
        MethodRecorder.i(11995);
        BaseDetailFragment fragment = (BaseDetailFragment) this.target;
        StepCounter counter = fragment.stepCounter;
        // The null check skips registration before the fragment has a step counter. Otherwise the
        // goal is observed with the fragment as owner and helper as observer.
        if (counter != null && !counter.getGoal().e()) {
            StepsHelper.log("observeGoal: !hasObservers");
            fragment.stepCounter.getGoal().f(fragment, (HealthObserver) this.helper);
        }
        MethodRecorder.o(11995);
    }

}
