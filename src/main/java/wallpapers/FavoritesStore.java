/*
 * Keeps favourite pins as one JSON array string under "pins" in the "favorites" preferences and
 * turns it back into Pin objects. Each call rereads the stored string, so separate FavoritesStore
 * instances see the same data and the object holds no state.
 */
package wallpapers;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The favourite pins, kept in SharedPreferences in the order saved. */
public class FavoritesStore {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "[]", and a stored string that is not a JSON array also gives an
     * empty array, so callers always get an array.
     */
    private static JSONArray saved(Context context) {
        try {
            return new JSONArray(preferences(context).getString("pins", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public List<Pin> getFavorites(Context context) {
        JSONArray saved = saved(context);
        List<Pin> favorites = new ArrayList<>();
        for (int i = 0; i < saved.length(); i++) {
            JSONObject pin = saved.optJSONObject(i);
            // The opt getters give 0 or "" for a missing key instead of throwing.
            favorites.add(new Pin(pin.optInt("id"), pin.optString("imageUrl"), pin.optString("title")));
        }
        return favorites;
    }

    /** Saves the pin unless a pin with its id is saved already. */
    public void addFavorite(Context context, Pin pin) {
        // A linear scan over the stored ids; saving a pin twice leaves one entry, in the place of
        // its first save.
        JSONArray saved = saved(context);
        for (int i = 0; i < saved.length(); i++) {
            if (saved.optJSONObject(i).optInt("id") == pin.getId()) {
                return;
            }
        }
        try {
            saved.put(new JSONObject().put("id", pin.getId()).put("imageUrl", pin.getImageUrl()).put("title", pin.getTitle()));
        } catch (JSONException e) {
            return;
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getFavorites already sees the pin.
        preferences(context).edit().putString("pins", saved.toString()).apply();
    }
}
