/*
 * Wraps one Branch search result as a FinderEntity so the finder can show, open and track it.
 * fromBranchEntity maps each BranchEntity subtype to a title, optional subtitle, image, kind code
 * and install state. It then takes a package name from the image or, failing that, from the
 * entity's key. The built object keeps the source BranchEntity and its Image for later calls:
 * loadIcon binds that image into the ImageView carried by the helper, open sends a click back
 * through the SDK with an EntityType chosen per subtype, and trackImpressions passes the view to
 * the SDK's entity.
 */
package app.search.branch

import app.util4.Logger2
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import selletec.core.TypedWrapper
import app.finder.core.AdClickListener
import app.finder.core.PackageHelper
import com.mi.selletec.common.bean.FinderEntity
import io.branch.search.internal.ui.DefaultIntentHandler
import io.branch.search.internal.ui.EntityType
import io.branch.search.internal.ui.openEntity
import io.branch.search.internal.ui.toSpanned
import io.branch.search.ui.BranchEntity
import io.branch.search.ui.EntityAdState
import io.branch.search.ui.Image
import model.EntityKey
/**
 * The id given to FinderEntity is always -1 and its last argument null. fromBranchEntity always
 * passes the source entity, but image may still be null, for example for an unknown subtype.
 */
class BranchFinderEntity(
    packageName: String?, title: CharSequence, subtitle: String?,
    kind: Int,state:Int,
    @JvmField val branchEntity: BranchEntity?, val image: Image?
) : FinderEntity(-1, packageName, title, subtitle, kind, state, null){

    init {
        // Runs after the FinderEntity constructor, so every instance has source 2 whatever the
        // superclass set.
        source = 2
    }

    companion object {

        private const val TAG = "BranchFinderEntity"

        @JvmStatic
        fun fromBranchEntity(entity: BranchEntity): BranchFinderEntity {

            var title: CharSequence?
            var subtitle: String? = null
            var kind:Int
            var image: Image? = null

            // Kind codes by subtype: App 1, Shortcut 2, HeroAd 31, RelatedApp 32, AppStore 33,
            // SearchMore 34, AutoSuggestion 35, anything else -1. App, SearchMore and
            // AutoSuggestion leave subtitle null.
            when (entity) {
                is BranchEntity.App -> {
                    // App uses titleText as it is, without toSpanned. Its subtitle is not shown
                    // but is read later to build the entity key.
                    title = entity.titleText
                    image = entity.image;
                    kind = 1
                }
                is BranchEntity.Shortcut -> {
                    title = entity.title.toSpanned()
                    subtitle = entity.subtitle?.toSpanned()?.toString()
                    // A shortcut uses its image and falls back to the secondary image only when it is null.
                    val image1 = entity.image ?: entity.secondaryImage
                    image = image1;
                    kind = 2
                }
                is BranchEntity.SearchMore -> {
                    title = entity.title.toSpanned();
                    kind = 34;
                    image = entity.image;
                }
                is BranchEntity.HeroAd -> {
                    title = entity.title.toSpanned();
                    subtitle = entity.subtitle?.toSpanned()?.toString()
                    kind = 31;
                    image = entity.image;
                }
                is BranchEntity.RelatedApp -> {
                    title = entity.title.toSpanned();
                    subtitle = entity.subtitle?.toSpanned()?.toString();
                    kind = 32;
                    image = entity.image;
                }
                is BranchEntity.AppStore ->{
                    title = entity.title.toSpanned();
                    subtitle = entity.subtitle?.toSpanned()?.toString();
                    kind = 33;
                    image = entity.image;
                }
                is BranchEntity.AutoSuggestion -> {
                    title = entity.title.toSpanned();
                    kind = 35;
                    image = entity.image;
                }
                else -> {
                    // An unknown subtype gets no title and no image. Its package name can then
                    // come only from its entity key, and loadIcon will log an error and return.
                    title = null;
                    kind = -1;
                }
            }

            // Only the else branch above sets title to null. Here it becomes an empty string, so
            // the non-null constructor parameter is met.
            title = (title ?: "") as CharSequence;


            var packageName: String? = null;

            // Only AppIcon and Shortcut images carry a package name. Any other image type, or no
            // image, leaves packageName null for the fallback below.
            if(image != null){
                if (image is Image.AppIcon) {
                    packageName = image.packageName;
                    Logger2.d(TAG, "image instanceof Image.AppIcon");
                } else if (image is Image.Shortcut) {
                    Logger2.d(TAG, "image instanceof Image.Shortcut");
                    packageName = image.packageName;
                }
            }

            if (TextUtils.isEmpty(packageName)) { //图片中取不到packageName时，从entity中获取。
                val textStore: EntityKey?;

                // App builds its key from its package (held in subtitle by AppEntityFactory) and user
                // handle. Every other subtype asks its entity's key, which may be null and leave
                // packageName null.
                if (entity is BranchEntity.App) {
                    textStore = EntityKey(entity.subtitle, entity.userHandle);
                } else {
                    textStore = entity.entity.entityKey
                }

                // With a null key, packageName keeps its earlier value: null, or an empty string
                // if the image gave one.
                if (textStore != null) {
                    packageName = textStore.packageName;
                }
            }

            // Installed maps to 1 and NotInstalled to 2. Every other value maps to 0.
            val state = when(entity.adState){
                EntityAdState.Installed -> 1
                EntityAdState.NotInstalled -> 2
                else -> 0
            }

            return BranchFinderEntity(packageName, title, subtitle, kind,
                state, entity, image)
        }
    }

    /**
     * The helper must be a TypedWrapper, or the cast throws ClassCastException. A null payload
     * makes the method return without loading anything.
     */
    override fun loadIcon(helper: PackageHelper) {

        val helper1: TypedWrapper = helper as TypedWrapper;
        val imageView = helper1.payload as ImageView? ?: return

        if (image == null) {
            Logger2.e(
                "DefaultIImageHandler", "",
                RuntimeException("load icon error, code = 11, cause = Image == null"))
            return
        }
        // The image itself decides how it loads. It receives an ImageHolder built from this
        // entity, the view and the original helper.
        image.bind(ImageHolder(this, imageView, helper))

    }

    /**
     * Opens the stored entity through DefaultIntentHandler with a fixed EntityType per subtype:
     * App Empty, Shortcut Title, RelatedApp Label2, HeroAd Icon, SearchMore Badge. AutoSuggestion
     * and unknown subtypes match no branch, so the call does nothing.
     */
    override fun open(context: Context) {
        if (branchEntity == null) return

        if(branchEntity is BranchEntity.App){
            val handler = DefaultIntentHandler.instance
            branchEntity.entity.openEntity(context, handler,
                EntityType.Empty);
        }else if(branchEntity is BranchEntity.Shortcut){
            val handler = DefaultIntentHandler.instance
            branchEntity.entity.openEntity(context, handler,
                EntityType.Title);
        }else if(branchEntity is BranchEntity.AppStore){
            // developer and category are asserted non-null, so an AppStore entity missing either
            // throws NullPointerException here.
            val handler = DefaultIntentHandler.instance
            // AppStore is the only branch that passes its own fields (rating, downloads, developer,
            // category) instead of a shared constant.
            branchEntity.entity.openEntity(context, handler,
                EntityType.AppStore(branchEntity.rating, branchEntity.downloads, branchEntity.developer!!, branchEntity.category!!));
        }else if(branchEntity is BranchEntity.RelatedApp){
            // RelatedApp, HeroAd and SearchMore each have a type of their own, none of them Empty,
            // so their clicks are reported as search clicks, not app clicks.
            val handler = DefaultIntentHandler.instance
            branchEntity.entity.openEntity(context, handler,
                EntityType.Label2);
        }else if(branchEntity is BranchEntity.HeroAd){
            val handler = DefaultIntentHandler.instance
            branchEntity.entity.openEntity(context, handler,
                EntityType.Icon);
        }else if(branchEntity is BranchEntity.SearchMore){
            val handler = DefaultIntentHandler.instance
            branchEntity.entity.openEntity(context, handler,
                EntityType.Badge);
        }


    }

    /**
     * The listener is not used. The SDK entity records the impression from the view, and nothing
     * is tracked when no entity is held.
     */
    override fun trackImpressions(view: View, listener: AdClickListener) {
        branchEntity ?: return
        branchEntity.entity.trackImpression(view)
    }

}
