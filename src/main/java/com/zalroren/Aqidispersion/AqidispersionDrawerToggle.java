/*
 * Drawer toggle for Aqidispersion that keeps a reference to the activity. Its open and close
 * callbacks only call the base class, so the icon state and the open and close descriptions behave
 * exactly as in ActionBarDrawerToggle.
 */
package com.zalroren.Aqidispersion;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class AqidispersionDrawerToggle extends ActionBarDrawerToggle {
  final Aqidispersion activity;

  AqidispersionDrawerToggle(Aqidispersion activity, Activity activity1, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
    super(activity1, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    this.activity = activity;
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
