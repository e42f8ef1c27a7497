/*
 * Converts a weight entered for one unit into every other listed unit and shows them as a list.
 * The weightUnits list is filled in onCreate and passed by reference to WeightAdapter, and a row
 * tap opens showInputDialog. Confirming a valid number calls convertAllUnits, which brings the
 * value to grams with convertToGram, writes each row's value from convertFromGram formatted by df,
 * and then notifies the adapter.
 */
package com.fd.ruler.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.fd.ruler.adapter.WeightAdapter;
import com.fd.ruler.model.WeightUnit;
import com.gyf.immersionbar.ImmersionBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeightConversionActivity extends AppCompatActivity {
    private RecyclerView rvWeightUnits;
    /**
     * The same instance is shown by the adapter. The index of each entry is the position passed to
     * the two conversion methods.
     */
    private List<WeightUnit> weightUnits = new ArrayList<>();
    private WeightAdapter adapter;
    // 至少保留两位小数，最多保留四位小数
    private final DecimalFormat df = new DecimalFormat("0.00##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_conversion);

        // 设置状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()  // 设置透明状态栏
                .statusBarDarkFont(true)  // 设置状态栏字体为深色
                .navigationBarColor(R.color.white)  // 设置导航栏颜色为白色
                .fitsSystemWindows(false)  // 设置不适应系统窗口
                .init();

        // 初始化返回按钮
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());

        // 初始化重量单位数据
        initWeightUnits();

        // 初始化RecyclerView
        rvWeightUnits = findViewById(R.id.rv_weight_units);
        rvWeightUnits.setLayoutManager(new LinearLayoutManager(this));
        // The adapter works on this list directly, so updated values appear after
        // notifyDataSetChanged without building a new adapter.
        adapter = new WeightAdapter(this, weightUnits);
        rvWeightUnits.setAdapter(adapter);

        // 设置适配器的点击事件
        adapter.setOnItemClickListener((position, weightUnit) -> showInputDialog(position, weightUnit));
    }

    /**
     * "0.00" is the starting value and the marker for an empty input box. The third argument is
     * the switch key, and "t" and "metric_ton" share the same factor, so those two rows always
     * match.
     */
    private void initWeightUnits() {
        weightUnits.add(new WeightUnit("0.00", "毫克(mg)", "mg"));
        weightUnits.add(new WeightUnit("0.00", "克(g)", "g"));
        weightUnits.add(new WeightUnit("0.00", "千克(kg)", "kg"));
        weightUnits.add(new WeightUnit("0.00", "吨(t)", "t"));
        weightUnits.add(new WeightUnit("0.00", "公吨(metric ton)", "metric_ton"));
        weightUnits.add(new WeightUnit("0.00", "盎司(oz)", "oz"));
        weightUnits.add(new WeightUnit("0.00", "磅(lb)", "lb"));
        weightUnits.add(new WeightUnit("0.00", "英石(st)", "st"));
    }

    /**
     * Opens an input dialog titled with the row's unit. A valid entry converts every row starting
     * from this position, and an invalid one keeps the dialog open with a toast.
     */
    private void showInputDialog(int position, WeightUnit weightUnit) {
        // 创建自定义对话框布局
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_length, null);

        // 初始化对话框视图
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        EditText dialogInput = dialogView.findViewById(R.id.dialog_input);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);

        // 设置标题
        dialogTitle.setText("输入" + weightUnit.getUnit() + "的值");
        // 设置默认值，如果当前值不为0.00
        String currentValue = weightUnit.getValue();
        // Prefilled text is the row's own formatted string, which parses back because df uses '.'
        // without thousands separators.
        if (!"0.00".equals(currentValue)) {
            dialogInput.setText(currentValue);
        } else {
            dialogInput.setText("");
        }
        // 设置输入框最大宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The input may take up 70% of the screen width, and the dialog window 85%.
        dialogInput.setMaxWidth((int) (screenWidth * 0.7));

        // 创建对话框
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();

        // 设置取消按钮点击事件
        btnCancel.setOnClickListener(v -> dialog.dismiss());

        // 设置确认按钮点击事件
        btnConfirm.setOnClickListener(v -> {
            String input = dialogInput.getText().toString().trim();
            // Checked after trim, so spaces alone count as empty.
            if (input.isEmpty()) {
                Toast.makeText(this, "请输入有效数值", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Non-numeric text throws NumberFormatException and is reported by the toast.
                // Values like "-1" or "2e3" pass and are converted.
                double value = Double.parseDouble(input);
                convertAllUnits(position, value);
                dialog.dismiss();
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的数值格式", Toast.LENGTH_SHORT).show();
            }
        });

        // 显示对话框
        dialog.show();

        // 设置对话框窗口属性
        Window window = dialog.getWindow();
        // Size and background are set once the dialog is shown, with width in pixels from the
        // display metrics.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (screenWidth * 0.85);
            window.setAttributes(params);
        }
    }

    /**
     * Example: 1 on the lb row gives 453.592 g, then mg 453592.00, kg 0.4536, oz 453.592 / 28.3495
     * ≈ 16.0000, shown as 16.00, and st 453.592 / 6350.29 ≈ 0.0714.
     */
    private void convertAllUnits(int position, double inputValue) {
        // 将输入值转换为克(基准单位)
        double gramValue = convertToGram(position, inputValue);

        // 从克转换为其他单位
        for (int i = 0; i < weightUnits.size(); i++) {
            // df rounds to at most four decimals, so a tiny result such as 1 mg in t (1e-9) shows
            // as 0.00.
            double convertedValue = convertFromGram(i, gramValue);
            // 使用DecimalFormat格式化计算结果，保留两到四位小数
            weightUnits.get(i).setValue(df.format(convertedValue));
        }

        // 刷新适配器
        adapter.notifyDataSetChanged();
    }

    /**
     * Each factor is grams per unit: mg is divided by 1000, and the larger and customary units are
     * multiplied.
     */
    private double convertToGram(int unitPosition, double value) {
        String unitType = weightUnits.get(unitPosition).getType();
        switch (unitType) {
            case "mg":
                return value / 1000;
            case "g":
                return value;
            case "kg":
                return value * 1000;
            case "t":
                return value * 1000 * 1000;
            case "metric_ton":
                return value * 1000 * 1000;
            case "oz":
                return value * 28.3495;
            case "lb":
                return value * 453.592;
            case "st":
                return value * 6350.29;
            // An unmatched key gives 0 g, so every row is set to 0.00.
            default:
                return 0;
        }
    }

    /**
     * Mirrors convertToGram with the same factors, so going to grams and back to the same unit
     * returns the input up to rounding.
     */
    private double convertFromGram(int unitPosition, double gramValue) {
        String unitType = weightUnits.get(unitPosition).getType();
        switch (unitType) {
            case "mg":
                return gramValue * 1000;
            case "g":
                return gramValue;
            case "kg":
                return gramValue / 1000;
            case "t":
                return gramValue / 1000000;
            case "metric_ton":
                return gramValue / 1000000;
            case "oz":
                return gramValue / 28.3495;
            case "lb":
                return gramValue / 453.592;
            case "st":
                return gramValue / 6350.29;
            // An unmatched key sets only this row to 0.00.
            default:
                return 0;
        }
    }
}
