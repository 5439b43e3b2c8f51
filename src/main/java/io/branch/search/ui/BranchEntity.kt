package io.branch.search.ui

import android.content.ComponentName
import android.os.Parcelable
import android.os.UserHandle
import android.text.Spanned
import io.branch.search.ResultsCallback
import io.branch.search.SearchRequestBase
import io.branch.search.internal.AnalyticsJsonSource
import io.branch.search.internal.RequestOutcome
import io.branch.search.internal.multiprocess.ConnectionException
import io.branch.search.internal.multiprocess.ResultCursors.deliverResults
import io.branch.search.internal.ui.Entity2
import io.branch.search.internal.ui.toSpanned
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A parcelable search result entity.
 *
 * Each subclass of this class is one entity type. The more complicated entities contain
 * image objects and other non-primitive data.
 */
sealed class BranchEntity : Parcelable {

    /**
     * Kept even though empty, so that companion extension functions can be declared on
     * BranchEntity from other files.
     */
    companion object {}

    /**
     * Gets the root entity.
     */
    internal abstract val entity: Entity2

    /**
     * The ad state of this entity, or null when it carries none.
     */
    open val adState: EntityAdState? get() = null

    /**
     * An App indicates that you've received an Android application.
     *
     * @property entity the official entity produced by Branch
     * @property title the title
     * @property image the image/icon object
     * @property subtitle a sub-title
     * @property componentName a component name for launching via Intents
     * @property userHandle a user handle for launching via Intents
     * @property titleText the processed [title]
     */
    @Parcelize
    class App internal constructor(
        override val entity: Entity2,
        val title: String,
        val image: Image?,
        val subtitle: String?,
        val componentName: ComponentName?,
        val userHandle: UserHandle?,
        override val adState: EntityAdState?
    ) : BranchEntity() {

        // Derived from the title, so it is not parcelled.
        @IgnoredOnParcel
        private val lazyTitle = lazy { title.toSpanned() }

        /**
         * Gets the lazy-loaded [Spanned] title
         */
        val titleText: CharSequence get() = lazyTitle.value

        /**
         * Empty on purpose, like the other nested companions, so internal factory or helper
         * extensions can hang off each entity type.
         */
        internal companion object
    }

    /**
     * A Shortcut indicates a deep Intent that you should launch your Android application with.
     *
     * @property entity the official entity produced by Branch
     * @property title the title
     * @property subtitle a sub-title
     * @property image the main image/icon object
     * @property secondaryImage a secondary image
     */
    @Parcelize
    class Shortcut internal constructor(
        override val entity: Entity2,
        val title: String,
        val subtitle: String?,
        val image: Image?,
        val secondaryImage: Image?,
        override val adState: EntityAdState?
    ) : BranchEntity() {

        // Derived from the title and subtitle, so they are not parcelled.
        @IgnoredOnParcel
        private val lazyTitle = lazy { title.toSpanned() }

        /**
         * The null check sits inside the lazy block, so a null subtitle yields null without
         * calling toSpanned. Both values are built at most once per instance and rebuilt after
         * unparcelling, since they are not written to the parcel.
         */
        @IgnoredOnParcel
        private val lazySubtitle = lazy { subtitle?.toSpanned() }

        internal companion object
    }

    /**
     * This is the App Store UI.
     *
     * @property entity the official entity produced by Branch
     * @property title the title
     * @property subtitle a sub-title
     * @property image the main image/icon object
     * @property items the item objects
     * @property rating the app rating
     * @property downloads the total num of downloads
     * @property developer the developer name
     * @property category the category
     * @property price the price
     */
    @Parcelize
    class AppStore internal constructor(
        override val entity: Entity2,
        val title: String,
        val subtitle: String?,
        val image: Image?,
        val items: List<Parcelable>,
        val rating: Float,
        val downloads: Long,
        val developer: String?,
        val category: String?,
        val price: String?,
        override val adState: EntityAdState?
    ) : BranchEntity() {

        // Derived from the title and subtitle, so they are not parcelled.
        @IgnoredOnParcel
        private val lazyTitle = lazy { title.toSpanned() }

        @IgnoredOnParcel
        private val lazySubtitle = lazy { subtitle?.toSpanned() }

        internal companion object
    }

    /**
     * This is the Grouped UI for when multiple results are grouped.
     *
     * @property entity the official entity produced by Branch
     * @property title the title
     * @property subtitle a sub-title
     * @property icons the group icons object
     */
    @Parcelize
    class Group internal constructor(
        override val entity: Entity2.GroupEntity,
        val title: String,
        val subtitle: String,
        val icons: Image.GroupIcons,
        override val adState: EntityAdState?
    ) : BranchEntity() {

        // Derived from the subtitle, so it is not parcelled.
        @IgnoredOnParcel
        private val lazySubtitle = lazy { subtitle.toSpanned() }

        internal class GroupCreateLambda(
            request: SearchRequestBase,
            callback: ResultsCallback
        ) {
            init {
                throw NullPointerException()
            }

            /**
             * Delivers an empty result list with an error telling that the navigator client is
             * not initialized.
             */
            private class GroupFailureLambda(private val callback: ResultsCallback) {
                /**
                 * Builds a failed outcome wrapping a ConnectionException and hands it over
                 * together with an empty entity list, so the callback always gets a list and never
                 * null alongside the error.
                 */
                suspend operator fun invoke() {
                    val error = RequestOutcome.fromThrowable(ConnectionException("BranchNavigatorClient must first be " +
                        "initialized"))
                    // The pair's first element is the results and the second the outcome; the
                    // callback sees zero entities, so callers must check the outcome rather than
                    // infer failure from an empty list.
                    deliverResults(listOf<BranchEntity>() to error, callback)
                }
            }
        }

        /**
         * Holds the group it was built for; each invocation reports one click on that group's
         * entity, so invoking twice sends two.
         */
        internal class GroupDismissLambda(private val group: Group) {
            operator fun invoke() {
                group.entity.reportClick()
            }
        }

        internal companion object
    }

    /**
     * This is a simple rich content card that contains a large image and some text.
     *
     * @property entity the official entity produced by Branch
     * @property largeImage the large image
     * @property text the text for the content
     * @property source some more source data for other elements such as ratings.
     */
    @Parcelize
    class RichContent internal constructor(
        override val entity: Entity2.RuleEntity,
        val largeImage: Image.LargeImage,
        val text: String?,
        val source: SourceData,
        override val adState: EntityAdState?
    ) : BranchEntity() {

        /**
         * No spanned fields here: text is exposed only as the raw, possibly null String.
         */
        internal companion object
    }

    /**
     * This is a simple inner source data object.
     *
     * @property rating a rating value
     * @property title a title
     * @property subtitle a subtitle
     * @property image the source image
     * @property link a link to the source
     */
    @Parcelize
    class SourceData internal constructor(
        val rating: Float?,
        val title: String?,
        val subtitle: String?,
        val image: Image?,
        val link: String?
    ) : Parcelable {
        /**
         * Not a BranchEntity, so it has no entity or adState; it travels inside RichContent's
         * parcel as a nested Parcelable.
         */
        internal companion object
    }

    /**
     * This is a contact object that contains action links.
     *
     * @property entity the official entity produced by Branch
     * @property title the title
     * @property image the main image/icon object
     * @property actions the contact actions
     */
    @Parcelize
    class Contact internal constructor(
        override val entity: Entity2,
        val title: String,
        val image: Image?,
        val actions: ArrayList<ContactAction>
    ) : BranchEntity() {

        // Derived from the title, so it is not parcelled.
        @IgnoredOnParcel
        private val lazyTitle = lazy { title.toSpanned() }

        /**
         * Contact has no adState parameter, so its adState is always the base class's null.
         */
        internal companion object
    }

    /**
     * A "search more" entity.
     *
     * @property entity the official entity produced by Branch
     * @property title the title
     * @property image the main image/icon object
     */
    @Parcelize
    class SearchMore internal constructor(
        override val entity: Entity2,
        val title: String,
        val image: Image?
    ) : BranchEntity() {

        // Derived from the title, so it is not parcelled.
        @IgnoredOnParcel
        private val lazyTitle = lazy { title.toSpanned() }

        /**
         * Like Contact, SearchMore takes no adState and always reports null.
         */
        internal companion object
    }

    /**
     * The result of an auto-suggest request, containing just an [image] and a [title].
     *
     * @property entity the official entity produced by Branch
     * @property title the title
     * @property image the main image/icon object
     */
    @Parcelize
    class AutoSuggestion internal constructor(
        override val entity: Entity2.SuggestionEntity,
        val title: String,
        val image: Image?
    ) : BranchEntity(), AnalyticsJsonSource by entity {

        // Derived from the title, so it is not parcelled.
        @IgnoredOnParcel
        private val lazyTitle = lazy { title.toSpanned() }

        /**
         * AutoSuggestion also takes no adState and reports null; its AnalyticsJsonSource members
         * come from the entity it was built with.
         */
        internal companion object
    }

    /**
     * A Hero Ad entity.
     *
     * @property entity the official entity produced by Branch
     * @property title the title
     * @property subtitle a sub-title
     * @property image the image/icon object
     * @property body the body of the ad
     * @property adState the ad state
     */
    @Parcelize
    class HeroAd internal constructor(
        override val entity: Entity2,
        val title: String,
        val subtitle: String?,
        val image: Image?,
        val body: String,
        override val adState: EntityAdState?
    ) : BranchEntity() {

        // Derived from the title, subtitle and body, so they are not parcelled.
        @IgnoredOnParcel
        private val lazyTitle = lazy { title.toSpanned() }

        @IgnoredOnParcel
        private val lazySubtitle = lazy { subtitle?.toSpanned() }

        /**
         * Unlike the subtitle, body is non-null, so this always produces a value.
         */
        @IgnoredOnParcel
        private val lazyBody = lazy { body.toSpanned() }

        /** The body as [Spanned]; the search list shows it as the ad's brand-safety line. */
        val bodyText: CharSequence get() = lazyBody.value

        internal companion object
    }

    /**
     * This is similar to App but displayed differently.
     *
     * @property entity the official entity produced by Branch
     * @property title the title
     * @property subtitle a sub-title
     * @property image the image/icon object
     */
    @Parcelize
    class RelatedApp internal constructor(
        override val entity: Entity2,
        val title: String,
        val subtitle: String?,
        val image: Image?,
        override val adState: EntityAdState?
    ) : BranchEntity() {

        // Derived from the title and subtitle, so they are not parcelled.
        @IgnoredOnParcel
        private val lazyTitle = lazy { title.toSpanned() }

        @IgnoredOnParcel
        private val lazySubtitle = lazy { subtitle?.toSpanned() }

        internal companion object
    }
}
