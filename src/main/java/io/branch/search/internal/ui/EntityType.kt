/*
 * Defines the kinds of entity elements as a sealed Parcelable hierarchy: nine stateless
 * singletons, plus the AppStore data class for store details. Each singleton writes a single int;
 * when read back, it consumes that int and returns its own instance, so identity survives a round
 * trip. AppStore writes its four fields and rebuilds them in the same order. Each type has its own
 * static CREATOR, which is found through the class name that Parcel.writeParcelable records before
 * the payload.
 */
package io.branch.search.internal.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * An enumeration of the entity types.
 */
sealed class EntityType : Parcelable {
    /** The empty entity type. */
    object Empty : EntityType() {

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The payload is a single placeholder int. createFromParcel must read exactly one int
            // back so that any data that follows in the same parcel stays aligned.
            out.writeInt(1)
        }

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Empty> = object : Parcelable.Creator<Empty> {
            override fun createFromParcel(parcel: Parcel): Empty {
                // Consumes the int written by writeToParcel and ignores its value.
                parcel.readInt()
                // Returning the shared object instead of a new one keeps identity-based equality
                // and when-matching on Empty working after unparceling.
                return Empty
            }

            // Creates an array of the given size filled with nulls, for the framework to fill when
            // it reads typed arrays.
            override fun newArray(size: Int): Array<Empty?> = arrayOfNulls(size)
        }
    }

    /** The entity type that describes an icon. */
    object Icon : EntityType() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Uses the same layout as Empty: one int, which is ignored on reading.
            out.writeInt(1)
        }

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Icon> = object : Parcelable.Creator<Icon> {
            override fun createFromParcel(parcel: Parcel): Icon {
                parcel.readInt()
                // Returns the singleton, as every object subtype here does.
                return Icon
            }

            override fun newArray(size: Int): Array<Icon?> = arrayOfNulls(size)
        }
    }

    /** The entity type that describes a text element. */
    object Title : EntityType() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Title> = object : Parcelable.Creator<Title> {
            override fun createFromParcel(parcel: Parcel): Title {
                parcel.readInt()
                return Title
            }

            override fun newArray(size: Int): Array<Title?> = arrayOfNulls(size)
        }
    }

    /** The entity type that describes a label element. */
    object Label2 : EntityType() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Label2 follows the same one-int format. Changing it for one subtype also requires
            // the matching read change in that subtype's own CREATOR.
            out.writeInt(1)
        }

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Label2> = object : Parcelable.Creator<Label2> {
            override fun createFromParcel(parcel: Parcel): Label2 {
                parcel.readInt()
                return Label2
            }

            override fun newArray(size: Int): Array<Label2?> = arrayOfNulls(size)
        }
    }

    /** The entity type that describes a badge element. */
    object Badge : EntityType() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Badge> = object : Parcelable.Creator<Badge> {
            override fun createFromParcel(parcel: Parcel): Badge {
                parcel.readInt()
                return Badge
            }

            override fun newArray(size: Int): Array<Badge?> = arrayOfNulls(size)
        }
    }

    /** The entity type that describes a subtitle element. */
    object Subtitle : EntityType() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Subtitle> = object : Parcelable.Creator<Subtitle> {
            override fun createFromParcel(parcel: Parcel): Subtitle {
                // Reads and drops the placeholder before returning the instance.
                parcel.readInt()
                return Subtitle
            }

            override fun newArray(size: Int): Array<Subtitle?> = arrayOfNulls(size)
        }
    }

    /** The entity type that describes a caption element. */
    object Caption : EntityType() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Caption> = object : Parcelable.Creator<Caption> {
            override fun createFromParcel(parcel: Parcel): Caption {
                parcel.readInt()
                return Caption
            }

            override fun newArray(size: Int): Array<Caption?> = arrayOfNulls(size)
        }
    }

    /** The entity type that describes a footer element. */
    object Footer : EntityType() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Footer> = object : Parcelable.Creator<Footer> {
            override fun createFromParcel(parcel: Parcel): Footer {
                parcel.readInt()
                return Footer
            }

            override fun newArray(size: Int): Array<Footer?> = arrayOfNulls(size)
        }
    }

    /** The entity type that describes a divider line element. */
    object Divider : EntityType() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Divider also writes one int, so the parcel for any singleton is its class name
            // followed by that int.
            out.writeInt(1)
        }

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Divider> = object : Parcelable.Creator<Divider> {
            override fun createFromParcel(parcel: Parcel): Divider {
                parcel.readInt()
                return Divider
            }

            override fun newArray(size: Int): Array<Divider?> = arrayOfNulls(size)
        }
    }

    /** The entity type that describes app store information */
    data class AppStore(val averageRating: Float, val ratingsCount: Long, val downloadsCount: String, val appSizeInMB: String) : EntityType() {

        override fun describeContents(): Int = 0

        /**
         * The field order is float, long, string, string, and createFromParcel reads in exactly
         * this order. Reordering either side mixes up the values; for example, AppStore(4.5f,
         * 1200, "10K+", "25") must have 4.5f read first, then 1200.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeFloat(averageRating)
            out.writeLong(ratingsCount)
            out.writeString(downloadsCount)
            out.writeString(appSizeInMB)
        }

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<AppStore> = object : Parcelable.Creator<AppStore> {
                override fun createFromParcel(parcel: Parcel): AppStore {
                    return AppStore(
                        parcel.readFloat(),
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                // Returns an array of nulls of the requested size, as the singletons do.
                override fun newArray(size: Int): Array<AppStore?> = arrayOfNulls(size)
            }
        }
    }
}
