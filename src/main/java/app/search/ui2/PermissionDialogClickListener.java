/*
 * Handles a click in the NLP permission dialog shown by the search container: type 0 means agree
 * and any other value means decline. Both paths dismiss the dialog and adjust the zero-page list.
 * After agreeing the defaultBranchMask entry is removed, and after declining it is put at the top.
 * Both then schedule a delayed zero-page refresh and store the choice under
 * "nlp_permission_dialog_agree".
 */
package app.search.ui2;

import android.content.DialogInterface;

import app.capability.NLPManager;
import finder.config.SearchConfig;
import ui.adapter.BaseAdapter2;

import com.mi.selletec.ui.globalsearch.SearchContainerView;
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPage;
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPageListAdapter;
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageConstants;

import java.util.List;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final SearchContainerView container;

    public PermissionDialogClickListener(SearchContainerView searchContainerView, int type) {
        this.type = type;
        this.container = searchContainerView;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SearchContainerView searchContainerView = this.container;
        switch (this.type) {
            case 0:
                int flagsOnAgree = SearchContainerView.STATE_DEFAULT;
                searchContainerView.getClass();
                dialog.dismiss();
                // Only the agree path turns on the NLP setting switch.
                NLPManager.INSTANCE.enableSettingSwitch();
                SearchZeroPage zeroPage = searchContainerView.zeroPage;
                BaseAdapter2 listAdapter;
                // Each step is null-checked, so without a zero page or adapter only the preference
                // is written.
                if (zeroPage != null && (listAdapter = zeroPage.adapter) != null && (listAdapter.data.contains(ZeroPageConstants.defaultBranchMask))) {
                    int idx = listAdapter.data.indexOf(ZeroPageConstants.defaultBranchMask);
                    // indexOf returns -1 when the entry is absent, so the guard keeps remove from
                    // getting a negative index.
                    if (idx >= 0) {
                        listAdapter.remove(idx);
                    }
                    zeroPage.scheduleDelayedRefresh();
                }
                // Written whether or not the list changed, so the stored choice always follows the
                // last click.
                SearchConfig.getPrefs().putBoolean("nlp_permission_dialog_agree", true);
                return;
            default:
                int flagsOnDeny = SearchContainerView.STATE_DEFAULT;
                searchContainerView.getClass();
                dialog.dismiss();
                SearchZeroPage zeroPage2 = searchContainerView.zeroPage;
                SearchZeroPageListAdapter listAdapter2;
                // The contains check keeps at most one copy of the entry, at the head of the list.
                if (zeroPage2 != null && (listAdapter2 = zeroPage2.adapter) != null && (!listAdapter2.data.contains(ZeroPageConstants.defaultBranchMask))) {
                    listAdapter2.data.add(0, ZeroPageConstants.defaultBranchMask);
                    listAdapter2.notifyItemInserted(0);
                    List it = listAdapter2.data;
                    // A size of 1 means the list was empty before the insert, so the whole data
                    // set is refreshed as well as sending the single insertion notice.
                    if ((it == null ? 0 : it.size()) == 1) {
                        listAdapter2.notifyDataSetChanged();
                    }
                    zeroPage2.scheduleDelayedRefresh();
                }
                SearchConfig.getPrefs().putBoolean("nlp_permission_dialog_agree", false);
                return;
        }
    }
}
