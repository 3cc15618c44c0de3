package com.telvario.india.gpstracker.base;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.telvario.india.gpstracker.R;

/**
 * Base of the india screens. They need an AppCompat theme without an action bar, because their
 * layouts bring their own Toolbar.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Makes the layout's Toolbar (R.id.toolbar) the action bar with Up navigation. If the layout
     * has its own title view (R.id.toolbar_title), the screen's title goes there instead.
     */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            TextView title = findViewById(R.id.toolbar_title);
            if (title != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                title.setText(getTitle());
            }
        }
    }

    protected void showToastShort(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Up (android.R.id.home) closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
