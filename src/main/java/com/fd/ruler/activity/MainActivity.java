/*
 * Hosts four tab screens as fragments in one container and switches between them by tag. Tab taps,
 * the back key and switchToHistoryFragment all go through showFragment. showFragment hides
 * whatever is visible and then shows or adds the fragment for the tag, so each screen is created
 * once and reused. History-change callbacks are passed on to the home fragment when it exists.
 */
package com.fd.ruler.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fd.ruler.R;
import com.fd.ruler.fragment.CompassFragment;
import com.fd.ruler.fragment.HistoryFragment;
import com.fd.ruler.fragment.HomeFragment;
import com.fd.ruler.fragment.MineFragment;
import com.fd.ruler.fragment.OnHistoryChangedListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;

public class MainActivity extends AppCompatActivity implements OnHistoryChangedListener {
    // Fragment标签（唯一标识，避免重复创建）
    private static final String TAG_HOME = "HomeFragment";
    /**
     * Each tag is both the FragmentManager tag and the key createFragmentByTag matches, so a new
     * tab needs a value here and a branch there.
     */
    private static final String TAG_COMPASS = "CompassFragment";
    private static final String TAG_HISTORY = "HistoryFragment";
    private static final String TAG_MINE = "MineFragment";

    private BottomNavigationView bottomNavigationView;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();
        setContentView(R.layout.activity_main);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        fragmentManager = getSupportFragmentManager();
        initBottomNavigation();

        // Only a fresh launch forces the home tab. After recreation the FragmentManager restores
        // its added fragments and their hidden state.
        if (savedInstanceState == null) {
            showFragment(TAG_HOME);
            bottomNavigationView.setSelectedItemId(R.id.nav_home);
        }
    }

    private void initImmersionBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(false)
                .init();
    }

    private void initBottomNavigation() {
        // Passing null turns off the bar's tint, so menu icons keep their own drawable colors.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // Re-tapping the current tab returns early, so no transaction runs.
                        if (item.isChecked()) return true;

                        int itemId = item.getItemId();
                        if (itemId == R.id.nav_home) {
                            showFragment(TAG_HOME);
                            return true;
                        } else if (itemId == R.id.nav_compass) {
                            showFragment(TAG_COMPASS);
                            return true;
                        } else if (itemId == R.id.nav_footprint) {
                            showFragment(TAG_HISTORY);
                            return true;
                        } else if (itemId == R.id.nav_mine) {
                            showFragment(TAG_MINE);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Builds one transaction that hides every visible fragment, then shows the target if it is
     * already added or adds it under its tag. On the first compass visit the lookup returns null,
     * so a new CompassFragment is added; later visits only show it. Hiding instead of removing
     * keeps each tab's views and state alive.
     */
    private void showFragment(String targetTag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        Fragment targetFragment = fragmentManager.findFragmentByTag(targetTag);
        if (targetFragment == null) {
            targetFragment = createFragmentByTag(targetTag);
        }
        if (targetFragment != null) {
            if (!targetFragment.isAdded()) {
                transaction.add(R.id.fragment_container, targetFragment, targetTag);
            } else {
                transaction.show(targetFragment);
            }
        }
        // The synchronous commit makes isVisible and findFragmentByTag see the new state at once.
        // Allowing state loss keeps a switch after onSaveInstanceState from throwing.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Any other tag gives null, and showFragment then commits only the hides.
     */
    private Fragment createFragmentByTag(String tag) {
        if (TAG_HOME.equals(tag)) return new HomeFragment();
        if (TAG_COMPASS.equals(tag)) return new CompassFragment();
        if (TAG_HISTORY.equals(tag)) return new HistoryFragment();
        if (TAG_MINE.equals(tag)) return new MineFragment();
        return null;
    }

    public void switchToHistoryFragment() {
        // Skipped once the activity is finishing or destroyed, so no transaction runs on a dead
        // host.
        if (isFinishing() || isDestroyed()) return;
        showFragment(TAG_HISTORY);
        bottomNavigationView.setSelectedItemId(R.id.nav_footprint);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the app only from a visible home tab; from any other tab it returns to home.
        Fragment currentFragment = fragmentManager.findFragmentByTag(TAG_HOME);
        if (currentFragment != null && currentFragment.isVisible()) {
            finish();
        } else {
            bottomNavigationView.setSelectedItemId(R.id.nav_home);
            showFragment(TAG_HOME);
        }
    }

    // 实现接口的回调方法
    @Override
    public void onHistoryChanged() {
        // 当足迹数据变化时，通知首页Fragment更新最新记录
        Fragment homeFragment = fragmentManager.findFragmentByTag(TAG_HOME);
        // instanceof is also false for a null lookup, so nothing happens if home was never
        // created.
        if (homeFragment instanceof HomeFragment) {
            ((HomeFragment) homeFragment).onHistoryChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
