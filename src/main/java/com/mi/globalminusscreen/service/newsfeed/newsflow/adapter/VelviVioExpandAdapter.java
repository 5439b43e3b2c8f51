/*
 * Binds NewsFeedRegionItem rows for a region and language picker list. Each row shows the country
 * and language name with the language part coloured, and a checkbox mirroring the item's selected
 * flag. The row's background and divider depend on its position, so the first and last rows look
 * different from the middle ones.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.newsfeed.newsflow.bean.NewsFeedRegionItem;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class VelviVioExpandAdapter extends BaseQuickAdapter {
    public VelviVioExpandAdapter(int layoutResId, List<NewsFeedRegionItem> data) {
        super(layoutResId, data);
    }

    /**
     * Called for every bind, including recycled views, so every view state is set on each call.
     * The divider is hidden only on the last row.
     */
    @Override
    public final void convert(BaseViewHolder holder, Object o) {
        NewsFeedRegionItem item = (NewsFeedRegionItem) o;
        MethodRecorder.i(12083);
        SpannableString spannableString = getLanguageRegionString(item);
        holder.setText(R.id.language_region_info,spannableString)
                .setBackgroundResource(R.id.content_sub_container, getSubContainerBg(holder))
                .setVisible(R.id.divider_line, holder.getAdapterPosition()!=getData().size()-1);
        // Both branches set the checkbox explicitly, because a recycled view would otherwise keep
        // the checked state of the item it showed before.
        if(item.isSelected()){
            ((CheckBox)holder.getView(R.id.check_box)).setChecked(true);
        }else{
            ((CheckBox)holder.getView(R.id.check_box)).setChecked(false);
        }
        MethodRecorder.o(12083);
    }
    /**
     * The first-row test comes first, so a one-item list gets the top drawable. For three items,
     * position 0 gets the top drawable, 1 gets the normal one and 2 gets the bottom one.
     */
    private int getSubContainerBg(BaseViewHolder holder){
        MethodRecorder.i(12084);
        int bgRes;
        if(holder.getAdapterPosition()==0){
            bgRes = R.drawable.news_feed_region_view_top;
            MethodRecorder.o(12084);
            return bgRes;
        }else if(holder.getAdapterPosition()==getData().size()-1){
            bgRes = R.drawable.news_feed_region_view_bottom;
            MethodRecorder.o(12084);
            return bgRes;
        }else {
            bgRes = R.drawable.news_feed_region_view_normal_bg;
            MethodRecorder.o(12084);
            return bgRes;
        }
    }

    /**
     * Joins the country and language with no separator and colours only the language. For example,
     * "France" plus "French" gives "FranceFrench", and the span covers indices 6 to 12.
     */
    private SpannableString getLanguageRegionString(NewsFeedRegionItem newsFeedRegionItem){
        MethodRecorder.i(12085);
        String result = newsFeedRegionItem.getDisplayCountry()+newsFeedRegionItem.getDisplayLanguage();
        if(TextUtils.isEmpty(result)){
            result = "";
        }
        SpannableString spannableString = new SpannableString(result);
        try {
            // If the display country is null, length() throws. The exception is swallowed, so the
            // text (which then starts with "null") is returned without colour.
            spannableString.setSpan(new ForegroundColorSpan(PAApplication.getInstance().getResources().getColor(R.color.news_feed_region_view_language)),
                    newsFeedRegionItem.getDisplayCountry().length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }catch (Exception e){
        }
        MethodRecorder.o(12085);
        return spannableString;
    }
}
