package com.mi.globalminusscreen.service.cricket.allscores;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one allscores_list_item row, looked up once by CricketScoresAdapter and kept in the
 * row's tag.
 */
public final class MatchViewHolder {
    public View mainLayout;
    public ImageView statusIcon;
    public TextView eventTitle;
    public TextView team1Key;
    public TextView team1Score;
    public TextView team2Key;
    public TextView team2Score;
    public TextView resultText;
    public ImageView team1Flag;
    public ImageView team2Flag;
    public View linksLayout;
    public TextView tableLink;
    public TextView scheduleLink;
    public TextView reportLink;
}
