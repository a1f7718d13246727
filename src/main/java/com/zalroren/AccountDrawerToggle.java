/*
 * Drives the navigation drawer's toolbar toggle for the account screen: the base class links the
 * drawer, toolbar and the two accessibility string resources, the open and close callbacks only
 * pass through to it, and the MyAccount reference is kept in a field.
 */
package com.zalroren;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class AccountDrawerToggle extends ActionBarDrawerToggle {
    final MyAccount context;

    AccountDrawerToggle(MyAccount context, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.context = context;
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
