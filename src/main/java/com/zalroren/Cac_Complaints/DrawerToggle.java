/*
 * Ties the drawer layout to the toolbar's navigation button through ActionBarDrawerToggle, with
 * drawerOpen and drawerClose as the string resource ids for the open and close descriptions. Both
 * drawer callbacks defer entirely to the base behavior.
 */
package com.zalroren.Cac_Complaints;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class DrawerToggle extends ActionBarDrawerToggle {
    private final ScoreCard scoreCard;

    DrawerToggle(ScoreCard scoreCard, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int drawerOpen, int drawerClose) {
        super(activity, drawerLayout, toolbar, drawerOpen, drawerClose);
        this.scoreCard = scoreCard;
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
