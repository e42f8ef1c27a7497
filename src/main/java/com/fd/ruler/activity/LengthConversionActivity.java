/*
 * Converts one entered length into nine units at once, going through meters. initLengthUnits fills
 * lengthUnits in a fixed order, and LengthAdapter shows that same list. Tapping a row opens
 * showInputDialog for that row's position. On confirm, the text is parsed and convertAllUnits
 * turns it into meters using that row's type, then back out for every row. Each result is stored
 * as a formatted string and the list is refreshed; the values exist only in those strings.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fd.ruler.R;
import com.fd.ruler.adapter.LengthAdapter;
import com.fd.ruler.model.LengthUnit;
import com.gyf.immersionbar.ImmersionBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 长度测量结果互转页面
 * 支持多种长度单位之间的转换
 */
public class LengthConversionActivity extends AppCompatActivity {
    
    private RecyclerView rvLengthUnits;
    private LengthAdapter adapter;
    private List<LengthUnit> lengthUnits = new ArrayList<>();
    /**
     * Locale.ROOT keeps '.' as the decimal separator and the pattern has no grouping, so the
     * output parses again with Double.parseDouble; results show 2 to 4 decimals, e.g. 2.54 becomes
     * "2.54" and 0.0254 stays "0.0254".
     */
    private final DecimalFormat df = new DecimalFormat("0.00##", DecimalFormatSymbols.getInstance(Locale.ROOT)); // 保留2到4位小数
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_length_conversion);
        
        // 设置沉浸式状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(false)
                .init();
        
        // 初始化返回按钮
        ImageView ivBack = findViewById(R.id.iv_back);
        // The back icon simply closes the page.
        ivBack.setOnClickListener(v -> finish());
        
        // 初始化长度单位列表数据
        initLengthUnits();
        
        // 设置RecyclerView
        rvLengthUnits = findViewById(R.id.rv_length_units);
        rvLengthUnits.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares this list, so convertAllUnits changes the values in place and then
        // only needs to notify it.
        adapter = new LengthAdapter(this, lengthUnits);
        rvLengthUnits.setAdapter(adapter);
        
        // 设置列表项点击监听器
        adapter.setOnItemClickListener((position, lengthUnit) -> {
            // 显示输入对话框，传递已有的值
            showInputDialog(position, lengthUnit);
        });
    }
    
    /**
     * 初始化长度单位数据
     */
    private void initLengthUnits() {
        // 公制单位
        lengthUnits.add(new LengthUnit("0.00", "毫米(mm)", "mm"));
        // List position is the index the click listener passes to convertToMeters and
        // convertFromMeters; each unit is found by its type string, and every value starts as
        // "0.00".
        lengthUnits.add(new LengthUnit("0.00", "厘米(cm)", "cm"));
        lengthUnits.add(new LengthUnit("0.00", "米(m)", "m"));
        lengthUnits.add(new LengthUnit("0.00", "千米(km)", "km"));
        
        // 英制单位
        lengthUnits.add(new LengthUnit("0.00", "英寸(in)", "in"));
        lengthUnits.add(new LengthUnit("0.00", "英尺(ft)", "ft"));
        lengthUnits.add(new LengthUnit("0.00", "码(yd)", "yd"));
        lengthUnits.add(new LengthUnit("0.00", "英里(mi)", "mi"));
        lengthUnits.add(new LengthUnit("0.00", "海里(nmi)", "nmi"));
    }
    
    /**
     * 显示输入对话框
     * @param position 选中的项目位置
     * @param lengthUnit 选中的长度单位
     */
    private void showInputDialog(int position, LengthUnit lengthUnit) {
        // 加载自定义布局
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_length, null);
        
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        EditText dialogInput = dialogView.findViewById(R.id.dialog_input);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);
        
        // 设置标题
        dialogTitle.setText("输入" + lengthUnit.getUnit() + "的值");
        
        // 预填充已有值（如果有且不为0.00）
        String currentValue = lengthUnit.getValue();
        // "0.00" is treated as not yet entered, so a converted value that rounds to 0.00 also
        // opens with an empty field.
        if (!"0.00".equals(currentValue)) {
            dialogInput.setText(currentValue);
        } else {
            dialogInput.setText("");
        }
        
        // 设置EditText的最大宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The input field is held to 70% of the screen width, narrower than the 85% dialog set
        // below.
        int maxWidth = (int)(screenWidth * 0.7); // 最大宽度为屏幕宽度的70%
        dialogInput.setMaxWidth(maxWidth);
        
        // 创建对话框
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();
        
        // 设置按钮点击事件
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        
        // The dialog stays open on empty or unparsable input; only a successful conversion
        // dismisses it.
        btnConfirm.setOnClickListener(v -> {
            String inputValue = dialogInput.getText().toString();
            if (!inputValue.isEmpty()) {
                try {
                    // Prefilled values came from df, so they parse back without change.
                    double value = Double.parseDouble(inputValue);
                    convertAllUnits(position, value);
                    dialog.dismiss();
                } catch (NumberFormatException e) {
                    // A bad number is only logged, and no values change.
                    e.printStackTrace();
                }
            }
        });
        
        // 显示对话框
        dialog.show();
        
        // 设置对话框的宽度
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background lets the custom layout's own background show. The
            // width is set after show() so it takes the place of the size the dialog opened with.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The dialog is 85% of the screen width.
            layoutParams.width = (int)(screenWidth * 0.85); // 设置对话框宽度为屏幕宽度的85%
            window.setAttributes(layoutParams);
        }
    }
    
    /**
     * 转换所有单位，保留2到4位小数
     * @param sourceIndex 源单位索引
     * @param value 输入值
     */
    private void convertAllUnits(int sourceIndex, double value) {
        // 将输入值转换为米
        double meterValue = convertToMeters(sourceIndex, value);
        
        // 转换为所有其他单位
        for (int i = 0; i < lengthUnits.size(); i++) {
            // Every row, including the source row, is recomputed. For example, entering 1 on the
            // inch row gives 0.0254 m, which becomes "25.40" mm, "2.54" cm and "0.0254" m, while
            // km (0.0000254) shows "0.00".
            double convertedValue = convertFromMeters(i, meterValue);
            lengthUnits.get(i).setValue(df.format(convertedValue)); // 使用df格式化，最多4位小数
        }
        
        // 刷新列表
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 将不同单位的值转换为米
     */
    private double convertToMeters(int unitIndex, double value) {
        // Each case gives how many meters one unit holds; for example, 3 ft is 3 × 0.3048 = 0.9144
        // m.
        String unitType = lengthUnits.get(unitIndex).getType();
        switch (unitType) {
            case "mm": // 毫米
                return value / 1000;
            case "cm": // 厘米
                return value / 100;
            case "m": // 米
                return value;
            case "km": // 千米
                return value * 1000;
            case "in": // 英寸
                return value * 0.0254;
            case "ft": // 英尺
                return value * 0.3048;
            case "yd": // 码
                return value * 0.9144;
            case "mi": // 英里
                return value * 1609.344;
            case "nmi": // 海里
                return value * 1852;
            default:
                // An unknown type is taken as already in meters.
                return value;
        }
    }
    
    /**
     * 将米转换为不同单位的值
     */
    private double convertFromMeters(int unitIndex, double meterValue) {
        // This is the exact inverse of convertToMeters, so converting a value into meters and back
        // returns its own unit unchanged, up to double rounding.
        String unitType = lengthUnits.get(unitIndex).getType();
        switch (unitType) {
            case "mm": // 毫米
                return meterValue * 1000;
            case "cm": // 厘米
                return meterValue * 100;
            case "m": // 米
                return meterValue;
            case "km": // 千米
                return meterValue / 1000;
            case "in": // 英寸
                return meterValue / 0.0254;
            case "ft": // 英尺
                return meterValue / 0.3048;
            case "yd": // 码
                return meterValue / 0.9144;
            case "mi": // 英里
                return meterValue / 1609.344;
            case "nmi": // 海里
                // For example, 1852 m gives 1 nautical mile, shown as "1.00".
                return meterValue / 1852;
            default:
                return meterValue;
        }
    }
}
