/*
 * Feeds a RecyclerView from a list of badges that setBadges replaces in full. Each bind sets the
 * localized title, loads the image from its URL with Picasso, fades the whole cell unless
 * isAchieved is 1, and passes clicks to the listener with the badge that was bound.
 */
package com.selvevel.dashboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.models.Badge;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The account tab's badge grid: each badge's image and title, the ones not yet achieved faded.
 */
public class BadgesGridAdapter extends RecyclerView.Adapter<BadgesGridAdapter.BadgeViewHolder> {

    /**
     * Alpha of a cell whose badge is not achieved; an achieved cell uses 1, fully opaque.
     */
    static final float NOT_ACHIEVED_ALPHA = 0.3f;

    public interface OnBadgeClickListener {
        void onBadgeClick(Badge badge);
    }

    private final Context context;
    private final OnBadgeClickListener listener;
    private List<Badge> badges = new ArrayList<>();

    public BadgesGridAdapter(Context context, OnBadgeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setBadges(List<Badge> badges) {
        // null becomes an empty list, so getItemCount never sees null; the given list is kept as
        // it is, not copied.
        this.badges = badges != null ? badges : new ArrayList<Badge>();
        // Redraws every cell; no per-item change is computed.
        notifyDataSetChanged();
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BadgeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_badge, parent, false));
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, int position) {
        final Badge badge = badges.get(position);
        holder.badgeTitleTextView.setText(badge.getLocalizedTitle(context));
        if (!TextUtils.isEmpty(badge.imageUrl)) {
            Picasso.with(context).load(badge.imageUrl).into(holder.badgeImageView);
        }
        // Only the value 1 counts as achieved, so 0 or 2 both give 0.3; alpha is set on every bind
        // because holders are reused.
        holder.itemView.setAlpha(badge.isAchieved == 1 ? 1f : NOT_ACHIEVED_ALPHA);
        // A new listener on each bind captures the final badge, so a reused holder reports the
        // badge it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBadgeClick(badge);
            }
        });
    }

    @Override
    public int getItemCount() {
        return badges.size();
    }

    public static class BadgeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.badgeImageView)
        ImageView badgeImageView;
        @BindView(R.id.badgeTitleTextView)
        TextView badgeTitleTextView;

        BadgeViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching BadgeViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
