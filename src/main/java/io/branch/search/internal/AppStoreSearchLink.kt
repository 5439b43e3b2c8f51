package io.branch.search.internal

import android.os.Parcel
import android.os.Parcelable

internal class AppStoreSearchLink(
  val link: AppSearchEntity
) : SearchResultEntity(
    link.kind,
    link.requestId,
    link.index,
    link.packageName,
    link.userHandle,
    link.name,
    link.description,
    link.adState,
    0.0f,
    listOf(link),
    SearchResultKind.APP_STORE_SEARCH,
    link.bundleSourceId,
    "app_store_search",
    "app_store"
) {
  init {
    attachLinks()
  }

  /**
   * Reads the link, the only entry writeToParcel writes, and rebuilds every superclass field from
   * it; a missing link throws.
   */
  constructor(parcel: Parcel) : this(
      parcel.readParcelable<AppSearchEntity>(AppSearchEntity::class.java.classLoader)!!)

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The link alone is written: the parcel constructor reads only it and rebuilds the rest.
    parcel.writeParcelable(link, 0)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<AppStoreSearchLink> {
    override fun createFromParcel(parcel: Parcel) = AppStoreSearchLink(parcel)
    override fun newArray(size: Int) = arrayOfNulls<AppStoreSearchLink>(size)
  }
}
