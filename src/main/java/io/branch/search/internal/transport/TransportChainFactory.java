/*
 * Builds the ordered OkHttp interceptor list for each transport variant and exposes each builder
 * as a factory constant. Every non-empty list starts with IoExceptionWrapInterceptor and includes
 * the common trio of analytics-and-retry, network availability and cache interceptors; the
 * variants differ in what surrounds that trio. OkHttp runs application interceptors in list order
 * on the way out and in reverse on the way back. So anything placed before the trio acts once per
 * call, and anything after it runs on every retry attempt.
 */
package io.branch.search.internal.transport;

import io.branch.search.internal.Analytics;
import io.branch.search.internal.ConfigProvider;
import io.branch.search.internal.network.ConnectivityMonitor;
import io.branch.search.internal.sqlite.SqliteDao;
import io.branch.search.internal.util.DateOffset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface TransportChainFactory {
    List createInterceptors(ConfigProvider config, Analytics analytics, ConnectivityMonitor connectivityMonitor, SqliteDao dao, Channel2 retryPolicy);

    TransportChainFactory BASIC_FACTORY = TransportChainFactory::createBasic;

    TransportChainFactory ENCRYPTED_FACTORY = TransportChainFactory::createEncrypted;

    TransportChainFactory RETRY_FACTORY = TransportChainFactory::createRetry;

    TransportChainFactory ENCRYPTED_BROTLI_FACTORY = TransportChainFactory::createEncryptedBrotli;

    TransportChainFactory HEADER_FACTORY = TransportChainFactory::createHeaderFiltered;

    static void addCommonInterceptors(Channel2 retryPolicy, ConfigProvider config, Analytics analytics, ConnectivityMonitor connectivityMonitor, SqliteDao dao, List list) {
        // attachPayload is true, so call details go into the X-Branch-Analytics-Payload response
        // header instead of being tracked directly.
        final AnalyticsRetryInterceptor analytics_retry_interceptor = new AnalyticsRetryInterceptor(true, analytics, retryPolicy);
        list.add(analytics_retry_interceptor);

        // The availability and cache interceptors get the value getCurrentConfig returns at build
        // time, not the provider itself.
        final NetworkAvailabilityInterceptor network_availability_interceptor = new NetworkAvailabilityInterceptor(config.getCurrentConfig(), connectivityMonitor, dao, retryPolicy);
        list.add(network_availability_interceptor);

        final DateOffset dateOffset = new DateOffset(Channel2.defaultBaseTime);
        final CacheInterceptor cache_interceptor = new CacheInterceptor(dao, config.getCurrentConfig(), connectivityMonitor, retryPolicy, dateOffset);
        list.add(cache_interceptor);
    }

    static List createBasic(ConfigProvider config, Analytics analytics, ConnectivityMonitor connectivityMonitor, SqliteDao dao, Channel2 retryPolicy) {
        final List list = new ArrayList();
        list.add(new IoExceptionWrapInterceptor());
        addCommonInterceptors(retryPolicy, config, analytics, connectivityMonitor, dao, list);

        return list;
    }

    static List createEncrypted(ConfigProvider config, Analytics analytics, ConnectivityMonitor connectivityMonitor, SqliteDao dao, Channel2 retryPolicy) {
        final List list = new ArrayList();
        list.add(new IoExceptionWrapInterceptor());
        list.add(new NetworkCheckInterceptor(connectivityMonitor));
        // Encryption sits before the retry interceptor, so the body is encrypted once with one IV,
        // and every retry resends those same bytes with the same headers.
        list.add(new EncryptionInterceptor(config, analytics));
        // Response decryption likewise runs once, on whatever response the retry loop finally
        // returns.
        list.add(new ResponseDecryptInterceptor(config));
        addCommonInterceptors(retryPolicy, config, analytics, connectivityMonitor, dao, list);

        return list;
    }

    static List createRetry(ConfigProvider config, Analytics analytics, ConnectivityMonitor connectivityMonitor, SqliteDao dao, Channel2 retryPolicy) {
        final List list = new ArrayList();
        list.add(new IoExceptionWrapInterceptor());
        addCommonInterceptors(retryPolicy, config, analytics, connectivityMonitor, dao, list);
        // Placed last so it runs after AnalyticsRetryInterceptor has set X-Branch-Retry on each
        // attempt.
        list.add(new HeaderFilterInterceptor(Collections.singleton("branch.io"), Collections.singleton("X-Branch-Retry"), Collections.EMPTY_SET));
        return list;
    }

    static List createHeaderFiltered(ConfigProvider config, Analytics analytics, ConnectivityMonitor connectivityMonitor, SqliteDao dao, Channel2 retryPolicy) {
        final List list = new ArrayList();
        list.add(new IoExceptionWrapInterceptor());
        addCommonInterceptors(retryPolicy, config, analytics, connectivityMonitor, dao, list);
        list.add(new HeaderFilterInterceptor(Collections.EMPTY_SET, TransportConstants.branchHeaders, TransportConstants.branchHeaders));
        return list;
    }

    static List createEncryptedBrotli(ConfigProvider config, Analytics analytics, ConnectivityMonitor connectivityMonitor, SqliteDao dao, Channel2 retryPolicy) {
        final List list = new ArrayList();
        list.add(new IoExceptionWrapInterceptor());
        list.add(new NetworkCheckInterceptor(connectivityMonitor));
        list.add(new EncryptionInterceptor(config, analytics));
        // Same as createEncrypted, except that responses are decoded into a Brotli stream instead
        // of a byte array.
        list.add(new BrotliResponseInterceptor(config));
        addCommonInterceptors(retryPolicy, config, analytics, connectivityMonitor, dao, list);
        return list;
    }

    static List createNone(ConfigProvider config, Analytics analytics, ConnectivityMonitor connectivityMonitor, SqliteDao dao, Channel2 retryPolicy) {
        // Returns the shared immutable empty list, so a caller cannot add interceptors to it.
        return Collections.EMPTY_LIST;
    }

    TransportChainFactory NONE_FACTORY = TransportChainFactory::createNone;
}
