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
    private al decoration;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        setNumColumns(layoutManager.columns);
    }

    /** Adds the divider. */
    public void a(al decoration) {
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
        if (layoutManager != null && !layoutManager.f() && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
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

    /** An adapter: a() the count, a(ViewGroup) a new holder, a(v, int) binds it. */
    public abstract static class a extends BaseAdapter {
        /** Its a() is the same change notice as notifyDataSetChanged(). */
        public final ChangeNotice a_4 = new ChangeNotice();

        public abstract int a();

        public abstract v a(ViewGroup parent);

        public abstract void a(v holder, int position);

        @Override public final int getCount() {
            return a();
        }

        @Override public final Object getItem(int position) {
            return null;
        }

        @Override public final long getItemId(int position) {
            return position;
        }

        @Override public final View getView(int position, View convertView, ViewGroup parent) {
            v holder;
            if (convertView == null) {
                holder = a(parent);
                holder.itemView.setTag(holder);
            } else {
                holder = (v) convertView.getTag();
            }
            holder.position = position;
            a(holder, position);
            return holder.itemView;
        }

        public final class ChangeNotice {
            public void a() {
                notifyDataSetChanged();
            }
        }
    }

    /** The same adapter under its long names. */
    public abstract static class Adapter extends a {
        public abstract int getItemCount();

        @Override public abstract ViewHolder a(ViewGroup parent);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        @Override public final int a() {
            return getItemCount();
        }

        @Override public final void a(v holder, int position) {
            onBindViewHolder((ViewHolder) holder, position);
        }
    }

    /** A holder of one item's view; c() is the position it is bound to. */
    public static class v {
        public final View itemView;
        int position = -1;

        public v(View itemView) {
            this.itemView = itemView;
        }

        public final int c() {
            return position;
        }
    }

    public static class ViewHolder extends v {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
