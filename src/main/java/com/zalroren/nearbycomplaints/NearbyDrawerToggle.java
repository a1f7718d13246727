/*
 * Drawer toggle for the nearby-complaints activity that keeps the stock open and close handling of
 * ActionBarDrawerToggle, plus a reference to the owning activity.
 */
package com.zalroren.nearbycomplaints;

import android.app.Activity;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class NearbyDrawerToggle extends ActionBarDrawerToggle
{
    final Nearby_complaints owner;

    NearbyDrawerToggle(Nearby_complaints owner, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, @StringRes int openDrawerContentDescRes, @StringRes int closeDrawerContentDescRes)
    {
        // The two string resources are the accessibility descriptions for the open and closed
        // drawer states; Nearby_complaints passes a null toolbar here.
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.owner = owner;
    }

    // Drawer callbacks keep the default toggle behaviour
    @Override
    public void onDrawerClosed(View drawerView)
    {
        super.onDrawerClosed(drawerView);
    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
        super.onDrawerOpened(drawerView);
    }
}
