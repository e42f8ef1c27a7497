/*
 * Shows the compass screen. CompassFragment is placed in fragment_container, and a bottom bar
 * switches to the home, history and mine screens by starting them on top of this one, which stays
 * open underneath. The bar's listener is installed first, and only then is the compass item marked
 * selected; that item's branch starts nothing.
 */
package com.fd.ruler.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fd.ruler.R;
import com.fd.ruler.fragment.CompassFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 指南针页面
 * Hosts CompassFragment with a bottom bar like HistoryActivity's: the other tabs start their
 * screens, and this one is not finished, so back returns here.
 */
public class CompassActivity extends AppCompatActivity {
    private BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(false)
                .init();

        // The fragment manager restores the fragment on recreation, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new CompassFragment())
                    .commit();
        }

        // Must run before setSelectedItemId below, because bottomNavigationView is only assigned
        // inside initBottomNavigation.
        initBottomNavigation();
        // 设置当前页面对应的导航项为选中状态
        bottomNavigationView.setSelectedItemId(R.id.nav_compass);
    }

    private void initBottomNavigation() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Returning true marks the tapped item as selected. The compass branch also returns true
        // without acting, so selecting it, including the selection made in onCreate, starts no
        // screen.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_home) {
                startActivity(new Intent(CompassActivity.this, MainActivity.class));
                return true;
            } else if (itemId == R.id.nav_footprint) {
                startActivity(new Intent(CompassActivity.this, HistoryActivity.class));
                return true;
            } else if (itemId == R.id.nav_mine) {
                startActivity(new Intent(CompassActivity.this, MineActivity.class));
                return true;
            } else if (itemId == R.id.nav_compass) {
                // 已经在指南针页面，不做任何操作
                return true;
            }
            // An id outside the four menu items returns false, so the bar leaves its selection
            // unchanged.
            return false;
        });
    }
}
