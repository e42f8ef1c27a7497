/*
 * Lists the conversion categories in a vertical RecyclerView and opens the matching conversion
 * screen when a row is tapped. An inner adapter reads two parallel static arrays by position,
 * taking the label from one and the target class from the other. It needs the enclosing activity
 * to start those screens.
 */
package com.fd.ruler.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fd.ruler.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 单位换算入口页面：列出长度/重量/体积/密度四种换算，点击进入对应的换算页面
 */
public class UnitConversionActivity extends AppCompatActivity {
    // 换算类型名称与对应页面，下标一一对应
    private static final String[] TYPE_NAMES = {"长度", "重量", "体积", "密度"};
    /**
     * Uses the same index as TYPE_NAMES: position 2 shows 体积 and opens VolumeConversionActivity. A
     * name added without a class here would throw ArrayIndexOutOfBoundsException when its row is
     * tapped.
     */
    private static final Class<?>[] TYPE_ACTIVITIES = {
            LengthConversionActivity.class,
            WeightConversionActivity.class,
            VolumeConversionActivity.class,
            DensityConversionActivity.class
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_conversion);

        // 沉浸式状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(false)
                .init();

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        RecyclerView rvConversionTypes = findViewById(R.id.rv_conversion_types);
        rvConversionTypes.setLayoutManager(new LinearLayoutManager(this));
        rvConversionTypes.setAdapter(new ConversionTypeAdapter());
    }

    // 换算类型列表适配器
    private class ConversionTypeAdapter extends RecyclerView.Adapter<ConversionTypeAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent still
            // supplies the layout params.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_conversion_type, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tvName.setText(TYPE_NAMES[position]);
            // The position captured at bind time stays valid because the arrays are fixed and the
            // adapter is never told of changes.
            holder.itemView.setOnClickListener(v -> startActivity(
                    new Intent(UnitConversionActivity.this, TYPE_ACTIVITIES[position])));
        }

        @Override
        public int getItemCount() {
            // The row count comes from TYPE_NAMES alone, so TYPE_ACTIVITIES must be at least as
            // long.
            return TYPE_NAMES.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;

            ViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
