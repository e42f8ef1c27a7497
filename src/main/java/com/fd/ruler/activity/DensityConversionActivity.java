/*
 * Converts a density value among five units listed in a RecyclerView. Tapping a row opens an input
 * dialog for that row. A confirmed number is converted to kg/m³ from the tapped row's unit, then
 * from kg/m³ to each row's unit. The results are written back into the DensityUnit items as
 * formatted strings, and the list is redrawn. The adapter is given the same densityUnits list
 * instance, so changes to its items appear after notifyDataSetChanged. Both converters pick the
 * factor from each item's type string, not from its position.
 */
package com.fd.ruler.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fd.ruler.R;
import com.fd.ruler.adapter.DensityAdapter;
import com.fd.ruler.model.DensityUnit;
import com.gyf.immersionbar.ImmersionBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DensityConversionActivity extends AppCompatActivity {

    private RecyclerView rvDensityUnits;
    private DensityAdapter adapter;
    private List<DensityUnit> densityUnits = new ArrayList<>();
    /**
     * Prints at least two and at most four decimals, with a period separator whatever the device
     * locale, because of the Locale.ROOT symbols. Examples: 0.5 becomes "0.50" and 0.0624279
     * becomes "0.0624".
     */
    private final DecimalFormat df = new DecimalFormat("0.00##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_density_conversion);

        ImmersionBar.with(this).
                transparentStatusBar(). // 透明状态栏
                statusBarDarkFont(true). // 深色字体（适配浅色背景）
                navigationBarColor(R.color.white). // 导航栏颜色
                fitsSystemWindows(false). // 不使用系统窗口布局（自定义布局）
                init(); // 初始化沉浸式状态栏
        // 初始化返回按钮
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());

        // 初始化单位列表
        initDensityUnits();

        // 初始化RecyclerView
        rvDensityUnits = findViewById(R.id.rv_density_units);
        rvDensityUnits.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DensityAdapter(this, densityUnits);
        rvDensityUnits.setAdapter(adapter);

        // 设置点击监听
        adapter.setOnItemClickListener((position, unit) -> showInputDialog(position, unit));
    }

    /**
     * Every item starts at "0.00", which showInputDialog treats as no value. The third argument is
     * the type that both converters switch on; a type matching no case converts to 0.
     */
    private void initDensityUnits() {
        densityUnits.add(new DensityUnit("0.00", "千克/立方米(kg/m³)", "kg/m³"));
        densityUnits.add(new DensityUnit("0.00", "克/立方厘米(g/cm³)", "g/cm³"));
        densityUnits.add(new DensityUnit("0.00", "克/毫升(g/mL)", "g/mL"));
        densityUnits.add(new DensityUnit("0.00", "磅/立方英尺(lb/ft³)", "lb/ft³"));
        densityUnits.add(new DensityUnit("0.00", "磅/加仑(lb/gal)", "lb/gal"));
    }

    /**
     * Opens a one-row editor. The dialog stays open on invalid input, and a valid number updates
     * every row through convertAllUnits.
     */
    private void showInputDialog(int position, DensityUnit unit) {
        // 加载自定义布局
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_length, null);

        // 获取控件
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        EditText dialogInput = dialogView.findViewById(R.id.dialog_input);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);

        // 设置标题
        dialogTitle.setText("输入" + unit.getUnit() + "的值");

        // 自动填充当前值（如果有）
        String currentValue = unit.getValue();
        // Any value that formats to "0.00" is shown as a blank field with its hint, including a
        // converted result such as 0.001.
        if (!"0.00".equals(currentValue)) {
            dialogInput.setText(currentValue);
        } else {
            // 空值时保持提示
            dialogInput.setText("");
        }

        // 设置输入框最大宽度为屏幕宽度的70%
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // Example: a screen 1080px wide gives a 756px cap for the input.
        int maxWidth = (int) (screenWidth * 0.7);
        dialogInput.setMaxWidth(maxWidth);

        // 创建弹窗
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();

        // 设置按钮点击事件
        btnCancel.setOnClickListener(v -> dialog.dismiss());

        // Empty input and unparseable input each show a toast and leave the dialog open.
        // Double.parseDouble also accepts negative numbers and exponent forms such as "1e3".
        btnConfirm.setOnClickListener(v -> {
            String input = dialogInput.getText().toString().trim();
            if (input.isEmpty()) {
                Toast.makeText(this, "请输入有效数值", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                double value = Double.parseDouble(input);
                convertAllUnits(position, value);
                dialog.dismiss();
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的数值格式", Toast.LENGTH_SHORT).show();
            }
        });

        // 显示弹窗
        dialog.show();

        // 设置弹窗尺寸（在显示后设置）
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 设置宽度为屏幕宽度的85%
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Example: 85% of a 1080px screen is 918px.
            layoutParams.width = (int) (screenWidth * 0.85);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Example: entering 2 on the g/cm³ row gives a base of 2000. The rows then read kg/m³ 2000.00,
     * g/cm³ 2.00, g/mL 2.00, lb/ft³ 124.8556 and lb/gal 16.6909. The tapped row is rewritten too,
     * so its text becomes the formatted form of the input.
     */
    private void convertAllUnits(int inputIndex, double inputValue) {
        // 先将输入值转换为基准单位（kg/m³）
        double baseValue = convertToKgPerM3(inputIndex, inputValue);

        // 从基准单位转换到所有单位
        for (int i = 0; i < densityUnits.size(); i++) {
            double convertedValue = convertFromKgPerM3(i, baseValue);
            DensityUnit unit = densityUnits.get(i);
            unit.setValue(df.format(convertedValue));
        }

        adapter.notifyDataSetChanged();
    }

    // 将指定单位的值转换为基准单位（kg/m³）
    private double convertToKgPerM3(int unitIndex, double value) {
        DensityUnit unit = densityUnits.get(unitIndex);
        String type = unit.getType();

        switch (type) {
            case "kg/m³":
                return value;
            case "g/cm³":
            case "g/mL":
                return value * 1000;
            case "lb/ft³":
                return value * 16.0185; // 1 lb/ft³ = 16.0185 kg/m³
            case "lb/gal":
                return value * 119.826;  // 1 lb/gal = 119.826 kg/m³
            default:
                return 0;
        }
    }

    // 从基准单位（kg/m³）转换到指定单位
    private double convertFromKgPerM3(int unitIndex, double baseValue) {
        DensityUnit unit = densityUnits.get(unitIndex);
        String type = unit.getType();

        switch (type) {
            case "kg/m³":
                return baseValue;
            case "g/cm³":
            case "g/mL":
                return baseValue / 1000;
            case "lb/ft³":
                return baseValue / 16.0185;
            case "lb/gal":
                return baseValue / 119.826;
            default:
                return 0;
        }
    }
}
