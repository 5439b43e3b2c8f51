package miui.branch.imagesearch

/**
 * Action that dismisses loading, shows the failure message and rebinds the camera on the
 * observer's activity.
 */
internal class ShowErrorDialogAction(private val observer: ImageSearchObserver) : () -> Unit {

    override fun invoke() {
        observer.activity.apply {
            dismissLoading()
            showSearchFailed()
            bindCamera()
        }
    }
}
