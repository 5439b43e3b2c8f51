package folder

import android.content.Context
import android.widget.FrameLayout
import miui.branch.zeroPage.apps.AppCategoryFolderView
import searchbar.SearchBarController

/**
 * The branch search's shared app-folder state. BranchContainer sets the context and the search bar
 * controller; AppFolderThumbView creates the folder view once and hosts it in rootLayout;
 * BranchActivity hides and clears it on back and on destroy.
 */
object SystemPropertyReader {
    var context: Context? = null

    var searchBarController: SearchBarController? = null

    var folderView: AppCategoryFolderView? = null

    var rootLayout: FrameLayout? = null

    var folderCallback: Any? = null

    var currentFolderInfo: Any? = null
}
