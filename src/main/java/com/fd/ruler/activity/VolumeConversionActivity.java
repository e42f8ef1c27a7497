/*
 * Converts a volume entered for one unit into every other listed unit and shows all the results in
 * one list. onCreate fills volumeUnits, hands that same list to VolumeAdapter, and sends row taps
 * to showInputDialog. A confirmed number goes to convertAllUnits, which turns it into cubic meters
 * with convertToCubicMeters. It then writes a formatted value into each VolumeUnit through
 * convertFromCubicMeters and refreshes the adapter. The list is state shared by the activity and
 * the adapter, so it is changed in place and never replaced.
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
import com.fd.ruler.adapter.VolumeAdapter;
import com.fd.ruler.model.VolumeUnit;
import com.gyf.immersionbar.ImmersionBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VolumeConversionActivity extends AppCompatActivity {
    private RecyclerView rvVolumeUnits;
    /**
     * The list order decides which adapter position maps to which type key, and both switch
     * statements look up that key by position.
     */
    private List<VolumeUnit> volumeUnits = new ArrayList<>();
    private VolumeAdapter adapter;
    // 至少保留两位小数，最多保留四位小数
    private final DecimalFormat df = new DecimalFormat("0.00##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_conversion);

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

        // 初始化体积单位数据
        initVolumeUnits();

        // 初始化RecyclerView
        rvVolumeUnits = findViewById(R.id.rv_volume_units);
        rvVolumeUnits.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list instance, so convertAllUnits only has to call
        // notifyDataSetChanged after setting new values.
        adapter = new VolumeAdapter(this, volumeUnits);
        rvVolumeUnits.setAdapter(adapter);

        // 设置适配器的点击事件
        adapter.setOnItemClickListener((position, volumeUnit) -> showInputDialog(position, volumeUnit));
    }

    /**
     * Every row starts at "0.00", the value showInputDialog checks to open an empty box. The third
     * argument is the type key matched in both switch statements; a key missing from them converts
     * to 0.
     */
    private void initVolumeUnits() {
        volumeUnits.add(new VolumeUnit("0.00", "立方毫米(mm³)", "mm³"));
        volumeUnits.add(new VolumeUnit("0.00", "立方厘米(cm³/cc)", "cm³"));
        volumeUnits.add(new VolumeUnit("0.00", "立方米(m³)", "m³"));
        volumeUnits.add(new VolumeUnit("0.00", "升(L)", "L"));
        volumeUnits.add(new VolumeUnit("0.00", "毫升(mL)", "mL"));
        volumeUnits.add(new VolumeUnit("0.00", "加仑(gallon)", "gallon"));
        volumeUnits.add(new VolumeUnit("0.00", "品脱(pint)", "pint"));
        volumeUnits.add(new VolumeUnit("0.00", "夸脱(quart)", "quart"));
        volumeUnits.add(new VolumeUnit("0.00", "液量盎司(fl oz)", "fl oz"));
    }

    /**
     * Builds a custom dialog for the tapped row. On confirm, the parsed number is fed to
     * convertAllUnits with the row's position, and that unit becomes the source of the conversion.
     */
    private void showInputDialog(int position, VolumeUnit volumeUnit) {
        // 创建自定义对话框布局
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_length, null);

        // 初始化对话框视图
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        EditText dialogInput = dialogView.findViewById(R.id.dialog_input);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);

        // 设置标题
        dialogTitle.setText("输入" + volumeUnit.getUnit() + "的值");
        // 设置默认值，如果当前值不为0.00
        String currentValue = volumeUnit.getValue();
        // Any value other than exactly "0.00" is prefilled. Because df uses '.' and no grouping, a
        // value like "1000000.00" parses back without error. A small nonzero result that rounded
        // to "0.00" also opens an empty box.
        if (!"0.00".equals(currentValue)) {
            dialogInput.setText(currentValue);
        } else {
            dialogInput.setText("");
        }
        // 设置输入框最大宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px wide screen the input is capped at 756 px, inside a dialog set to 918 px
        // below.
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
            // Whitespace-only input trims to empty, shows a toast and leaves the dialog open.
            if (input.isEmpty()) {
                Toast.makeText(this, "请输入有效数值", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // parseDouble also accepts forms such as "1e3" or "-2". The dialog is dismissed
                // only after the conversion has run.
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
        // The window is adjusted after show(). The transparent drawable removes the default dialog
        // background behind the custom layout.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (screenWidth * 0.85);
            window.setAttributes(params);
        }
    }

    /**
     * Going through cubic meters means each unit needs just one factor. Example: 1 entered on the
     * L row gives 0.001 m³, then mm³ 1000000.00, mL 1000.00, and gallon 0.001 / 0.00378541 ≈
     * 0.264172, shown as 0.2642. The tapped row is rewritten too, with its formatted input.
     */
    private void convertAllUnits(int position, double inputValue) {
        // 将输入值转换为立方米(基准单位)
        double cubicMeterValue = convertToCubicMeters(position, inputValue);

        // 从立方米转换为其他单位
        for (int i = 0; i < volumeUnits.size(); i++) {
            // df keeps two to four decimals, so 1 m³ shows as 1000000000.00 mm³ and a result such
            // as 0.00004 shows as 0.00.
            double convertedValue = convertFromCubicMeters(i, cubicMeterValue);
            // 使用DecimalFormat格式化计算结果，保留两到四位小数
            volumeUnits.get(i).setValue(df.format(convertedValue));
        }

        // 刷新适配器
        adapter.notifyDataSetChanged();
    }

    /**
     * Metric units divide by powers of ten (1 cm³ = 1e-6 m³). Customary units multiply by their
     * size in m³ (1 gallon = 0.00378541 m³).
     */
    private double convertToCubicMeters(int unitPosition, double value) {
        String unitType = volumeUnits.get(unitPosition).getType();
        switch (unitType) {
            case "mm³":
                return value / 1e9;
            case "cm³":
                return value / 1e6;
            case "m³":
                return value;
            case "L":
                return value / 1000;
            case "mL":
                return value / 1000000;
            case "gallon":
                return value * 0.00378541;
            case "pint":
                return value * 0.000473176;
            case "quart":
                return value * 0.000946353;
            case "fl oz":
                return value * 0.0000295735;
            // An unknown type gives 0, which would make every row show 0.00.
            default:
                return 0;
        }
    }

    /**
     * Inverse of convertToCubicMeters with the same factors, each multiplication there becoming a
     * division here. Converting a unit to itself returns the input up to floating-point rounding.
     */
    private double convertFromCubicMeters(int unitPosition, double cubicMeters) {
        String unitType = volumeUnits.get(unitPosition).getType();
        switch (unitType) {
            case "mm³":
                return cubicMeters * 1e9;
            case "cm³":
                return cubicMeters * 1e6;
            case "m³":
                return cubicMeters;
            case "L":
                return cubicMeters * 1000;
            case "mL":
                return cubicMeters * 1000000;
            case "gallon":
                return cubicMeters / 0.00378541;
            case "pint":
                return cubicMeters / 0.000473176;
            case "quart":
                return cubicMeters / 0.000946353;
            case "fl oz":
                return cubicMeters / 0.0000295735;
            // An unknown type sets only that row to 0.00.
            default:
                return 0;
        }
    }
}
