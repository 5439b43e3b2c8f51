/*
 * Implements the media3 Cache interface as a cache that holds nothing: lookups report no spans, no
 * keys, zero length and no metadata, requests to start a read, write or file return null, and
 * every mutating call does nothing. No state changes between calls, so one instance behaves the
 * same however it is used.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache2;

import androidx.annotation.Nullable;

import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheSpan;
import androidx.media3.datasource.cache.ContentMetadata;
import androidx.media3.datasource.cache.ContentMetadataMutations;

import java.io.File;
import java.util.Collections;
import java.util.NavigableSet;
import java.util.Set;

public final class EmptyCache implements Cache {
   /**
    * Shared immutable empty set returned from both addListener and getCachedSpans, so callers see
    * no cached spans for any key.
    */
   private static final NavigableSet<CacheSpan> EMPTY_SPANS = Collections.<CacheSpan>emptyNavigableSet();
   private static final ContentMetadata NO_METADATA = null;
   private static final long EMPTY_LENGTH = (long)0;
   private static final Set<String> EMPTY_KEYS;

   public EmptyCache() {
      super();
   }

   public long getUid() {
      return 0L;
   }

   public void release() {
   }

   public NavigableSet<CacheSpan> addListener(String key, Listener listener) {
      return EMPTY_SPANS;
   }

   public void removeListener(String key, Listener listener) {
   }

   public NavigableSet<CacheSpan> getCachedSpans(String key) {
      return EMPTY_SPANS;
   }

   public Set<String> getKeys() {
      return EMPTY_KEYS;
   }

   public long getCacheSpace() {
      return 0L;
   }

   /**
    * Returns null without blocking, so no caller ever receives a span to read or write.
    */
   public CacheSpan startReadWrite(String key, long position, long length) throws InterruptedException {
      return null;
   }

   @Nullable
   public CacheSpan startReadWriteNonBlocking(String key, long position, long length) {
      return null;
   }

   public File startFile(String key, long position, long length) {
      return null;
   }

   public void commitFile(File file, long length) {
   }

   public void releaseHoleSpan(CacheSpan holeSpan) {
   }

   public void removeSpan(CacheSpan span) {
   }

   public void removeResource(String key) {
   }

   public long getCachedLength(String key, long position, long length) {
      return 0L;
   }

   public long getCachedBytes(String key, long position, long length) {
      return 0L;
   }

   /**
    * Always false, consistent with getCachedLength and getCachedBytes reporting zero for every
    * range.
    */
   public boolean isCached(String key, long position, long length) {
      return false;
   }

   public ContentMetadata getContentMetadata(String key) {
      return NO_METADATA;
   }

   public void applyContentMetadataMutations(String key, ContentMetadataMutations mutations) {
   }

   static {
      EMPTY_KEYS = Collections.emptySet();
   }
}
