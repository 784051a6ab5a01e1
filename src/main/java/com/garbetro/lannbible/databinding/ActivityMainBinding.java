/*
 * Holds the main screen's views, found once by id in the inflated activity_main tree. inflate
 * builds the tree with no parent and hands its LinearLayout root to the private constructor, which
 * looks up the other four views. Nothing checks those lookups, so a view whose id is absent from
 * the layout stays null here.
 */
package com.garbetro.lannbible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.garbetro.lannbible.R;
import com.garbetro.lannbible.module.main.bottom_navigation.BottomNavigationLayout;

/** The main screen (activity_main): the tab fragments' container, the banner slot and the bottom bar. */
public final class ActivityMainBinding implements ViewBinding {
    public final LinearLayout root;
    public final FrameLayout fragmentContainer;
    public final FrameLayout adViewContainer;
    public final BottomNavigationLayout tabBar;
    public final View quizRedPoint;

    private ActivityMainBinding(LinearLayout root) {
        this.root = root;
        this.fragmentContainer = root.findViewById(R.id.fragmentContainer);
        this.adViewContainer = root.findViewById(R.id.adViewContainer);
        this.tabBar = root.findViewById(R.id.tabBar);
        this.quizRedPoint = root.findViewById(R.id.quizRedPoint);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout params are not resolved against any container. The
        // cast holds only while activity_main's root element is a LinearLayout.
        return new ActivityMainBinding((LinearLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
