/*
 * Shows fixed contact details on a screen with a transparent status bar and dark status icons, and
 * the back button simply finishes the activity. The two constants feed both the visible text and
 * the intent URIs built in the click listeners, so editing one constant changes what is shown and
 * what is dialled or addressed together.
 */
package com.fd.ruler.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fd.ruler.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 联系客服页面
 * The phone row opens the dialer and the e-mail row a mail composer, both with the shown value.
 */
public class ServiceActivity extends AppCompatActivity {
    // 示例联系方式
    private static final String SERVICE_PHONE = "000-0000-0000";
    private static final String SERVICE_EMAIL = "service@example.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .fitsSystemWindows(false).init();
        // finish() returns to whichever screen started this one.
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        TextView tvPhone = findViewById(R.id.tv_phone);
        TextView tvEmail = findViewById(R.id.tv_email);
        tvPhone.setText(SERVICE_PHONE);
        tvEmail.setText(SERVICE_EMAIL);

        // 拨打电话：只打开拨号盘，不直接呼出
        findViewById(R.id.ll_phone).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE))));
        // 发送邮件
        findViewById(R.id.ll_email).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SERVICE_EMAIL))));
    }
}
