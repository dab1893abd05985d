package wallpapers;

import android.content.Context;

import java.util.List;

/** The saved pins as the grid, in the cells of PinAdapter. */
public class FavoritesAdapter extends PinAdapter {
    public FavoritesAdapter(List<Pin> favorites, Context context) {
        super(context, favorites);
    }
}
