/*
 * Builds a whole tab screen in code. init adds a vertical LinearLayout to the given container,
 * holding a ViewPagerFixed that takes the spare height and a bar of equal-width tabs below it. It
 * then backs the pager with a FragmentPagerAdapter over the given fragments. The icons and texts
 * lists keep each tab's views in title order. select, called by every tab click and at the end of
 * init, moves the pager and restyles all tabs from normalIcons or selectedIcons. init must run
 * once before any tab is tapped, since select reads viewPager and the icon arrays that init sets.
 */
package com.talmedex.bjlib.widget.tabviewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmedex.bjlib.R;
import com.talmedex.bjlib.math.DensityUtils;
import com.talmedex.bjlib.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a container with a non-swipeable pager of fragments above a bottom bar of tabs (icon over
 * text). Tapping a tab shows its page; the selected tab gets its selected icon and colour.
 */
public class TabViewPager {

    private final FrameLayout container;
    private final FragmentManager fragmentManager;
    /**
     * Holds the per-tab views in title order. Index i here matches titles[i], both icon arrays and
     * page i of the pager.
     */
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> texts = new ArrayList<>();
    /**
     * Resource ids indexed like titles. select reads index i for every tab, so both arrays need at
     * least titles.length entries or it throws.
     */
    private int[] normalIcons;
    private int[] selectedIcons;
    private ViewPagerFixed viewPager;

    public TabViewPager(FrameLayout container, FragmentManager fragmentManager) {
        this.container = container;
        this.fragmentManager = fragmentManager;
    }

    /**
     * textColor (colour per selected state), barBackground and listener are optional: null keeps
     * colorPrimary / grey, no bar background and no page listener.
     */
    public void init(final List<Fragment> fragments, String[] titles, int[] normalIcons, int[] selectedIcons,
                     ColorStateList textColor, Drawable barBackground, ViewPager.OnPageChangeListener listener) {
        Context context = container.getContext();
        this.normalIcons = normalIcons;
        this.selectedIcons = selectedIcons;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        viewPager = new ViewPagerFixed(context);
        // FragmentPagerAdapter needs the pager's id, because it adds page fragments into that view
        // and tags them with it. The fixed id also lets other code find the pager, and its parent,
        // by R.id.tab_view_pager.
        viewPager.setId(R.id.tab_view_pager);
        // With swiping off, select is the only way the page changes, so the highlighted tab cannot
        // drift from the page on show.
        viewPager.setSlideAble(false);
        // Every page stays alive, so switching tabs never rebuilds a fragment's view.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Height 0 with weight 1 gives the pager all the height the bar leaves over, so the bar
        // keeps its wrapped height at the bottom.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setPadding(0, DensityUtils.dp2px(4), 0, DensityUtils.dp2px(4));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (textColor == null) {
            // The first state set that matches wins. A selected text takes colorPrimary, and any
            // other state falls through to the empty set and turns grey.
            textColor = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{ContextCompat.getColor(context, R.color.colorPrimary), Color.GRAY});
        }
        // The tab count comes from titles.length, not from fragments.size(). Tab i selects page i
        // and reads both icon arrays at index i.
        for (int i = 0; i < titles.length; i++) {
            // A final copy lets the click listener capture this tab's own index instead of the
            // changing loop counter.
            final int index = i;
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            TextView text = new TextView(context);
            text.setText(titles[i]);
            text.setTextSize(12);
            text.setTextColor(textColor);
            text.setGravity(Gravity.CENTER);
            // The icon is fixed at 24 by 24 dp above a 12 sp title, and the tab centres both.
            tab.addView(icon, new LinearLayout.LayoutParams(DensityUtils.dp2px(24), DensityUtils.dp2px(24)));
            tab.addView(text);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar; with three tabs,
            // each takes a third of the width.
            bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // Views are added in loop order, so a list position equals the tab index that select
            // compares against.
            icons.add(icon);
            texts.add(text);
        }
        if (barBackground != null) bar.setBackground(barBackground);
        if (listener != null) viewPager.addOnPageChangeListener(listener);

        // getItem returns the caller's own fragment instances. FragmentPagerAdapter calls it only
        // when fragmentManager holds no fragment under that page's tag yet.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        container.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Selecting tab 0 gives every icon its first image. Icons get images only in select, so
        // without this call they would stay empty until a tap.
        select(0);
    }

    private void select(int index) {
        // Passing false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(index, false);
        // Every tab is restyled, not just the old and new ones, so no previous selection needs
        // tracking. For example, select(2) with four tabs gives tab 2 selectedIcons[2] and the
        // selected state, while tabs 0, 1 and 3 get their normalIcons and unselected text.
        for (int i = 0; i < icons.size(); i++) {
            icons.get(i).setImageResource(i == index ? selectedIcons[i] : normalIcons[i]);
            // The selected state drives the text's ColorStateList, which switches the title to its
            // selected colour.
            texts.get(i).setSelected(i == index);
        }
    }
}
