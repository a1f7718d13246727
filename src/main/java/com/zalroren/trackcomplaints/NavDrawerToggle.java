/*
 * Wraps the drawer toggle for the TrackComplaints screen, passing its arguments straight to
 * ActionBarDrawerToggle; both drawer callbacks only run the parent behavior.
 */
package com.zalroren.trackcomplaints;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class NavDrawerToggle extends androidx.appcompat.app.ActionBarDrawerToggle {
    /**
     * Holds the screen that owns the drawer; the methods here never read it.
     */
    final TrackComplaints complaints;

    NavDrawerToggle(TrackComplaints complaints, Activity activity, DrawerLayout drawerLayout,
                    Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.complaints = complaints;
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
