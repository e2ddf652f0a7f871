/*
 * Drawer toggle for the main activity whose open and close callbacks do nothing and whose slide
 * callback always passes an offset of 0 to the parent, so the indicator stays at its closed
 * position.
 */
package com.nornelio.wordsbase;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

class MainDrawerToggle extends ActionBarDrawerToggle {

    final ActivityMain mainActivity;

    /**
     * i and j go unchanged to the AndroidX constructor, which takes them as the open and close
     * content description string resources.
     */
    MainDrawerToggle(ActivityMain mainActivity, Activity activity,
            DrawerLayout drawerLayout, int i, int j) {
        super(activity, drawerLayout, i, j);
        this.mainActivity = mainActivity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {}

    @Override
    public void onDrawerClosed(View drawerView) {}
    
    @Override
    public void onDrawerSlide(View view, float slideoffset) {
        super.onDrawerSlide(view, 0);
    }

    }
