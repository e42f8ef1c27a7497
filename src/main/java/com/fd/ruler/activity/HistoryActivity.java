/*
 * Shows the saved measurement history, newest first, and lets the user delete chosen entries.
 * onCreate wires the bottom navigation, turns the stored records into display strings with
 * getHistoryData and hands them to HistoryAdapter. The delete button works as a toggle: the first
 * press enters delete mode and shows a checkbox on each row, and the second press deletes the
 * checked rows. The checked rows are kept in selectedPositions as display positions. The adapter's
 * checkbox listeners and deleteSelectedItems share that set; deleteSelectedItems maps the
 * positions back to stored indices, rewrites the preferences, reloads the list and leaves delete
 * mode.
 */
package com.fd.ruler.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fd.ruler.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 历史记录页面
 * 展示测量历史
 */
public class HistoryActivity extends AppCompatActivity {
    private BottomNavigationView bottomNavigationView;
    private ListView listViewHistory;
    private ImageButton btnDelete;
    private HistoryAdapter adapter;
    /**
     * This is the list first handed to the adapter; after a deletion it is replaced by a freshly
     * built list, and the adapter is refilled with its contents.
     */
    private List<String> originalHistoryList; // 保存原始数据列表
    /**
     * Preferences file holding a "history_size" count plus "x_i", "y_i" and "time_i" keys for each
     * stored index i from 0 to size-1.
     */
    private static final String PREFS_NAME = "RulerMeasurements";
    /**
     * Decides what the delete button does; the adapter keeps its own copy, which enterDeleteMode
     * and exitDeleteMode keep in step with this one.
     */
    private boolean isDeleteMode = false; // 跟踪是否为删除模式
    /**
     * Holds list positions as displayed (0 is the newest record), not stored indices; only
     * exitDeleteMode clears it.
     */
    private Set<Integer> selectedPositions = new HashSet<>(); // 用于存储被选中的项目位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBottomNavigation assigns bottomNavigationView, so it has to run after the layout is
        // set and before the selected navigation item is set.
        setContentView(R.layout.activity_history);
        
        // 初始化底部导航栏
        initBottomNavigation();
        
        // 设置当前页面对应的导航项为选中状态
        bottomNavigationView.setSelectedItemId(R.id.nav_footprint);
        
        // 初始化视图
        listViewHistory = findViewById(R.id.listView_history);
        btnDelete = findViewById(R.id.btn_delete);
        
        // The same button both starts selection and confirms the deletion, depending on
        // isDeleteMode.
        btnDelete.setOnClickListener(v -> {
            if (!isDeleteMode) {
                // 进入删除模式
                enterDeleteMode();
            } else {
                // 执行删除操作
                deleteSelectedItems();
            }
        });
        
        // 加载历史记录数据
        originalHistoryList = getHistoryData();
        // The adapter receives the formatted strings, each holding three lines: horizontal value,
        // vertical value and date.
        adapter = new HistoryAdapter(this, R.layout.history_item, originalHistoryList);
        listViewHistory.setAdapter(adapter);
    }

    private void initViews() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);
    }
    
    // 进入删除模式
    private void enterDeleteMode() {
        isDeleteMode = true;
        btnDelete.setImageResource(android.R.drawable.ic_menu_save); // 更改按钮图标为保存图标
        adapter.setDeleteMode(true);
        // Redraws every row so that getView applies the new checkbox visibility.
        adapter.notifyDataSetChanged();
        Toast.makeText(this, "请选择要删除的记录", Toast.LENGTH_SHORT).show();
    }
    
    // 退出删除模式
    private void exitDeleteMode() {
        isDeleteMode = false;
        // Clearing here keeps stale positions from carrying over into the next selection.
        selectedPositions.clear();
        btnDelete.setImageResource(android.R.drawable.ic_menu_delete); // 恢复按钮图标
        adapter.setDeleteMode(false);
        adapter.notifyDataSetChanged();
    }
    
    // 删除选中的项目
    private void deleteSelectedItems() {
        // With nothing checked, the second press just leaves delete mode and writes nothing.
        if (selectedPositions.isEmpty()) {
            exitDeleteMode();
            Toast.makeText(this, "未选择任何记录", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 从SharedPreferences中删除对应的数据
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        
        // 获取所有历史记录
        List<HistoryItem> items = new ArrayList<>();
        // Records are read back in stored order, with index 0 the oldest, so items.get(i) matches
        // key index i.
        int size = prefs.getInt("history_size", 0);
        for (int i = 0; i < size; i++) {
            float x = prefs.getFloat("x_" + i, 0);
            float y = prefs.getFloat("y_" + i, 0);
            long timestamp = prefs.getLong("time_" + i, 0);
            items.add(new HistoryItem(x, y, timestamp));
        }
        
        // 删除选中的记录
        List<HistoryItem> remainingItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // 计算反向索引 - 因为显示列表是倒序的
            int reverseIndex = items.size() - 1 - i;
            // The display list is reversed, so display position p is stored index size-1-p. For
            // example, with 5 records, checking the top row (position 0) removes stored index 4,
            // because i=4 gives reverseIndex 0.
            if (!selectedPositions.contains(reverseIndex)) {
                remainingItems.add(items.get(i));
            }
        }
        
        // 更新SharedPreferences
        editor.clear();
        // editor.clear() wipes every key in this file, including indices left over above the new
        // size, and the survivors are then rewritten densely as 0..n-1 in their original order.
        editor.putInt("history_size", remainingItems.size());
        for (int i = 0; i < remainingItems.size(); i++) {
            HistoryItem item = remainingItems.get(i);
            editor.putFloat("x_" + i, item.xCm);
            editor.putFloat("y_" + i, item.yCm);
            editor.putLong("time_" + i, item.timestamp);
        }
        // apply() updates the in-memory preferences at once, so the getHistoryData call below
        // already sees the rewritten records.
        editor.apply();
        
        // 刷新列表
        originalHistoryList = getHistoryData();
        // The adapter's list is emptied and refilled in place rather than the adapter being
        // replaced.
        adapter.clear();
        adapter.addAll(originalHistoryList);
        // exitDeleteMode then drops the selected positions, which referred to the order before the
        // deletion.
        adapter.notifyDataSetChanged();
        
        // 退出删除模式
        exitDeleteMode();
        Toast.makeText(this, "已删除选中的记录", Toast.LENGTH_SHORT).show();
    }
    
    // 从SharedPreferences获取历史数据
    private List<String> getHistoryData() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        int size = prefs.getInt("history_size", 0);
        List<String> dataList = new ArrayList<>();
        
        // 从最新到最旧反向遍历
        for (int i = size - 1; i >= 0; i--) {
            float x = prefs.getFloat("x_" + i, 0);
            float y = prefs.getFloat("y_" + i, 0);
            long timestamp = prefs.getLong("time_" + i, 0);
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .format(new Date(timestamp));
            // For example, x=12.345 and y=3 give "水平: 12.35 cm", "垂直: 3.00 cm" and the date,
            // joined by newlines; getView splits on those newlines.
            dataList.add(String.format(Locale.getDefault(), "水平: %.2f cm\n垂直: %.2f cm\n%s", x, y, date));
        }
        
        return dataList;
    }
    
    // 历史记录项类，用于存储每条记录的坐标和时间
    private static class HistoryItem {
        /**
         * Plain holder used only while deleteSelectedItems rebuilds the stored records.
         */
        float xCm;
        float yCm;
        long timestamp;
        
        HistoryItem(float xCm, float yCm, long timestamp) {
            this.xCm = xCm;
            this.yCm = yCm;
            this.timestamp = timestamp;
        }
    }

    private void initBottomNavigation() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Returning true marks the item as selected in the bar; the footprint item returns true
        // without starting anything, because this page is already shown.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_home) {
                startActivity(new Intent(HistoryActivity.this, MainActivity.class));
                return true;
            } else if (itemId == R.id.nav_compass) {
                startActivity(new Intent(HistoryActivity.this, CompassActivity.class));
                return true;
            } else if (itemId == R.id.nav_mine) {
                // 跳转到我的页面
                startActivity(new Intent(HistoryActivity.this, MineActivity.class));
                return true;
            } else if (itemId == R.id.nav_footprint) {
                // 已经在足迹页面，不做任何操作
                return true;
            }
            return false;
        });
    }

    // 自定义Adapter来显示复选框
    private class HistoryAdapter extends ArrayAdapter<String> {
        private LayoutInflater inflater;
        /**
         * Shadows the activity field of the same name; setDeleteMode is the only way it changes.
         */
        private boolean isDeleteMode = false;
        
        public HistoryAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            inflater = LayoutInflater.from(context);
        }
        
        public void setDeleteMode(boolean isDeleteMode) {
            this.isDeleteMode = isDeleteMode;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            
            // Rows are recycled, so the holder and the checkbox padding are set up only when a new
            // row is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.history_item, parent, false);
                holder = new ViewHolder();
                holder.tvMeasurement = convertView.findViewById(R.id.tv_measurement);
                holder.tvTimestamp = convertView.findViewById(R.id.tv_timestamp);
                holder.cbSelect = convertView.findViewById(R.id.cb_select);
                
                // 增加复选框的点击区域，确保可以轻松点击
                int padding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                // 16dp of padding on every side, converted to pixels for the current screen
                // density.
                holder.cbSelect.setPadding(padding, padding, padding, padding);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // 设置复选框可见性
            holder.cbSelect.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
            
            // 移除之前可能存在的监听器，避免重复触发
            holder.cbSelect.setOnCheckedChangeListener(null);
            // The old listener is removed first, because a recycled row's listener holds its
            // former position, and setChecked would otherwise fire it and edit the wrong entry.
            holder.cbSelect.setChecked(selectedPositions.contains(position));
            
            // 设置选择监听器
            holder.cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The lambda captures this row's current position, so each check or uncheck
                // updates exactly that display position in the shared set.
                if (isChecked) {
                    selectedPositions.add(position);
                } else {
                    selectedPositions.remove(position);
                }
            });
            
            // 整个项目可点击
            // A row tap only flips the checkbox, so selection changes always go through the
            // checkbox listener.
            convertView.setOnClickListener(v -> {
                // Outside delete mode a row tap does nothing.
                if (isDeleteMode) {
                    holder.cbSelect.setChecked(!holder.cbSelect.isChecked());
                }
            });
            
            // 设置数据
            String item = getItem(position);
            // The first two lines go to the measurement view and the third to the timestamp view;
            // text without three lines is shown whole.
            String[] parts = item.split("\n");
            if (parts.length >= 3) {
                holder.tvMeasurement.setText(parts[0] + "\n" + parts[1]);
                holder.tvTimestamp.setText(parts[2]);
            } else {
                holder.tvMeasurement.setText(item);
            }
            
            return convertView;
        }
        
        class ViewHolder {
            TextView tvMeasurement;
            TextView tvTimestamp;
            CheckBox cbSelect;
        }
    }
}
