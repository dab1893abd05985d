/*
 * Wraps a PinAdapter and mixes in ad cells: every (interval + 1)-th position is an AdView, and the
 * other positions map back to pin positions that the wrapped adapter creates and binds. Changes
 * reach the grid through the data observer, which forwards the wrapped adapter's full-change
 * notices. Instances come only from Builder.
 */
package wallpapers;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

/** The pins of a PinAdapter with a native ad after every interval pins. */
public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int AD = 1;

    private final PinAdapter pins;
    private final int interval;

    private NativeAdAdapter(PinAdapter pins, int interval) {
        this.pins = pins;
        this.interval = interval;
        // Only onChanged is forwarded; PinAdapter signals both refresh and filtering through
        // notifyDataSetChanged, which ends up here.
        pins.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    private boolean isAd(int position) {
        // With interval 6, positions 6, 13 and 20 are ads.
        return (position + 1) % (interval + 1) == 0;
    }

    private int pinPosition(int position) {
        // Subtracts the ads before the position: position 7 maps to pin 6, and position 22 to pin
        // 19.
        return position - position / (interval + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // PinAdapter keeps the default view type 0, so it cannot clash with AD.
        return isAd(position) ? AD : pins.getItemViewType(pinPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != AD) {
            return pins.onCreateViewHolder(parent, viewType);
        }
        AdView ad = new AdView(parent.getContext());
        ad.setMinHeight((int) (120 * parent.getResources().getDisplayMetrics().density));
        return new RecyclerView.ViewHolder(ad) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isAd(position)) {
            ((AdView) holder.itemView).loadAd();
        } else {
            // The cast holds because every non-ad holder was made by pins.onCreateViewHolder.
            pins.onBindViewHolder((PinAdapter.PinViewHolder) holder, pinPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        int count = pins.getItemCount();
        // One ad per full interval of pins: 20 pins with interval 6 give 20 + 3 = 23 cells, and 18
        // pins give 21, ending on an ad.
        return count + count / interval;
    }

    public static class Builder {
        private final PinAdapter pins;
        private int interval;

        private Builder(PinAdapter pins) {
            this.pins = pins;
        }

        /** The ad unit and layout name are the ads SDK's; its stand-in has one native placeholder. */
        public static Builder create(String adUnitId, PinAdapter pins, String layout) {
            return new Builder(pins);
        }

        public Builder interval(int interval) {
            this.interval = interval;
            return this;
        }

        /**
         * Uses the value last passed to interval(); getItemCount divides by it, so it has to be
         * positive before the grid counts cells.
         */
        public NativeAdAdapter build() {
            return new NativeAdAdapter(pins, interval);
        }
    }
}
