/*
 * Feeds a RecyclerView from a list of AdItem rows, each shown either as a song entry or as an ad
 * slot inside one shared item layout. onCreateViewHolder inflates that layout into a
 * MainViewHolder, and onBindViewHolder passes it to bindMainItem. That method shows at most one of
 * three panels: the song content, a promoted MoreApp, or an AdMob AdView. Binding writes state
 * back into the AdItem, namely its background index and its ad-requested flag, so later binds of
 * the same item reuse those values. Clicks on a song row or a promoted app are forwarded, as the
 * adapter position, to the OnItemClickListener given to the constructor.
 */
package com.dalridex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalridex.models.AdItem;
import com.dalridex.models.MoreApp;
import com.dalridex.helper.MyApplication;
import com.dalridex.helper.SimpleRatingBar;

import iphone.ringtones.download.R;

import java.util.ArrayList;
import java.util.Random;

public class MainAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Rows in display order. The adapter reads and changes these items but does not add or remove
     * them, so getItemCount is simply the list's size.
     */
    private ArrayList<AdItem> items;
    /**
     * May be null, and each click handler checks it before calling.
     */
    private OnItemClickListener listener;

    Random random = new Random();

    public MainAdapter(Context context, ArrayList<AdItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row, song or ad, uses the same layout.
        return createMainViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces MainViewHolder.
        bindMainItem((MainViewHolder) holder, position);
    }

    /**
     * Holds the three sibling panels of one row and the widgets inside them. Binding only toggles
     * their visibility, so a recycled holder keeps the previous row's panel state until it is
     * bound again.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout masterParentView;
        private RelativeLayout contentView;
        private RelativeLayout localAdsView;

        private RelativeLayout paidAdsView;

        private LinearLayout iconLayout;
        private TextView songNameEnglish;
        private TextView songNameLocal;

        private ImageView appIcon;
        TextView appTitle;
        TextView appDownloads;
        TextView appReviews;
        TextView appCategory;
        TextView appContains;
        private SimpleRatingBar appRating;
        Button actionButton;


        public MainViewHolder(View view) {
            super(view);

            this.masterParentView = (RelativeLayout) view.findViewById(R.id.master_parent_view);
            this.contentView = (RelativeLayout) view.findViewById(R.id.content_view);
            this.localAdsView = (RelativeLayout) view.findViewById(R.id.local_ADs_view);
            this.paidAdsView = (RelativeLayout) view.findViewById(R.id.paid_ADs_view);

            this.iconLayout = (LinearLayout) view.findViewById(R.id.icon);
            this.songNameEnglish = (TextView) view.findViewById(R.id.song_name_english);
            this.songNameLocal = (TextView) view.findViewById(R.id.song_name_local);

            this.appIcon = (ImageView) view.findViewById(R.id.app_icon);
            this.appTitle = (TextView) view.findViewById(R.id.app_title);
            this.appDownloads = (TextView) view.findViewById(R.id.app_downloads);
            this.appReviews = (TextView) view.findViewById(R.id.app_reviews);
            this.appCategory = (TextView) view.findViewById(R.id.app_category);
            this.appContains = (TextView) view.findViewById(R.id.app_contains);
            this.appRating = (SimpleRatingBar) view.findViewById(R.id.app_rating);
            this.actionButton = (Button) view.findViewById(R.id.action_btn);
        }
    }

    public void bindMainItem(final MainViewHolder holder, int pos) {

        // The position comes from holder.getAdapterPosition(), and the click listeners below
        // capture it at bind time.
        final int position = holder.getAdapterPosition();

        // isSong picks the branch: songs show the content panel, and every other item is treated
        // as an ad slot.
        if (items.get(position).isSong()) {

            AdItem item = items.get(position);

            int index;
            // -1 marks an item with no colour yet. The first bind fixes it as position % 4 and
            // stores it on the item, so the colour stays with the item even if it later sits at
            // another position. Example: an item first bound at position 6 gets 6 % 4 = 2 and
            // keeps icon_background_3.
            if (item.getBackgroundIndex() == -1) {
                index = position % 4;
                item.setBackgroundIndex(index);
            } else {
                index = item.getBackgroundIndex();
            }

            // Indexes 0–3 map to the four icon backgrounds. A stored value outside that range
            // matches none of these checks and leaves whatever background the holder already had.
            if (index == 0) {
                holder.iconLayout.setBackgroundResource(R.drawable.icon_background_1);
            }

            if (index == 1) {
                holder.iconLayout.setBackgroundResource(R.drawable.icon_background_2);
            }

            if (index == 2) {
                holder.iconLayout.setBackgroundResource(R.drawable.icon_background_3);
            }

            if (index == 3) {
                holder.iconLayout.setBackgroundResource(R.drawable.icon_background_4);
            }

            // Both ad panels are hidden explicitly because a recycled holder may have shown one
            // for an ad row.
            holder.contentView.setVisibility(View.VISIBLE);
            holder.localAdsView.setVisibility(View.GONE);
            holder.paidAdsView.setVisibility(View.GONE);

            holder.songNameEnglish.setText(item.getEnglishName());
            holder.songNameLocal.setText(item.getLocalName());

            // The listener receives the position captured above, not the item itself.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        } else {

            holder.contentView.setVisibility(View.GONE);

            // Either value may be null, and the branches below check each one before use.
            final AdView adDetails = items.get(position).getAdView();
            final MoreApp adApp = items.get(position).getMoreApp();

            boolean keepLocal;

            if ("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" != null && "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX".length() > 0) {
                // && binds tighter than ||, so keepLocal is true when the row has no AdView, or
                // when its ad was never requested and the device is offline. Example: never
                // requested and offline gives true. Already requested but offline gives false, so
                // the requested AdView is shown again.
                keepLocal = !items.get(position).isAdRequested() && !MyApplication.getInstance().isNetworkConnected()
                        || adDetails == null;
            } else {
                // No valid ad unit ID
                keepLocal = true;
            }

            if (keepLocal) {

                // Show a promoted app instead of a banner

                holder.paidAdsView.setVisibility(View.GONE);

                // With no promoted app either, all three panels end up hidden.
                if (adApp == null) {

                    holder.localAdsView.setVisibility(View.GONE);
                } else {

                    holder.localAdsView.setVisibility(View.VISIBLE);

                    holder.appTitle.setText(adApp.getTitle());
                    // These format strings take the app's values as arguments, and reviews_x gets
                    // both the star value and the review count.
                    holder.appDownloads.setText(context.getResources().getString(R.string.downloads_x, adApp.getDownloads()));
                    holder.appRating.setRating(adApp.getStars());
                    holder.appReviews.setText(context.getResources().getString(R.string.reviews_x, adApp.getStars(), adApp.getReviews()));
                    holder.appCategory.setText(context.getResources().getString(R.string.category_x, adApp.getCategory()));
                    holder.appContains.setText(context.getResources().getString(R.string.contains_x, adApp.getContains()));
                    // isInstalled switches both the label and the background between open and
                    // install.
                    holder.actionButton.setText(context.getResources().getString(adApp.isInstalled() ? R.string.open : R.string.install));
                    holder.actionButton.setBackgroundResource(adApp.isInstalled() ? R.drawable.button_background_app_open : R.drawable.button_background_app_install);

                    // Picasso loads the icon asynchronously into appIcon.
                    Picasso.with(context)
                            .load(adApp.getImage())
                            .into(holder.appIcon);

                    // The icon and the action button report the same position. Telling a song
                    // click from an app click is left to the listener, which can look the item up
                    // by that position.
                    holder.appIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onItemClick(position);
                            }
                        }
                    });

                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onItemClick(position);
                            }
                        }
                    });
                }

            } else {

                // Show the AdMob banner

                holder.localAdsView.setVisibility(View.GONE);

                if (adDetails == null) {

                    holder.paidAdsView.setVisibility(View.GONE);
                } else {

                    holder.paidAdsView.setVisibility(View.VISIBLE);

                    // A recycled holder may still hold another row's banner, so the panel is
                    // emptied first. A view can have only one parent. The AdView may still sit in
                    // a holder recycled for another row, and addView would then throw
                    // IllegalStateException.
                    holder.paidAdsView.removeAllViews();
                    if (adDetails.getParent() != null) {
                        ((ViewGroup) adDetails.getParent()).removeView(adDetails);
                    }

                    // The item's flag makes loadAd run at most once per AdItem, and later binds
                    // only reattach the same AdView. Setting the flag also changes keepLocal
                    // above: once an ad is requested, losing the network no longer swaps the
                    // banner for a promoted app.
                    if (!items.get(position).isAdRequested()) {
                        items.get(position).setAdRequested(true);
                        adDetails.loadAd(new AdRequest.Builder().build());
                    }

                    // The AdView is attached only after it has been detached from any previous
                    // parent above.
                    holder.paidAdsView.addView(adDetails);
                }
            }
        }
    }

    public MainViewHolder createMainViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself. parent is
        // still passed so the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_activity_item_list, parent, false);
        return new MainViewHolder(view);
    }

    public interface OnItemClickListener {
        /**
         * pos is the adapter position captured when the row was bound.
         */
        void onItemClick(int pos);
    }

}
