// Stand-in for the support library's RecyclerView: a platform GridView whose children are the
// shown items, created and bound through the adapter, in the layout manager's columns.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {
    private LinearLayoutManager layoutManager;
    private DividerItemDecoration decoration;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        setNumColumns(layoutManager.columns);
    }

    public void addItemDecoration(DividerItemDecoration decoration) {
        this.decoration = decoration;
        invalidate();
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // A touch beside the items goes on to what lies behind the list.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            return false;
        }
        // A layout manager that can't scroll vertically keeps the list still.
        if (layoutManager != null && !layoutManager.canScrollVertically() && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (decoration != null && decoration.divider != null) {
            int height = Math.max(1, decoration.divider.getIntrinsicHeight());
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                decoration.divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height);
                decoration.divider.draw(canvas);
            }
        }
    }

    /** An adapter: getItemCount() items, each a holder made by onCreateViewHolder and bound by onBindViewHolder. */
    public abstract static class Adapter extends BaseAdapter {
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        @Override public final int getCount() {
            return getItemCount();
        }

        @Override public final Object getItem(int position) {
            return null;
        }

        @Override public final long getItemId(int position) {
            return position;
        }

        @Override public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = onCreateViewHolder(parent, 0);
                holder.itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.position = position;
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    /** A holder of one item's view, bound to one position at a time. */
    public static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }
}
