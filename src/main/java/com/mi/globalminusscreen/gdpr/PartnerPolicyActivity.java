/*
 * Shows a privacy partners screen that names the news feed's content partner and links to its
 * privacy policy. onCreate fills the intro and partner texts and registers the activity as click
 * listener for the link view. onClick then opens the privacy URL from NewsFeedUtils. The two text
 * fields are only assigned in onCreate, so they stay null until it has run.
 */
package com.mi.globalminusscreen.gdpr;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.newsfeed.NewsFeedUtils;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ui.BaseActivity;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

public class PartnerPolicyActivity extends BaseActivity
        implements View.OnClickListener {
    public TextView partnerText;
    public TextView introText;

    /**
     * Only the partner_last_link view opens the URL, and any other view passed in is recorded and
     * otherwise ignored.
     */
    @Override
    public void onClick(View v) {
        EventRecorder.recordViewClick(v, "onClick");
        MethodRecorder.i(14322);
        if (v.getId() == R.id.partner_last_link) {
            String url = NewsFeedUtils.getInstance().getPrivacyUrl();
            AppUtils.openUrl(this, url);
            MethodRecorder.i(14323);
            MethodRecorder.o(14323);
        }
        MethodRecorder.o(14322);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/gdpr/PartnerPolicyActivity", "onCreate");
        MethodRecorder.i(14319);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/gdpr/PartnerPolicyActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_policy_layout);
        MethodRecorder.i(14320);
        setTitle(R.string.pa_gdpr_settings_privacy_partners_preferences);
        // The title view is looked up twice and marked selected only when the layout has one, so a
        // missing title is skipped rather than throwing.
        if (findViewById(android.R.id.title) != null)
            findViewById(android.R.id.title).setSelected(true);
        MethodRecorder.o(14320);
        MethodRecorder.i(14321);
        introText = findViewById(R.id.partner_policy_intro);
        partnerText = findViewById(R.id.partner_policy_partner_text);
        // The intro uses a fixed string, while the partner text below is a format string filled
        // with the partner's name.
        introText.setText(R.string.pa_gdpr_privacy_partner_page_text_new);
        // getSource() must not return null, since equals is called on it. For "msn" the partner
        // name is a fixed string, in Chinese for a Chinese UI language. Other sources use getCpName().
        if (NewsFeedUtils.getInstance().getSource().equals("msn")) {
            // Only the language part of the default locale is compared, so every Chinese locale
            // takes this branch, for example both zh_CN and zh_TW.
            if ("zh".equals(java.util.Locale.getDefault().getLanguage())) {
                partnerText.setText(getString(R.string.pa_gdpr_privacy_partner_page_partner_last_link, "微软"));
            } else {
                partnerText.setText(getString(R.string.pa_gdpr_privacy_partner_page_partner_last_link, "Microsoft"));
            }
        } else {
            // The getCpName result is put into the format string as it is.
            partnerText.setText(getString(R.string.pa_gdpr_privacy_partner_page_partner_last_link, NewsFeedUtils.getInstance().getCpName()));
        }
        // A click on the link comes back to onClick above.
        findViewById(R.id.partner_last_link).setOnClickListener(this);
        MethodRecorder.o(14321);
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/gdpr/PartnerPolicyActivity", "onCreate");
        MethodRecorder.o(14319);
    }
}
