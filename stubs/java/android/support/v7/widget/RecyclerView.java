// Stand-in for the support library's RecyclerView: a ListView whose rows come from a RecyclerView.Adapter.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are always one vertical list. Item-touch listeners see every touch event first; one that
 * intercepts gets the rest of the gesture and the rows get a cancel.
 */
public class RecyclerView extends ListView {

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position this holder was last bound to. */
        public int d() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private BaseAdapter host;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public void notifyDataSetChanged() {
            if (host != null) {
                host.notifyDataSetChanged();
            }
        }

        /** The same as notifyDataSetChanged. */
        public void c() {
            notifyDataSetChanged();
        }
    }

    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private OnItemTouchListener activeListener;
    private Adapter<?> rowsAdapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(0));
    }

    public void setAdapter(final Adapter<?> adapter) {
        @SuppressWarnings("unchecked")
        final Adapter<ViewHolder> rows = (Adapter<ViewHolder>) adapter;
        rows.host = new BaseAdapter() {
            // The count is the one last announced, as the list checks it against its own.
            private int count = rows.getItemCount();
            private final Map<View, ViewHolder> holders = new HashMap<>();

            @Override
            public void notifyDataSetChanged() {
                count = rows.getItemCount();
                super.notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return count;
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
            public View getView(int position, View convertView, ViewGroup parent) {
                int type = rows.getItemViewType(position);
                ViewHolder holder = convertView == null ? null : holders.get(convertView);
                if (holder == null || holder.viewType != type) {
                    holder = rows.onCreateViewHolder(RecyclerView.this, type);
                    holder.viewType = type;
                    holders.put(holder.itemView, holder);
                }
                holder.position = position;
                rows.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };
        rowsAdapter = rows;
        setAdapter(rows.host);
    }

    /** As in the support list, a layout shows the rows the adapter holds then, announced or not. */
    @Override
    protected void layoutChildren() {
        if (rowsAdapter != null && rowsAdapter.host.getCount() != rowsAdapter.getItemCount()) {
            rowsAdapter.host.notifyDataSetChanged();
        }
        super.layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside a scrolling parent the list is as tall as all its rows.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Rows always run top to bottom, which is what every manager the app gives asks for. */
    public void setLayoutManager(LayoutManager layout) {
    }

    /** Scrolls to the position. */
    public void a(int position) {
        setSelection(position);
    }

    /** Adds an item-touch listener. */
    public void a(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        return getPositionForView(child);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean ends = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (activeListener != null) {
            activeListener.onTouchEvent(this, ev);
            if (ends) {
                activeListener = null;
            }
            return true;
        }
        for (OnItemTouchListener listener : touchListeners) {
            if (listener.onInterceptTouchEvent(this, ev)) {
                activeListener = ends ? null : listener;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : touchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
