// Stand-in for AndroidX RecyclerView: a framework GridView that shows a RecyclerView.Adapter's items,
// creating a ViewHolder per view type and binding it to each position.
package androidx.recyclerview.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        // Only the span count is read and becomes the grid's column count; the real RecyclerView
        // lets any LayoutManager lay out its children.
        setNumColumns(layoutManager.spanCount);
    }

    public void setAdapter(Adapter adapter) {
        BaseAdapter items = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                int type = adapter.getItemViewType(position);
                // The holder is kept in the item view's tag, so an adapter's own setTag on
                // itemView is overwritten, unlike the real RecyclerView.
                ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
                if (holder == null || holder.viewType != type) {
                    holder = adapter.onCreateViewHolder(parent, type);
                    holder.viewType = type;
                    holder.itemView.setTag(holder);
                }
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                items.notifyDataSetChanged();
            }
        });
        super.setAdapter(items);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final DataSetObservable observers = new DataSetObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            observers.notifyChanged();
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.registerObserver(observer);
        }
    }

    public abstract static class AdapterDataObserver extends DataSetObserver {
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
