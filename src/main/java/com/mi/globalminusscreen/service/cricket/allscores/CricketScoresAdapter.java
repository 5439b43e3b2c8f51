/*
 * Feeds cricket matches into Android list rows. While `loading` is true, the adapter reports three
 * rows and builds a placeholder card for each. Otherwise, each row is inflated or reused through a
 * MatchViewHolder kept in the view's tag, then filled from the Match at that position: status icon
 * and title width, scores or date, team keys, flags loaded through loadFlag, and up to three link
 * buttons bound by bindLink. Callers assign activity, matches and loading directly. Rows are
 * recycled, so a bound row sets its status, width, texts and link visibility anew for every status
 * and link combination.
 */
package com.mi.globalminusscreen.service.cricket.allscores;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.cricket.pojo.Match;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import io.sentry.MultiplexingDelegate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.util4.AnimationUtil;
import app.util4.BlockingTask;
import logging.WidgetLog;

import java.util.List;

public final class CricketScoresAdapter extends BaseAdapter {
    /**
     * Serves as the Context for resource lookups in getView and for opening link URLs in bindLink.
     */
    public CricketCardAllScoresActivity activity;
    /**
     * Raw list whose elements getView casts to Match. Once loading is false it must be non-null,
     * because getCount reads its size without a check.
     */
    public List matches;
    /**
     * While true, getCount and getView ignore matches and show placeholder cards.
     */
    public boolean loading;

    /**
     * Fetches a team flag for this view off the main thread and shows it there; a failure is only
     * logged by the task.
     */
    public final void loadFlag(final ImageView imageView, final String url) {
        MethodRecorder.i(13773);
        // Tagging the view with the URL it should show lets the callback below tell whether a
        // recycled view has since been bound to another match.
        imageView.setTag(url);
        BlockingTask.wrap(new MultiplexingDelegate(this, url))
                .execute(bitmap -> {
                    // A result for an older URL is dropped. If the row was rebound from flag A to
                    // flag B before A arrived, the tag now holds B and A's bitmap is not shown.
                    if (TextUtils.equals(url, (String) imageView.getTag())) {
                        imageView.setImageBitmap((Bitmap) bitmap);
                    }
                });
        MethodRecorder.o(13773);
    }

    /**
     * Makes one link button visible and wires it to its URL. Setting VISIBLE here is what undoes a
     * hide applied by an earlier branch in getView.
     */
    public final void bindLink(final TextView textView, final String url, final String urlDesc) {
        MethodRecorder.i(13775);
        textView.setVisibility(View.VISIBLE);
        textView.setText(urlDesc);
        // The listener captures this call's URL, so rebinding a recycled row replaces it with the
        // new match's link.
        textView.setOnClickListener(v -> AppUtils.openUrl(activity, url, true, false));
        AnimationUtil.setTouchFeedbackSelf(textView);
        MethodRecorder.o(13775);
    }

    @Override
    public final int getCount() {
        MethodRecorder.i(13766);
        if (loading) {
            MethodRecorder.o(13766);
            // A fixed count of skeleton cards, independent of how many matches will arrive.
            return 3;
        }
        int size = matches.size();
        MethodRecorder.o(13766);
        return size;
    }

    @Override
    public final Object getItem(int position) {
        MethodRecorder.i(13767);
        Object result = matches.get(position);
        MethodRecorder.o(13767);
        return result;
    }

    @Override
    public final long getItemId(int position) {
        MethodRecorder.i(13768);
        MethodRecorder.o(13768);
        // The position doubles as the id, so ids are not stable when the list changes.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MethodRecorder.i(13769);
        if (loading) {
            MethodRecorder.i(13770);
            // Placeholder rows are inflated fresh each time and never reuse convertView. Their tag
            // is not a MatchViewHolder, so the check below will not mistake one for a match row
            // once loading ends.
            View skeletonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.allscores_fragment_loading_card, parent, false);
            ImageView skeletonImage = skeletonView.findViewById(R.id.allscores_loading_img);
            Glide.with(skeletonImage).load(R.drawable.cricket_loading_card_default_img).into(skeletonImage);
            MethodRecorder.o(13770);
            MethodRecorder.o(13769);
            return skeletonView;
        }
        MethodRecorder.i(13772);
        MatchViewHolder holder;
        // Inflate only when there is nothing to recycle or the recycled view is not a match row.
        // Otherwise the cached holder saves repeating every findViewById lookup.
        if (convertView == null || !(convertView.getTag() instanceof MatchViewHolder)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.allscores_list_item, parent, false);
            holder = new MatchViewHolder();
            holder.mainLayout = convertView.findViewById(R.id.all_scores_main_layout);
            holder.statusIcon = convertView.findViewById(R.id.all_scores_event_status_img);
            holder.eventTitle = convertView.findViewById(R.id.all_scores_event_tv);
            holder.team1Key = convertView.findViewById(R.id.all_scores_t1_key);
            holder.team1Score = convertView.findViewById(R.id.all_scores_t1_score);
            holder.team2Key = convertView.findViewById(R.id.all_scores_t2_key);
            holder.team2Score = convertView.findViewById(R.id.all_scores_t2_score);
            holder.resultText = convertView.findViewById(R.id.all_scores_result_text);
            holder.team1Flag = convertView.findViewById(R.id.all_scores_img_1);
            holder.team2Flag = convertView.findViewById(R.id.all_scores_img_2);
            holder.linksLayout = convertView.findViewById(R.id.all_scores_links_layout);
            holder.tableLink = convertView.findViewById(R.id.text_of_table);
            holder.scheduleLink = convertView.findViewById(R.id.text_of_schedule);
            holder.reportLink = convertView.findViewById(R.id.text_of_report);
            convertView.setTag(holder);
        } else {
            holder = (MatchViewHolder) convertView.getTag();
        }
        // A null or empty list, or a position past its end, returns the view without binding any
        // match to it.
        if (matches != null && !matches.isEmpty() && position < matches.size()) {
            Match match = null;
            // An element that cannot be cast to Match is logged and leaves match null, so the row
            // is returned unbound.
            try {
                match = (Match) matches.get(position);
            } catch (Exception e) {
                WidgetLog.errorWithThrowable("Cricket-All-Adapter", "showDataCards", e);
            }
            if (match == null) {
                MethodRecorder.o(13772);
            } else {
                // Example: description "2nd Test" and event "Series A" give "2nd Test | Series A".
                // A null or empty description leaves just the event.
                String eventText = !TextUtils.isEmpty(match.getDescription())
                        ? match.getDescription() + " | " + match.getEvent() : match.getEvent();
                Context context = this.activity;
                // Status is matched case-insensitively, so "LIVE" also counts. Any other value,
                // including null, that is not "pre" falls through to the completed icon.
                boolean isLive = "live".equalsIgnoreCase(match.getStatus());
                if (isLive) {
                    holder.statusIcon.setImageResource(R.drawable.allscores_live_logo);
                    int liveLogoWidth = (int) context.getResources().getDimension(R.dimen.cricket_pad_live_logo_image_width);
                    View eventView = holder.eventTitle;
                    MethodRecorder.i(13771);
                    ViewGroup.LayoutParams layoutParams = eventView.getLayoutParams();
                    // Live rows give the title a fixed width from a dimension. The other two
                    // branches reset it to wrap content, which matters because a recycled view may
                    // still carry the live width.
                    layoutParams.width = liveLogoWidth;
                    eventView.setLayoutParams(layoutParams);
                    MethodRecorder.o(13771);
                } else if ("pre".equalsIgnoreCase(match.getStatus())) {
                    holder.statusIcon.setImageResource(R.drawable.allscores_upcoming_logo);
                    ViewGroup.LayoutParams preParams = holder.eventTitle.getLayoutParams();
                    preParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.eventTitle.setLayoutParams(preParams);
                } else {
                    holder.statusIcon.setImageResource(R.drawable.allscores_completed_logo);
                    View eventView = holder.eventTitle;
                    MethodRecorder.i(13771);
                    ViewGroup.LayoutParams layoutParams = eventView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    eventView.setLayoutParams(layoutParams);
                    MethodRecorder.o(13771);
                }
                holder.eventTitle.setText(eventText);
                // Determine if this is an upcoming match
                boolean isUpcoming = "pre".equalsIgnoreCase(match.getStatus());
                // Set scores and result
                if (isUpcoming) {
                    // Upcoming rows blank both scores so a recycled row keeps no earlier scores,
                    // and the result line shows the formatted date instead.
                    holder.team1Score.setText("");
                    holder.team2Score.setText("");
                    holder.resultText.setText(match.getFormatted_date());
                } else {
                    holder.team1Score.setText(match.getT1_score());
                    holder.team2Score.setText(match.getT2_score());
                    holder.resultText.setText(match.getResult());
                }
                holder.team1Key.setText(match.getT1_key());
                holder.team2Key.setText(match.getT2_key());
                holder.resultText.setSelected(true);
                String t1_flag = match.getT1_flag_v2();
                // Flags come from the v2 fields; t1_flag and t2_flag are not read here.
                loadFlag(holder.team1Flag, t1_flag);
                String t2_flag = match.getT2_flag_v2();
                loadFlag(holder.team2Flag, t2_flag);
                holder.eventTitle.setTag(position);
                String tableUrl = match.getTable();
                String scheduleUrl = match.getSchedule();
                String reportUrl = match.getReport();
                MethodRecorder.i(13774);
                boolean tableEmpty = TextUtils.isEmpty(tableUrl);
                boolean scheduleEmpty = TextUtils.isEmpty(scheduleUrl);
                boolean reportEmpty = TextUtils.isEmpty(reportUrl);
                View linksLayout = holder.linksLayout;
                // With no link at all the whole links row is hidden, and the individual link views
                // are left as they were.
                if (tableEmpty && scheduleEmpty && reportEmpty) {
                    linksLayout.setVisibility(View.GONE);
                    MethodRecorder.o(13774);
                } else {
                    linksLayout.setVisibility(View.VISIBLE);
                    TextView tableText = holder.tableLink;
                    TextView reportText = holder.reportLink;
                    TextView scheduleText = holder.scheduleLink;
                    // Order matters. A branch may hide other links, and a later branch shows its
                    // own link again through bindLink. So each view's final state
                    // is set by the last branch that touches it.
                    if (!tableEmpty) {
                        // Example: with table and report set and schedule empty, this branch shows
                        // table and hides schedule and report. The schedule branch is skipped, and
                        // the report branch shows report again and hides schedule. In each of the
                        // seven non-empty combinations, exactly the links that have URLs end up
                        // visible.
                        bindLink(tableText, tableUrl, "Table");
                        scheduleText.setVisibility(View.GONE);
                        reportText.setVisibility(View.GONE);
                    }
                    if (!scheduleEmpty) {
                        bindLink(scheduleText, scheduleUrl, "Schedule");
                        reportText.setVisibility(View.GONE);
                        if (tableEmpty) {
                            tableText.setVisibility(View.GONE);
                        }
                    }
                    if (!reportEmpty) {
                        bindLink(reportText, reportUrl, "Report");
                        if (TextUtils.isEmpty(tableUrl)) {
                            tableText.setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(scheduleUrl)) {
                            scheduleText.setVisibility(View.GONE);
                        }
                    }
                    // Spacing of the middle link. The margin comes from the row's first params when
                    // they carry margins, otherwise from a dimension. With one neighbour, schedule
                    // takes weight 1 and gets the margin only on that neighbour's side: left after
                    // table, right before report. With no neighbour it takes weight 1 and no
                    // margin. With both neighbours it wraps its content with the margin on each
                    // side.
                    if (!scheduleEmpty) {
                        LinearLayout.LayoutParams layoutParams;
                        int horizontalPadding;
                        ViewGroup.LayoutParams existingParams = scheduleText.getLayoutParams();
                        if (existingParams instanceof ViewGroup.MarginLayoutParams) {
                            // The layout's original left margin is cached in a view tag on first
                            // bind, because this block replaces the params below. Reading
                            // leftMargin on a recycled view would otherwise return a margin set
                            // for an earlier row, possibly zero. The replacement LinearLayout
                            // params are margin params too, so later binds on this view always
                            // take this cached path.
                            Object savedPadding = scheduleText.getTag(R.id.text_of_schedule);
                            if (!(savedPadding instanceof Integer)) {
                                savedPadding = ((ViewGroup.MarginLayoutParams) existingParams).leftMargin;
                                scheduleText.setTag(R.id.text_of_schedule, savedPadding);
                            }
                            horizontalPadding = (Integer) savedPadding;
                        } else {
                            horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.allscores_widget_list_r_p_l_pad);
                        }
                        if (tableEmpty || reportEmpty) {
                            // Example with a cached margin of 12: table plus schedule gives width
                            // 0, weight 1, left margin 12 and right margin 0. Schedule alone gives
                            // weight 1 and no margins.
                            layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                            if (!tableEmpty) {
                                layoutParams.leftMargin = horizontalPadding;
                            } else if (!reportEmpty) {
                                layoutParams.rightMargin = horizontalPadding;
                            }
                        } else {
                            layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            layoutParams.leftMargin = horizontalPadding;
                            layoutParams.rightMargin = horizontalPadding;
                        }
                        // Params are replaced on every bind that has a schedule link, so margins
                        // from an earlier row's combination never carry over.
                        scheduleText.setLayoutParams(layoutParams);
                    }
                    MethodRecorder.o(13774);
                }
                // A new listener is set on each bind so a recycled row reports its current
                // position, not the one it was first built for.
                View.OnClickListener listener = new ScoreClickListener(this, position, 0);
                holder.mainLayout.setOnClickListener(listener);
                MethodRecorder.o(13772);
            }
        } else {
            MethodRecorder.o(13772);
        }
        MethodRecorder.o(13769);
        // Returns the inflated or recycled row whether or not a match was bound to it.
        return convertView;
    }
}
