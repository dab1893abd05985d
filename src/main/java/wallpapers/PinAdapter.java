/*
 * Binds Pin objects to grid cells: each cell gets the title, a save control that stores the pin
 * through FavoritesStore, and an image fetched by Volley. The adapter keeps the full list it was
 * given and a separate shown list. The search filter works out a subset on a worker thread and
 * swaps it in on the main thread, while refresh redraws whatever is shown.
 */
package wallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.selvetec.wallpaperzarnizar.R;

import java.util.ArrayList;
import java.util.List;

/** The pins as grid cells: image, title and a control that saves the pin to the favourites. */
public class PinAdapter extends RecyclerView.Adapter<PinAdapter.PinViewHolder> {
    /** One image queue for the application, as each Volley queue starts threads of its own. */
    private static RequestQueue images;
    /**
     * The application context the queue was made with; a new queue is made only when this changes.
     */
    private static Context imagesContext;

    private final Context context;
    private final List<Pin> pins;
    /**
     * Starts as the same list object as pins and is replaced by each filter result, never changed
     * in place.
     */
    private List<Pin> shown;

    public PinAdapter(Context context, List<Pin> pins) {
        this.context = context;
        this.pins = pins;
        this.shown = pins;
    }

    static class PinViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final View save;

        PinViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.pin_image);
            title = itemView.findViewById(R.id.pin_title);
            save = itemView.findViewById(R.id.pin_save);
        }
    }

    @Override
    public PinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PinViewHolder(LayoutInflater.from(context).inflate(R.layout.pin_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PinViewHolder holder, int position) {
        Pin pin = shown.get(position);
        holder.title.setText(pin.getTitle());
        // The listener captures this cell's pin, so when a recycled cell is bound again, the new
        // binding replaces it with the right pin.
        holder.save.setOnClickListener(view -> new FavoritesStore().addFavorite(context, pin));
        ImageView image = holder.image;
        // Clears the previous pin's bitmap and tags the view with the URL that the response has to
        // match.
        image.setImageDrawable(null);
        image.setTag(pin.getImageUrl());
        if (imagesContext != context.getApplicationContext()) {
            imagesContext = context.getApplicationContext();
            images = Volley.newRequestQueue(imagesContext);
        }
        // A maximum width and height of 0 leave the bitmap at full size, and RGB_565 stores two
        // bytes per pixel with no alpha; a failed load leaves the cell empty.
        images.add(new ImageRequest(pin.getImageUrl(), bitmap -> {
            // A recycled cell may show another pin by now.
            if (pin.getImageUrl().equals(image.getTag())) {
                image.setImageBitmap(bitmap);
            }
        }, 0, 0, Bitmap.Config.RGB_565, error -> { }));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    /** Keeps the pins whose title holds the query; titles are lower case. */
    public Filter getSearchFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Only the query is lowercased, so "NIGHT" matches "city lights at night"; an
                // empty query keeps every pin.
                String query = constraint.toString().toLowerCase();
                List<Pin> found = new ArrayList<>();
                // Iterates over a copy because this runs on the filter's worker thread.
                for (Pin pin : new ArrayList<>(pins)) {
                    if (pin.getTitle().contains(query)) {
                        found.add(pin);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after filtering and replaces the shown list with the
                // result.
                shown = (List<Pin>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
