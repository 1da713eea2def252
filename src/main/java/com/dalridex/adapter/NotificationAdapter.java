/*
 * Binds push notifications into a drag-to-reorder list built on DragItemAdapter, whose item list
 * holds pairs of a Long key and a PushNotification. The constructor stores the layout, drag-handle
 * and long-press settings that every NotificationViewHolder needs, then hands the list to the base
 * class. bindNotificationItem runs the base binding, then fills in the title and message, an
 * optional icon and image loaded with Picasso, and an optional link button. Link taps call openUrl
 * on the ActivityNotifications that created the adapter. getUniqueItemId gives each row its key as
 * a stable id.
 */
package com.dalridex.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalridex.activities.ActivityNotifications;
import com.dalridex.models.PushNotification;
import com.woxthebox.draglistview.DragItemAdapter;

import iphone.ringtones.download.R;

import java.util.ArrayList;

public class NotificationAdapter extends DragItemAdapter<Pair<Long, PushNotification>, com.dalridex.adapter.NotificationAdapter.NotificationViewHolder> {

    private Context context;
    /**
     * Layout resource inflated for every row, chosen by the caller rather than fixed here.
     */
    private int layoutId;
    private boolean dragOnLongPress;
    private int dragHandleId;
    private ActivityNotifications activity;

    public NotificationAdapter(Context context, ArrayList<Pair<Long, PushNotification>> itemList, int layoutId, int dragHandleId, boolean dragOnLongPress) {
        this.context = context;
        // The context must be an ActivityNotifications, or this cast throws ClassCastException.
        // The same object is later used to open notification links.
        activity = (ActivityNotifications)context;
        this.layoutId = layoutId;
        this.dragHandleId = dragHandleId;
        this.dragOnLongPress = dragOnLongPress;
        // Stable ids are turned on before the list is set. Each row's id comes from getUniqueItemId.
        setHasStableIds(true);
        setItemList(itemList);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNotificationViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        bindNotificationItem(holder, position);
    }

    class NotificationViewHolder extends DragItemAdapter.ViewHolder {

        private RelativeLayout itemLayout;
        private ImageView icon;
        private TextView title;
        private TextView message;
        Button extraUrlButton;
        private ImageView imageView;


        NotificationViewHolder(View view) {
            // The drag handle id and long-press flag come from the enclosing adapter, so they must
            // be set before any holder is created, as the constructor does.
            super(view, dragHandleId, dragOnLongPress);

            this.itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
            this.icon = (ImageView) view.findViewById(R.id.icon);
            this.title = (TextView) view.findViewById(R.id.title);
            this.message = (TextView) view.findViewById(R.id.message);
            this.extraUrlButton = (Button) view.findViewById(R.id.extra_url);
            this.imageView = (ImageView) view.findViewById(R.id.image_view);
        }

    }

    public void bindNotificationItem(NotificationViewHolder holder, final int pos) {
        final int position = holder.getAdapterPosition();
        // The base DragItemAdapter binding runs first, with the same adapter position used below.
        super.onBindViewHolder(holder, position);
        // The tag holds the whole key–notification pair for this row.
        holder.itemView.setTag(mItemList.get(position));

        final PushNotification notification = mItemList.get(position).second;
        // assert only checks when assertions are enabled. Otherwise a null notification fails at
        // getTitle below.
        assert notification != null;
        
        holder.title.setText(notification.getTitle());
        holder.message.setText(notification.getMessage());

        // getIcon, getImage and getUrl must be non-null: an empty string means absent, and
        // length() on null would throw. The icon is resized to 80×80 pixels and falls back to the
        // default icon while loading and on error.
        if (notification.getIcon().length() > 0) {
            Picasso.with(context)
                    .load(notification.getIcon())
                    .placeholder(R.drawable.icon_notification)
                    .error(R.drawable.icon_notification)
                    .resize(80, 80)
                    .into(holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.icon_notification);
        }

        // Without an image the view is set to GONE, so it takes no space in the row.
        if (notification.getImage().length() > 0) {

            holder.imageView.setVisibility(View.VISIBLE);

            Picasso.with(context)
                    .load(notification.getImage())
                    .placeholder(R.drawable.background_notification_placeholder)
                    .error(R.drawable.background_notification_placeholder)
                    .into(holder.imageView);

        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        if (notification.getUrl().length() > 0) {

            holder.extraUrlButton.setVisibility(View.VISIBLE);

            // The button keeps its label text, and an UnderlineSpan from 0 to its length makes the
            // whole label look like a link.
            SpannableString content = new SpannableString(holder.extraUrlButton.getText());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            holder.extraUrlButton.setText(content);

            holder.extraUrlButton.setOnClickListener(new View.OnClickListener() {

                // The title and url are copied into the listener when it is created at bind time.
                String title = notification.getTitle();
                String url = notification.getUrl();

                @Override
                public void onClick(View v) {
                    activity.openUrl(title, url);
                }
            });

            // The image opens the same link as the button, but only when the image is shown.
            if (holder.imageView.getVisibility() == View.VISIBLE) {
                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    String title = notification.getTitle();
                    String url = notification.getUrl();

                    @Override
                    public void onClick(View v) {
                        activity.openUrl(title, url);
                    }
                });
            }

        } else {
            holder.extraUrlButton.setVisibility(View.GONE);
            // A recycled holder may still carry another notification's link on its image.
            holder.imageView.setOnClickListener(null);
        }
    }


    @Override
    public long getUniqueItemId(int position) {
        Pair<Long, PushNotification> pair = mItemList.get(position);
        // The key becomes the stable id. A null pair or null key gives 0, so every such row shares
        // id 0.
        return pair != null && pair.first != null ? pair.first : 0;
    }

    public NotificationViewHolder createNotificationViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout id given to the constructor, with attachToRoot false since the list
        // attaches row views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new NotificationViewHolder(view);
    }

}
