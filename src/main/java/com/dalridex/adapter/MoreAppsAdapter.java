/*
 * Shows a list of MoreApp entries in a RecyclerView, one more_apps_item_list row per app.
 * onCreateViewHolder builds an AppViewHolder and onBindViewHolder hands it to bindAppItem. That
 * method fills in the title, download count, rating, reviews, category, contents, install state
 * and icon. Taps on the icon or the action button are reported, as the row's adapter position, to
 * the OnAppClickListener passed to the constructor.
 */
package com.dalridex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalridex.models.MoreApp;
import com.dalridex.helper.SimpleRatingBar;

import iphone.ringtones.download.R;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter {

    /**
     * The list is held, not copied, and getItemCount reflects its current size. Changes to it
     * therefore need the matching RecyclerView notify call.
     */
    private List<MoreApp> apps;
    private Context context;
    /**
     * May be null, and the click handlers check it before each call.
     */
    private OnAppClickListener listener;

    public MoreAppsAdapter(Context context, List<MoreApp> apps, OnAppClickListener listener) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout and the cast in onBindViewHolder
        // always holds.
        return createAppViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAppItem((AppViewHolder) holder, position);
    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        private ImageView appIcon;
        private TextView appTitle;
        private TextView appDownloads;
        private TextView appReviews;
        private TextView appCategory;
        private TextView appContains;
        private SimpleRatingBar appRating;
        private TextView actionButton;


        AppViewHolder(View view) {
            super(view);
            this.appIcon = (ImageView) view.findViewById(R.id.app_icon);
            this.appTitle = (TextView) view.findViewById(R.id.app_title);
            this.appDownloads = (TextView) view.findViewById(R.id.app_downloads);
            this.appReviews = (TextView) view.findViewById(R.id.app_reviews);
            this.appCategory = (TextView) view.findViewById(R.id.app_category);
            this.appContains = (TextView) view.findViewById(R.id.app_contains);
            this.appRating = (SimpleRatingBar) view.findViewById(R.id.app_rating);
            // The view is cast as TextView, so the layout may use a Button or any other TextView
            // subclass for action_btn.
            this.actionButton = (TextView) view.findViewById(R.id.action_btn);
        }

    }

    public void bindAppItem(AppViewHolder holder, int pos) {
        // The row index is read from holder.getAdapterPosition() rather than pos. The click
        // listeners capture it at bind time, so a moved row must be rebound to report its new index.
        final int position = holder.getAdapterPosition();
        MoreApp item = apps.get(position);

        holder.appTitle.setText(item.getTitle());
        // downloads_x, reviews_x, category_x and contains_x are format strings filled with the
        // app's values. reviews_x takes both the star value and the review count.
        holder.appDownloads.setText(context.getResources().getString(R.string.downloads_x, item.getDownloads()));
        // setRating receives the same star value that is printed in the reviews text.
        holder.appRating.setRating(item.getStars());
        holder.appReviews.setText(context.getResources().getString(R.string.reviews_x, item.getStars(), item.getReviews()));
        holder.appCategory.setText(context.getResources().getString(R.string.category_x, item.getCategory()));
        holder.appContains.setText(context.getResources().getString(R.string.contains_x, item.getContains()));
        // isInstalled picks the open label and background; otherwise install is shown.
        holder.actionButton.setText(context.getResources().getString(item.isInstalled() ? R.string.open : R.string.install));
        holder.actionButton.setBackgroundResource(item.isInstalled() ? R.drawable.button_background_app_open : R.drawable.button_background_app_install);

        // Picasso fetches the image asynchronously into appIcon.
        Picasso.with(context)
                .load(item.getImage())
                .into(holder.appIcon);

        // The icon and the button report the same captured position.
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

    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_apps_item_list, parent, false);
        return new AppViewHolder(view);
    }

    public interface OnAppClickListener {
        /**
         * pos is the adapter position captured at bind time.
         */
        void onItemClick(int pos);
    }

}
