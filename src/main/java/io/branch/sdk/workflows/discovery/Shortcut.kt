/*
 * Wraps a PseudoEntityActions record with display text, an ad state and images to form a discovery
 * item. Data, count and image sink are delegated to a DiscoveryEntityMapper that is built from the
 * actions when the Shortcut is constructed, and the container is the actions themselves. Equality
 * compares all six constructor values, while the hash and text form also include a fixed
 * retrievedLocally value of true.
 */
package io.branch.sdk.workflows.discovery

import app.metrics2.ImageReference

class Shortcut(
    val actions: PseudoEntityActions,
    val title: String,
    val description: String?,
    val adState: StatusBase?,
    val primaryImage: PseudoImage,
    val secondaryImage: PseudoImage?,
) : AbstractDiscoveryItem() {
    /**
     * Created once per Shortcut from the constructor's actions, and read by the data, count and
     * sink getters below.
     */
    private val impl = DiscoveryEntityMapper(actions)

    override fun getData(): LinkedHashMap<String, Any?> {
        return impl.data
    }

    /**
     * The count is the resultId the mapper reads from the actions, not a collection size.
     */
    override fun getCount(): Int {
        return impl.count
    }

    override fun getSink(): ImageReference {
        return impl.getSink()
    }

    override fun getContainer(): PseudoEntityActions {
        return actions
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Shortcut) return false

        // PseudoEntityActions is a data class, so this compares its fields rather than identity.
        if (actions != other.actions) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (adState != other.adState) return false
        if (primaryImage != other.primaryImage) return false
        if (secondaryImage != other.secondaryImage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = actions.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (adState?.hashCode() ?: 0)
        result = 31 * result + primaryImage.hashCode()
        result = 31 * result + (secondaryImage?.hashCode() ?: 0)
        // retrievedLocally is always true and hashes as 1
        result = 31 * result + 1
        return result
    }

    override fun toString(): String {
        return "Shortcut(actions=$actions, title=$title, description=$description, adState=$adState, primaryImage=$primaryImage, secondaryImage=$secondaryImage, retrievedLocally=true)"
    }
}
