package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for appcompat-v7's AppCompatActivity (the only appcompat class the code uses; see
 * gaps/libraries.md): the support-v4 FragmentActivity it is built on, with no action bar of its own.
 */
public class AppCompatActivity extends FragmentActivity {
}
