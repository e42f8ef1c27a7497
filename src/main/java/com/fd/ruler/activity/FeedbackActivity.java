/*
 * Shows a feedback form with a problem type chosen from five radio buttons, a description and a
 * contact string. One shared click listener keeps the radio choice exclusive: it unchecks all five
 * buttons and checks the tapped one. Submit validates in order, checking that a type is chosen,
 * that the trimmed description has at least 10 characters and that the contact is not empty. It
 * stops at the first failure with a toast. When every check passes, it shows a success toast and
 * finishes the activity.
 */
package com.fd.ruler.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fd.ruler.R;
import com.gyf.immersionbar.ImmersionBar;

public class FeedbackActivity extends AppCompatActivity {
    private RadioGroup rgProblemType;
    private EditText etDescription;
    private EditText etContact;
    private Button btnSubmit;
    private RadioButton rbFunction;
    private RadioButton rbExperience;
    private RadioButton rbCharge;
    private RadioButton rbCrash;
    private RadioButton rbOther;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Views must be bound before the two listener setups run, because those methods
        // dereference the fields.
        initViews();
        setRadioButtonListeners();
        setSubmitListener();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .fitsSystemWindows(false).init();
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());
    }

    private void initViews() {
        rgProblemType = findViewById(R.id.rg_problem_type);
        etDescription = findViewById(R.id.et_description);
        etContact = findViewById(R.id.et_contact);
        btnSubmit = findViewById(R.id.btn_submit);

        rbFunction = findViewById(R.id.rb_function);
        rbExperience = findViewById(R.id.rb_experience);
        rbCharge = findViewById(R.id.rb_charge);
        rbCrash = findViewById(R.id.rb_crash);
        rbOther = findViewById(R.id.rb_other);
    }

    /**
     * The shared listener unchecks all five buttons and then checks the tapped one, so at most one
     * stays checked.
     */
    private void setRadioButtonListeners() {
        View.OnClickListener listener = v -> {
            // 清除所有选中状态
            rbFunction.setChecked(false);
            rbExperience.setChecked(false);
            rbCharge.setChecked(false);
            rbCrash.setChecked(false);
            rbOther.setChecked(false);

            // 设置当前选中状态
            ((RadioButton) v).setChecked(true);
        };

        rbFunction.setOnClickListener(listener);
        rbExperience.setOnClickListener(listener);
        rbCharge.setOnClickListener(listener);
        rbCrash.setOnClickListener(listener);
        rbOther.setOnClickListener(listener);
    }

    private void setSubmitListener() {
        btnSubmit.setOnClickListener(v -> {
            // 验证输入
            if (!(rbFunction.isChecked() || rbExperience.isChecked() ||
                    rbCharge.isChecked() || rbCrash.isChecked() || rbOther.isChecked())) {
                Toast.makeText(this, "请选择问题类型", Toast.LENGTH_SHORT).show();
                return;
            }

            String description = etDescription.getText().toString().trim();
            // length counts UTF-16 chars after trimming, so ten Chinese characters pass and nine
            // fail.
            if (description.length() < 10) {
                Toast.makeText(this, "问题描述需填写10个字以上", Toast.LENGTH_SHORT).show();
                return;
            }

            String contact = etContact.getText().toString().trim();
            // A whitespace-only contact is empty after trim and is rejected; the format of the
            // contact is not checked.
            if (contact.isEmpty()) {
                Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
                return;
            }

            // 显示提交成功提示
            Toast.makeText(this, "反馈提交成功，感谢您的支持！", Toast.LENGTH_SHORT).show();

            // 关闭Activity
            finish();
        });
    }
}
