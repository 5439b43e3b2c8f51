package io.branch.search.ui

import android.content.ComponentName
import android.os.UserHandle
import io.branch.search.internal.BranchLocalAppResult
import io.branch.search.internal.SearchResultKind
import io.branch.search.internal.ui.Entity2
import io.branch.search.ui.BranchEntity.App

/**
 * An internal factory for app entity.
 *
 */
public object AppEntityFactory {
    /**
     * Creates an instance of [BranchEntity.App] with the given parameters.
     *
     * @param entityActions the represents an entity in particular the actions user can perform.
     * @param title a label for the app.
     * @param primaryImage a primary image for the app.
     * @param packageName package name of the application.
     * @param componentName a component name that represents the application.
     * @param handle the user handle, or null if the application is installed on primary profile.
     * @param adState the advertisement state (can be null).
     * @return an instance of [BranchEntity.App].
     */
    internal fun createAppEntity(
        entityActions: Entity2,
        title: String,
        primaryImage: Image,
        packageName: String,
        componentName: ComponentName?,
        handle: UserHandle?,
        adState: EntityAdState?
    ): App {
        // Plain pass-through to the App constructor; only componentName, handle and adState may be
        // null.
        return App(
            entityActions,
            title,
            primaryImage,
            packageName,
            componentName,
            handle,
            adState
        )
    }

    /**
     * A helper method to create the [BranchEntity.App] directly in a suggested app case.
     *
     * @param label the label for the application.
     * @param handle the user handler that represents the application.
     * @param componentName a component name that represents the application.
     * @return an instance of [BranchEntity.App].
     */
    internal fun createSuggestedApp(
        label: String,
        handle: UserHandle,
        componentName: ComponentName
    ): App {
        // Only the package name, user handle and label come from the input; every other field is
        // fixed, so all suggested apps share the same kind and type strings.
        val entityActions =
            Entity2.AppEntity2(
                BranchLocalAppResult(
                    "app",
                    "",
                    null,
                    componentName.packageName,
                    handle,
                    label,
                    null,
                    null,
                    null,
                    null,
                    listOf<Any>(),
                    SearchResultKind.SUGGESTED_APPS,
                    componentName.packageName,
                    "suggested_apps",
                    "app"
                )
            )
        // The icon is built for the same component and user handle, so it matches the profile the
        // app belongs to.
        val primaryImage = AppIconFactory.createAppIcon(componentName, handle)
        // Suggested apps always get a null ad state and reuse the component's package as
        // packageName.
        return createAppEntity(
            entityActions,
            label,
            primaryImage,
            componentName.packageName,
            componentName,
            handle,
            null
        )
    }
}
