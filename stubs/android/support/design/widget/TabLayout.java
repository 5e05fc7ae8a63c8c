// Stand-in for the design library's TabLayout: a row with a tab per ViewPager page, titled by the
// adapter; a tap on a tab selects its page.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends LinearLayout {
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(final ViewPager pager) {
        removeAllViews();
        // A pager without an adapter throws here, while the library's TabLayout then just shows no
        // tabs.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            final int tabPage = page;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(page));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                    pager.setCurrentItem(tabPage);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override public void onPageSelected(int position) {
                highlight(position);
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });
        highlight(pager.getCurrentItem());
    }

    private void highlight(int page) {
        for (int tab = 0; tab < getChildCount(); tab++) {
            getChildAt(tab).setSelected(tab == page);
            // Selection shows as a tinted tab background, not the library's underline indicator.
            getChildAt(tab).setBackgroundColor(tab == page ? 0x33000000 : 0);
        }
    }
}
