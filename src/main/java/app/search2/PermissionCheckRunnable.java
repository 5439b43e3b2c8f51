/*
 * Adds or removes the permission-request card for contacts or SMS in a search result page's
 * adapter. Mode 0 checks whether the named permission is still denied; if so, it builds a card
 * bean from string and drawable resources and adds it as item type 12 (contacts) or 31 (SMS). Any
 * other mode removes the card of that type. Permissions other than READ_CONTACTS and READ_SMS are
 * ignored in both modes.
 */
package app.search2;

import android.content.res.Resources;

import app.search3.PermissionCardBean;
import androidx.core.content.ContextCompat;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage;
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;

public final class PermissionCheckRunnable implements Runnable {
    public final String permission;
    public final SearchResultPage page;

    public PermissionCheckRunnable(SearchResultPage searchResultPage, String str, int i) {
        this.mode = i;
        this.page = searchResultPage;
        this.permission = str;
    }

    @Override
    public void run() {
        String str = this.permission;
        SearchResultPage searchResultPage = this.page;
        switch (mode) {
            case 0:
                if (!str.equals("android.permission.READ_SMS")) {
                    // checkSelfPermission returns PERMISSION_GRANTED (0) when the permission is
                    // held, so any other result means the card is needed. A granted permission
                    // adds nothing.
                    if (str.equals("android.permission.READ_CONTACTS") && ContextCompat.checkSelfPermission(searchResultPage.getContext(), "android.permission.READ_CONTACTS") != 0) {
                        BranchSearchPageAdapter branchSearchPageAdapter = searchResultPage.adapter;
                        Resources resources = branchSearchPageAdapter.context.getResources();
                        // Type 12 here must match the type removed in the other mode, and the
                        // keyword is the CONTACT source name.
                        branchSearchPageAdapter.addOrUpdateItem(SearchRequest.create(new PermissionCardBean(R.drawable.selletec_ui_ic_contact_head_default, resources.getString(R.string.branch_contacts), 0, resources.getString(R.string.search_result_permission_contacts), resources.getString(R.string.search_result_permission_contacts_message)), 12, SearchableSource.CONTACT.name()));
                        break;
                    }
                } else if (ContextCompat.checkSelfPermission(searchResultPage.getContext(), "android.permission.READ_SMS") != 0) {
                    BranchSearchPageAdapter branchSearchPageAdapter2 = searchResultPage.adapter;
                    Resources resources2 = branchSearchPageAdapter2.context.getResources();
                    branchSearchPageAdapter2.addOrUpdateItem(SearchRequest.create(new PermissionCardBean(R.drawable.selletec_ui_ic_sms, resources2.getString(R.string.card_title_sms), 1, resources2.getString(R.string.search_result_permission_sms), resources2.getString(R.string.search_result_permission_sms_message)), 31, SearchableSource.SMS.name()));
                    break;
                }
                break;
            default:
                // No permission check is made here: the card type is removed whatever the current
                // grant state.
                if (!str.equals("android.permission.READ_SMS")) {
                    if (str.equals("android.permission.READ_CONTACTS")) {
                        searchResultPage.adapter.removeItemByType(12);
                        break;
                    }
                } else {
                    searchResultPage.adapter.removeItemByType(31);
                    break;
                }
                break;
        }
    }

    public final int mode;
}
