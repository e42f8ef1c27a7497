/*
 * Builds the profile tab. It shows the installed version name and routes every row through one
 * click handler, which matches view ids to a screen, a web page, a cache wipe or the image picker.
 * Cache clearing walks the cache directories on a background thread and reports back through the
 * host activity's UI thread. A picked avatar comes back through onActivityResult, matched by
 * request code. The status bar styling applied in onCreateView is released in onDestroyView.
 */
package com.fd.ruler.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fd.ruler.R;
import com.fd.ruler.activity.FeedbackActivity;
import com.fd.ruler.activity.HistoryActivity;
import com.fd.ruler.activity.ServiceActivity;
import com.gyf.immersionbar.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * The Mine tab: the fragment twin of MineActivity, with the same rows doing the same things. It has
 * no bottom bar of its own because MainActivity hosts it above its bar.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView; these refer to the current view hierarchy.
     */
    private TextView tvVersion;
    private CircleImageView ivAvatar;
    /**
     * Only results that carry this code change the avatar.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // 初始化状态栏样式
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();

        tvVersion = view.findViewById(R.id.tv_version);
        ivAvatar = view.findViewById(R.id.iv_avatar);
        // 设置版本号
        setVersionName();

        // 统一设置点击监听
        int[] rowIds = {R.id.tv_my_record, R.id.tv_contact_service, R.id.tv_clear_cache,
                R.id.tv_complaint, R.id.tv_feedback, R.id.tv_privacy, R.id.tv_user_agreement,
                R.id.tv_record_num, R.id.iv_avatar};
        // Each id must exist in fragment_mine, or findViewById returns null and this line throws;
        // an id with no branch in onClick is ignored.
        for (int id : rowIds) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the ImmersionBar bound to this fragment by ImmersionBar.with(this) in
        // onCreateView.
        super.onDestroyView();
        // 清理状态栏
        ImmersionBar.destroy(this);
    }

    // 获取真实APP版本号
    private void setVersionName() {
        try {
            // Flags 0 asks only for basic package data, which includes versionName.
            PackageInfo packageInfo = requireContext().getPackageManager()
                    .getPackageInfo(requireContext().getPackageName(), 0);
            tvVersion.setText("版本号 " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Fallback label when the package lookup fails.
            tvVersion.setText("版本号 未知");
        }
    }

    // 核心点击事件处理
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_my_record) {
            // 我的记录 → 跳转到历史页面
            startActivity(new Intent(getActivity(), HistoryActivity.class));
        } else if (id == R.id.tv_contact_service) {
            startActivity(new Intent(getActivity(), ServiceActivity.class));
        } else if (id == R.id.tv_complaint || id == R.id.tv_feedback) {
            // 投诉和意见反馈都打开反馈表单
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        } else if (id == R.id.tv_clear_cache) {
            clearCache();
        } else if (id == R.id.tv_privacy) {
            openWeb("https://example.com/privacy");
        } else if (id == R.id.tv_user_agreement) {
            openWeb("https://example.com/agreement");
        } else if (id == R.id.tv_record_num) {
            openWeb("https://beian.miit.gov.cn/");
        } else if (id == R.id.iv_avatar) {
            // Tapping the avatar starts a pick whose result arrives in onActivityResult.
            openGallery();
        }
    }

    // 清除缓存（异步执行，不卡顿）
    private void clearCache() {
        // The activity is taken before the thread starts, so the toasts still reach the main
        // thread through it.
        Activity activity = requireActivity();
        // Deletion runs off the main thread, so walking large cache trees does not block the UI.
        new Thread(() -> {
            try {
                // 删除APP内部缓存
                deleteFile(activity.getCacheDir());
                // 删除外部存储缓存
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // getExternalCacheDir can return null when shared storage is unavailable;
                    // deleteFile then returns false and deletes nothing.
                    deleteFile(activity.getExternalCacheDir());
                }
                // Shown whenever no exception is thrown, whatever deleteFile returns.
                activity.runOnUiThread(() -> Toast.makeText(activity, "缓存清除成功", Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(() -> Toast.makeText(activity, "缓存清除失败", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    // 递归删除文件/文件夹，子项先删，目录本身最后删
    private boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error; the loop is then skipped and only the
            // directory's own delete is tried.
            File[] files = file.listFiles();
            if (files != null) {
                for (File childFile : files) {
                    deleteFile(childFile);
                }
            }
        }
        // For cache/a/b.txt, b.txt goes first, then a, then cache itself; File.delete fails on a
        // directory that still has children, so this order matters.
        return file.delete();
    }

    // 跳转网页（隐私条款/备案/协议）
    private void openWeb(String url) {
        // Catches the case where no installed app handles ACTION_VIEW for the URL.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(getContext(), "无法打开链接", Toast.LENGTH_SHORT).show();
        }
    }

    // 打开系统相册选择图片
    private void openGallery() {
        // ACTION_PICK on the external images collection asks a gallery app to return the chosen
        // image as a content URI.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Called on the fragment, so the result is delivered to this fragment's onActivityResult.
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    // 处理相册返回的图片结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or missing data leaves the avatar unchanged. The picked image is only set on
        // the view, not stored.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            ivAvatar.setImageURI(data.getData());
        }
    }
}
