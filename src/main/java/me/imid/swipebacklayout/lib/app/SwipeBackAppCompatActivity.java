/*
 * An AppCompat base activity that registers itself with MyApplication for its lifetime. It
 * delegates swipe-back support to a SwipeBackActivityHelper, which is created in onCreate and
 * called again in onPostCreate.
 */
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalretra.dm.emoji.MyApplication;

public class SwipeBackAppCompatActivity extends AppCompatActivity {
    private SwipeBackActivityHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().add(this);
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Views missing from the normal hierarchy are looked up through the helper. The null check
        // covers calls made before onCreate has created it.
        if (v == null && swipeBackHelper != null)
            return swipeBackHelper.findViewById(id);
        return v;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().remove(this);
    }
}
