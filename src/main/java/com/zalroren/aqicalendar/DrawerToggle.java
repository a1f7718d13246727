/*
 * Connects the navigation drawer to the toolbar through the AndroidX ActionBarDrawerToggle. The
 * open and close callbacks pass straight to the base class, keeping its default icon and state
 * handling.
 */
package com.zalroren.aqicalendar;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Toggle for the navigation drawer.
 */
class DrawerToggle extends androidx.appcompat.app.ActionBarDrawerToggle {
    final AqiCalendar calendar;

    /**
     * openRes and closeRes are string resource ids the base toggle uses to describe the open and
     * closed states.
     */
    DrawerToggle(AqiCalendar calendar, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        super(activity, drawerLayout, toolbar, openRes, closeRes);
        this.calendar = calendar;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
    }
}
