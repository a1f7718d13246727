/*
 * A drawer toggle that keeps a reference to its StationsActivity host. The open and close
 * overrides only call super, which keeps the toolbar's drawer indicator in step with the drawer.
 */
package com.zalroren.map;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class StationsDrawerToggle extends androidx.appcompat.app.ActionBarDrawerToggle {
    final StationsActivity host;
    /**
     * The host and the Activity are passed separately, and only the Activity goes to the
     * ActionBarDrawerToggle constructor.
     */
    StationsDrawerToggle(StationsActivity host, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.host = host;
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
