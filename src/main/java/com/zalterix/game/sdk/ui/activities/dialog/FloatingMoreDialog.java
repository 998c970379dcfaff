/*
 * Shows a floating panel of games taken from a ProductList, laid out in a four-column grid, and
 * opens an entry's link with an ACTION_VIEW intent when its icon is tapped. The constructor keeps
 * the context as an Activity along with the item list. The setupContent override inflates the
 * layout, wires the close button and attaches the adapter. The inner adapter and view holder read
 * the outer activity and games fields directly. When the dialog is dismissed, onDialogDismissed
 * forwards the event to the optional DismissListener.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.ProductInfo;
import com.zalterix.game.sdk.data.ProductList;
import com.zalterix.game.sdk.ui.widgets.FloatWindowDialog;

import java.util.List;

public class FloatingMoreDialog extends FloatWindowDialog {
    public Activity activity;
    public List<ProductInfo> games;
    public ImageView closeButton;
    public RecyclerView gameList;
    public MoreGameAdapter adapter;
    public DismissListener dismissListener;

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public interface DismissListener {
        void onDismissed();
    }

    public FloatingMoreDialog(Context context, ProductList productList) {
        super(context);
        // The cast throws ClassCastException unless the context is an Activity; this activity is
        // reused for resource lookups, Picasso loading and starting the link intent.
        activity = (Activity)context;
        // The adapter indexes into this list for both getItemCount and binding, so the grid shows
        // whatever the list holds when it lays out.
        this.games = productList.getItems();
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView titleText;

        public GameViewHolder(View itemView) {
            super(itemView);
            // View IDs are resolved by name at runtime through ResourceUtils instead of generated
            // R constants.
            icon = (ImageView) itemView.findViewById(ResourceUtils.getResourceID(activity, "R.id.yxt_iv_more_icon"));
            titleText = (TextView) itemView.findViewById(ResourceUtils.getResourceID(activity, "R.id.yxt_tv_more_name"));
        }
    }

    public class MoreGameAdapter extends RecyclerView.Adapter<GameViewHolder> {

        @Override
        public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied against the RecyclerView.
            View v = View.inflate(activity, ResourceUtils.getResourceID(activity, "R.layout.yxt_floating_more_item"), null);
            return new GameViewHolder(v);
        }

        @Override
        public void onBindViewHolder(GameViewHolder holder, int position) {
            final ProductInfo info = games.get(position);
            // The subtitle string is used as the image URL; when it is empty, no load is started
            // for this holder.
            if (!info.getSubtitle().isEmpty()) {
                // A failed load shows plain white, and noFade makes the image appear without a
                // fade-in.
                Picasso.with(activity).load(info.getSubtitle()).error(android.R.color.white).noFade().into(holder.icon);
            }
            holder.titleText.setText(info.getIcon());
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title string is parsed as the target URI; startActivity throws
                    // ActivityNotFoundException if nothing on the device handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getTitle()));
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return games.size();
        }

    }

    @Override
    public void setupContent() {
        if (GlobalConfig.getInstance().isOrientationLandscape()) {
            this.position = "left";
        } else {
            this.position = "left";
        }
        // The content view must be set before any findViewById call below, or those lookups return
        // null.
        setContentView(ResourceUtils.getResourceID(getContext(), "R.layout.yxt_floating_more_view"));

        // assign view objects.
        closeButton = (ImageView) findViewById(ResourceUtils.getResourceID(getContext(), "R.id.yxt_iv_floating_back"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gameList = (RecyclerView) findViewById(ResourceUtils.getResourceID(getContext(), "R.id.yxt_ry_more_game"));
        adapter = new MoreGameAdapter();
        gameList.setAdapter(adapter);
        // Four columns per row: for example, 10 games fill rows of 4, 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        gameList.setLayoutManager(layoutManager);
    }

    @Override
    public void onDialogDismissed() {
        // The listener is optional and may be null.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }
}
