package io.branch.search.internal

import android.os.Parcel
import android.os.Parcelable

class AppStoreSearchLink(
  val link: AppSearchEntity
) : SearchResultEntity(
    entityId = link.entityId,
    displayName = link.displayName,
    description = link.description,
    packageName = link.packageName,
    userHandle = link.userHandle,
    intentUrl = link.intentUrl,
    imageUrl = link.imageUrl,
    adState = link.adState,
    score = 0.0f,
    links = listOf(link),
    kind = SearchResultKind.APP_STORE_SEARCH,
    appLabel = link.packageName,
    targetIntent = "app_store_search",
    targetType = "app_store"
) {
  init {
    initialize()
  }

  /**
   * Reads only the link written first by writeToParcel and rebuilds every superclass field from
   * it; a missing link throws.
   */
  constructor(parcel: Parcel) : this(
      parcel.readParcelable<AppSearchEntity>(AppSearchEntity::class.java.classLoader)!!)

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Must stay first, because the parcel constructor reads this entry before anything else.
    parcel.writeParcelable(link, 0)
    super.writeToParcel(parcel, flags)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<AppStoreSearchLink> {
    override fun createFromParcel(parcel: Parcel) = AppStoreSearchLink(parcel)
    override fun newArray(size: Int) = arrayOfNulls<AppStoreSearchLink>(size)
  }
}
