/*
 * Builds a profile screen of text rows and a bottom bar. One onClick dispatches on view id to open
 * other screens, open web pages, clear the cache or pick an avatar image. The bottom bar navigates
 * by starting activities. The version label comes from the package manager at startup. A picked
 * image is only set on the avatar view and is not saved by this class.
 */
package com.fd.ruler.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fd.ruler.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class MineActivity extends AppCompatActivity implements View.OnClickListener {

    // 控件声明
    private TextView tvMyRecord;
    private TextView tvContactService;
    private TextView tvClearCache;
    private TextView tvComplaint;
    private TextView tvFeedback;
    private TextView tvPrivacy;
    private TextView tvVersion;
    private TextView tvUserAgreement;
    private TextView tvRecordNum;
    private BottomNavigationView bottomNavigationView;
    private CircleImageView ivAvatar;
    /**
     * Passed with the gallery request and checked in onActivityResult to recognize its result.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        // 初始化所有视图控件
        initViews();
        // 设置版本号
        setVersionName();
        // 设置点击监听器
        setClickListeners();
        // 初始化底部导航栏并设置选中状态
        initBottomNavigation();
        // Selecting the mine tab hits its listener branch, which returns true without starting
        // anything, so this does not relaunch the screen.
        bottomNavigationView.setSelectedItemId(R.id.nav_mine);
    }

    // 初始化XML中的控件
    private void initViews() {
        tvMyRecord = findViewById(R.id.tv_my_record);
        tvContactService = findViewById(R.id.tv_contact_service);
        tvClearCache = findViewById(R.id.tv_clear_cache);
        tvComplaint = findViewById(R.id.tv_complaint);
        tvFeedback = findViewById(R.id.tv_feedback);
        tvPrivacy = findViewById(R.id.tv_privacy);
        tvVersion = findViewById(R.id.tv_version);
        tvUserAgreement = findViewById(R.id.tv_user_agreement);
        tvRecordNum = findViewById(R.id.tv_record_num);
        // 初始化底部导航视图
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // 初始化头像控件
        ivAvatar = findViewById(R.id.iv_avatar);
    }

    // 获取真实APP版本号
    private void setVersionName() {
        try {
            // Reads this app's own installed package; a NameNotFoundException falls back to an
            // unknown label.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            tvVersion.setText("版本号 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tvVersion.setText("版本号 未知");
        }
    }

    // 统一设置点击监听
    private void setClickListeners() {
        tvMyRecord.setOnClickListener(this);
        tvContactService.setOnClickListener(this);
        tvClearCache.setOnClickListener(this);
        tvComplaint.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvRecordNum.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
    }

    // 核心点击事件处理
    @Override
    public void onClick(View v) {
        // Complaint and feedback open the same screen, and an unmatched id does nothing.
        int id = v.getId();
        if (id == R.id.tv_my_record) {
            // 我的记录 → 跳转到历史页面
            Intent intent = new Intent(MineActivity.this, HistoryActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_contact_service) {
            startActivity(new Intent(MineActivity.this, ServiceActivity.class));
        } else if (id == R.id.tv_complaint || id == R.id.tv_feedback) {
            startActivity(new Intent(MineActivity.this, FeedbackActivity.class));
        } else if (id == R.id.tv_clear_cache) {
            // 清除缓存
            clearCache();
        } else if (id == R.id.tv_privacy) {
            openWeb("https://example.com/privacy");
        } else if (id == R.id.tv_user_agreement) {
            openWeb("https://example.com/agreement");
        } else if (id == R.id.tv_record_num) {
            openWeb("https://beian.miit.gov.cn/");
        } else if (id == R.id.iv_avatar) {
            openGallery();
        }
    }

    // 拨打电话
    private void callService(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    // 清除缓存（异步执行，不卡顿）
    private void clearCache() {
        // Deletion runs off the main thread, and each Toast is posted back with runOnUiThread
        // because Toasts must be shown from the UI thread.
        new Thread(() -> {
            try {
                // 删除APP内部缓存
                deleteFile(getCacheDir());
                // 删除外部存储缓存
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    deleteFile(getExternalCacheDir());
                }
                // 主线程提示
                runOnUiThread(() -> Toast.makeText(MineActivity.this, "缓存清除成功", Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(MineActivity.this, "缓存清除失败", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    // 递归删除文件/文件夹
    private boolean deleteFile(File file) {
        // Deletes depth-first: children go before the directory because File.delete fails on a
        // non-empty directory. It returns false for null or missing input, otherwise the result
        // for this entry alone. Called on getCacheDir() it removes the cache directory itself as
        // well as its contents.
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, and the loop is then skipped.
            if (files != null) {
                for (File childFile : files) {
                    deleteFile(childFile);
                }
            }
        }
        return file.delete();
    }

    // 跳转网页（隐私条款/备案/协议）
    private void openWeb(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(MineActivity.this, "无法打开链接", Toast.LENGTH_SHORT).show();
        }
    }

    // 打开系统相册选择图片
    private void openGallery() {
        // ACTION_PICK on the external images collection asks a gallery app to return one image's
        // content Uri.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    // 处理相册返回的图片结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code is handled; a cancelled pick leaves the
        // avatar unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri imageUri = data.getData();
            ivAvatar.setImageURI(imageUri);
        }
    }

    // 初始化底部导航栏点击事件
    private void initBottomNavigation() {
        // Every tab except mine starts a new activity on top of this one. Returning true lets the
        // bar mark the tapped item.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_home) {
                Intent intent = new Intent(MineActivity.this, MainActivity.class);
                startActivity(intent);
                return true;
            } else if (itemId == R.id.nav_compass) {
                Intent intent = new Intent(MineActivity.this, CompassActivity.class);
                startActivity(intent);
                return true;
            } else if (itemId == R.id.nav_footprint) {
                Intent intent = new Intent(MineActivity.this, HistoryActivity.class);
                startActivity(intent);
                return true;
            } else if (itemId == R.id.nav_mine) {
                return true;
            }
            return false;
        });
    }
}
