/*
 * Binds a list of deliveries to RecyclerView rows built from the item_order layout.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up its views once. onBindViewHolder
 * then fills those views from the Livraison at the given position and its course: the photo via
 * Glide, the client name, the order number, the price, a coloured status label, the pickup place
 * with its date and time, and the destination. The adapter keeps the caller's list and context,
 * and getItemCount reads the list's size on each call.
 */
package net.elnelix.dexpress.delivery.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import net.elnelix.dexpress.delivery.R;
import net.elnelix.dexpress.delivery.business.glideModule.GlideApp;
import net.elnelix.dexpress.delivery.custom.CustomTextViewBold;
import net.elnelix.dexpress.delivery.custom.CustomTextViewRegular;
import net.elnelix.dexpress.delivery.data.Livraison;

public class LivraisonsAdapter extends RecyclerView.Adapter<LivraisonsAdapter.MyViewHolder> {
    /**
     * Used both to start Glide requests and to read colours and strings during binding.
     */
    Context context;
    /**
     * This is the caller's own list, not a copy, so after changing it the caller must notify the
     * adapter to keep the row count and contents in step.
     */
    private List<Livraison> livraisons;

    public LivraisonsAdapter(Context ctx, List<Livraison> livraisons) {
        this.livraisons = livraisons;
        this.context = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params be resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new MyViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Livraison livraison = livraisons.get(position);

        //picture banner
        GlideApp.with(context)
                .load(livraison.getCourse().getPhoto())
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.background_shape_grey)
                .error(R.drawable.background_shape_grey)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide go on to show the error drawable after the
                    // failure is logged.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    // Returning false lets Glide set the loaded drawable into holder.picture as
                    // usual.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(holder.picture);

        holder.service_title.setText(livraison.getCourse().getClient());
        // The order number is the course id with a fixed prefix, e.g. idcourse 42 shows "CMD-42".
        holder.order_id.setText("CMD-" + livraison.getIdcourse());
        // Only a price written in digits, with or without decimals, and above zero is shown; any
        // other (null, empty, zero) is hidden instead of showing "0 FCFA".
        if (livraison.getPrix() != null && livraison.getPrix().matches("\\d+(\\.\\d+)?") && Double.parseDouble(livraison.getPrix()) > 0) {
            holder.order_price.setText(livraison.getPrix() + " FCFA");
            holder.order_price.setVisibility(View.VISIBLE);
        } else
            holder.order_price.setVisibility(View.GONE);
        // Each statut from 0 to 5 sets its own label and colour. Of these, only 3 ("Traitement en
        // cours") shows the action row; every other one hides it. Statuts 2 and 4 share the blue
        // colour, and 3 and 5 share deep orange.
        if (livraison.getCourse().getStatut() == 0) {
            holder.order_statut.setText("Demande annulée");
            holder.order_statut.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.linearActions.setVisibility(View.GONE);
        } else if (livraison.getCourse().getStatut() == 1) {
            holder.order_statut.setText("Colis livré");
            holder.order_statut.setTextColor(context.getResources().getColor(R.color.md_green_800));
            holder.linearActions.setVisibility(View.GONE);
        } else if (livraison.getCourse().getStatut() == 2) {
            holder.order_statut.setText("Demande en attente");
            holder.order_statut.setTextColor(context.getResources().getColor(R.color.md_blue_800));
            holder.linearActions.setVisibility(View.GONE);
        } else if (livraison.getCourse().getStatut() == 3) {
            holder.order_statut.setText("Traitement en cours");
            holder.order_statut.setTextColor(context.getResources().getColor(R.color.md_deep_orange_800));
            holder.linearActions.setVisibility(View.VISIBLE);
        } else if (livraison.getCourse().getStatut() == 4) {
            holder.order_statut.setText("Colis non livré");
            holder.order_statut.setTextColor(context.getResources().getColor(R.color.md_blue_800));
            holder.linearActions.setVisibility(View.GONE);
        } else if (livraison.getCourse().getStatut() == 5) {
            holder.order_statut.setText("Colis livré et non pris");
            holder.order_statut.setTextColor(context.getResources().getColor(R.color.md_deep_orange_800));
            holder.linearActions.setVisibility(View.GONE);
        }

        // The pickup place is followed by the course_get string, in which every "0" character is
        // replaced by the delivery date. When the time is non-empty, the replacement is the date,
        // " à " and the time; an empty time leaves only the date.
        holder.order_ramassage.setText(livraison.getCourse().getLieu_ramassage() + context.getResources().getString(R.string.course_get)
                .replace("0", livraison.getCourse().getHeure_livraison().isEmpty() ? livraison.getCourse().getDate_livraison() :
                        livraison.getCourse().getDate_livraison() + " à " + livraison.getCourse().getHeure_livraison()));
        // Unlike the pickup line, the destination is shown as-is, with no date or time added.
        holder.order_destination.setText(livraison.getCourse().getLieu_livraison());
    }

    // Return the size of your dataset
    @Override
    public int getItemCount() {
        return livraisons.size();
    }

    /**
     * The class is non-static, so each holder keeps a reference to its enclosing adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextViewBold service_title, order_id, order_price;
        public CustomTextViewRegular order_statut, order_ramassage, order_destination;
        public ImageView picture;
        public LinearLayout linearActions;

        /**
         * The field types must match the view types declared in item_order, or a
         * ClassCastException is thrown here.
         */
        public MyViewHolder(View view) {
            super(view);

            // The lookups run once per inflated row; later rebinds of the recycled row reuse these
            // fields instead of searching the view tree again.
            picture = view.findViewById(R.id.img_item);
            service_title = view.findViewById(R.id.service_title);
            order_id = view.findViewById(R.id.order_id);
            order_price = view.findViewById(R.id.order_price);
            order_statut = view.findViewById(R.id.order_statut);
            order_ramassage = view.findViewById(R.id.order_ramassage);
            order_destination = view.findViewById(R.id.order_destination);
            linearActions = view.findViewById(R.id.linearActions);

        }
    }
}
