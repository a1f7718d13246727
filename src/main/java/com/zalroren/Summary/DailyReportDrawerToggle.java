/*
 * Drawer toggle for DailyReport that links the drawer to the given toolbar, or to the action bar
 * when that is null, with the open and close description strings; both drawer callbacks only defer
 * to ActionBarDrawerToggle.
 */
package com.zalroren.Summary;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class DailyReportDrawerToggle extends ActionBarDrawerToggle {
    final DailyReport report;

    DailyReportDrawerToggle(DailyReport report, Activity activity, DrawerLayout drawer,
                       Toolbar toolbar, int drawerOpen, int drawerClose) {
        super(activity, drawer, toolbar,  drawerOpen, drawerClose);
        this.report = report;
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
