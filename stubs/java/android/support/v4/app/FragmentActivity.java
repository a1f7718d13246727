package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's FragmentActivity (no com.android.support artifact is
 * served). Glide 3.8.0 names it in its with(...) overloads and instanceof checks; the app's
 * activities are androidx ones, so nothing here is ever one of these.
 */
public class FragmentActivity extends Activity {
}
