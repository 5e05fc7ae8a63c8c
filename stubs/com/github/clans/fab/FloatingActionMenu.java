// Stand-in for the floating action menu library's FloatingActionMenu: a column of the layout's
// buttons under a menu button; a tap on the menu button opens or closes it, close(boolean) closes it.
package com.github.clans.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class FloatingActionMenu extends LinearLayout {
    private final Button menuButton;
    private boolean opened;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menuButton = new Button(context);
        menuButton.setText("Add");
        menuButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                show(!opened);
            }
        });
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        addView(menuButton);
        show(false);
    }

    public void close(boolean animate) {
        show(false);
    }

    private void show(boolean open) {
        opened = open;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child != menuButton) {
                child.setVisibility(open ? VISIBLE : GONE);
            }
        }
    }
}
