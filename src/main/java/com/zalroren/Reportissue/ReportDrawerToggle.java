/*
 * Drawer toggle for report_issue that links the drawer to the given toolbar with the open and
 * close description strings. Both drawer callbacks only defer to ActionBarDrawerToggle, which
 * keeps the indicator in step with the drawer.
 */
package com.zalroren.Reportissue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class ReportDrawerToggle extends ActionBarDrawerToggle {
    final report_issue report;

    ReportDrawerToggle(report_issue report, Activity activity, DrawerLayout drawer,
                       Toolbar toolbar, int drawerOpen, int drawerClose) {
        super(activity, drawer, toolbar, drawerOpen, drawerClose);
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
