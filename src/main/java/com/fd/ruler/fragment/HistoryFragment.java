/*
 * Lists tool usage records kept in SharedPreferences and lets the user delete a chosen set of
 * them. The records are stored as a "record_size" count plus indexed toolName_, iconResId_ and
 * dateTime_ keys. getHistoryData reads them from the highest index down, so the screen shows them
 * in reverse storage order. One button drives delete mode: the first press shows a checkbox on
 * each row, and the second removes the checked rows, rewrites storage and leaves the mode. Checked
 * rows are tracked as display positions in selectedPositions, a set the fragment and its adapter
 * share. The host activity must implement OnHistoryChangedListener, which is notified around each
 * deletion.
 */
package com.fd.ruler.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fd.ruler.R;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HistoryFragment extends Fragment {

    private static final String PREFS_NAME = "ToolUsageRecords"; // 使用记录键
    private ListView listViewHistory; // 列表
    private ImageButton btnDelete; // 删除按钮
    private HistoryAdapter adapter; // ListView适配器

    private boolean isDeleteMode = false; // 是否处于删除模式
    /**
     * These are positions in the displayed, reversed list, not storage indexes;
     * deleteSelectedItems converts between the two.
     */
    private Set<Integer> selectedPositions = new HashSet<>(); // 已选择要删除的记录索引

    // 保存原始的历史记录数据
    private List<UsageRecord> originalHistoryList;

    // 监听器，用于通知宿主 Activity 更新 UI
    private OnHistoryChangedListener mListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Casting here makes attaching to a host that does not implement the listener fail
        // immediately with a RuntimeException, not at the first deletion.
        if (context instanceof OnHistoryChangedListener) {
            mListener = (OnHistoryChangedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnHistoryChangedListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // 初始化状态栏样式
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();

        // 初始化视图
        listViewHistory = view.findViewById(R.id.listView_history);
        btnDelete = view.findViewById(R.id.btn_delete);

        // 设置删除按钮的点击事件
        btnDelete.setOnClickListener(v -> {
            // The same button serves both steps, so isDeleteMode decides whether a press enters
            // the mode or carries out the deletion.
            if (!isDeleteMode) {
                enterDeleteMode();
            } else {
                deleteSelectedItems();
            }
        });

        // 加载历史记录数据
        originalHistoryList = getHistoryData();

        // 设置ListView适配器
        adapter = new HistoryAdapter(getContext(), R.layout.history_item, originalHistoryList);
        listViewHistory.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 清理状态栏
        ImmersionBar.destroy(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新历史记录数据
        originalHistoryList = getHistoryData();
        // Replaces the adapter contents with a fresh read, so records added while the fragment was
        // away show up. Selected positions refer to the old list, so they are dropped.
        selectedPositions.clear();
        adapter.clear();
        adapter.addAll(originalHistoryList);
        adapter.notifyDataSetChanged();
    }

    // 进入删除模式
    private void enterDeleteMode() {
        isDeleteMode = true;
        btnDelete.setImageResource(R.drawable.icon_save); // 修改按钮图标为“保存”
        // The adapter keeps its own copy of the mode flag, so both flags must change together.
        // notifyDataSetChanged then redraws the rows so the checkboxes appear.
        adapter.setDeleteMode(true); // 通知适配器进入删除模式
        adapter.notifyDataSetChanged();
        Toast.makeText(getContext(), "请选择要删除的记录", Toast.LENGTH_SHORT).show();
    }

    // 退出删除模式
    private void exitDeleteMode() {
        isDeleteMode = false;
        // Clearing the selection here makes the next delete mode start with nothing checked.
        selectedPositions.clear();
        btnDelete.setImageResource(R.drawable.icon_de); // 恢复按钮图标为“删除”
        adapter.setDeleteMode(false); // 通知适配器退出删除模式
        adapter.notifyDataSetChanged();
    }

    // 删除选中的记录并保存
    private void deleteSelectedItems() {
        // Pressing save with nothing checked leaves delete mode without touching storage.
        if (selectedPositions.isEmpty()) {
            // 没有选中任何记录，直接退出删除模式
            exitDeleteMode();
            Toast.makeText(getContext(), "未选择任何记录", Toast.LENGTH_SHORT).show();
            return;
        }

        // 在删除之前调用监听器
        if (mListener != null) {
            // The listener is called once before storage changes and again after the list has been
            // refreshed.
            mListener.onHistoryChanged();
        }

        // 获取 SharedPreferences
        SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // 读取现有的历史记录
        List<UsageRecord> allRecords = new ArrayList<>();
        // Reads storage in index order, 0 upward, unlike getHistoryData, because the rewrite below
        // has to keep that order.
        int size = prefs.getInt("record_size", 0);

        for (int i = 0; i < size; i++) {
            String toolName = prefs.getString("toolName_" + i, "未知工具");
            // A missing key falls back to a placeholder name, the default icon or an empty time.
            int iconResId = prefs.getInt("iconResId_" + i, R.drawable.ic_recent_use); // 默认图标
            String dateTime = prefs.getString("dateTime_" + i, "");
            allRecords.add(new UsageRecord(toolName, iconResId, dateTime));
        }

        // 根据选中的索引删除记录（考虑列表是反转显示的）
        List<UsageRecord> updatedList = new ArrayList<>();
        for (int i = 0; i < allRecords.size(); i++) {
            // With three stored records, stored index 0 is shown at position 2 and index 2 at
            // position 0, so checking the top row removes stored record 2.
            int actualIndex = allRecords.size() - 1 - i; // 反转索引
            if (!selectedPositions.contains(actualIndex)) {
                updatedList.add(allRecords.get(i)); // 保持原顺序
            }
        }

        // 清除旧的记录
        editor.clear(); // 清除 SharedPreferences 中的所有存储

        // store the updated records
        editor.putInt("record_size", updatedList.size()); // 更新记录数量

        // editor.clear() above wipes every key in this preferences file. The survivors are then
        // written back under contiguous indexes 0 to n-1, so deleted slots leave no gaps and
        // record_size matches the new count.
        for (int i = 0; i < updatedList.size(); i++) {
            UsageRecord record = updatedList.get(i);
            editor.putString("toolName_" + i, record.toolName);
            editor.putInt("iconResId_" + i, record.iconResId);
            editor.putString("dateTime_" + i, record.dateTime);
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the getHistoryData call below already sees the new records.
        editor.apply(); // 提交更改

        // 更新适配器的数据源并刷新 ListView
        originalHistoryList = getHistoryData(); // Refresh to get the updated list
        adapter.clear();
        adapter.addAll(originalHistoryList);
        adapter.notifyDataSetChanged();

        // 在删除之后再次调用监听器
        if (mListener != null) {
            mListener.onHistoryChanged();
        }

        // 退出删除模式
        exitDeleteMode();

        Toast.makeText(getContext(), "已删除选中的记录", Toast.LENGTH_SHORT).show();
    }

    // 获取数据
    private List<UsageRecord> getHistoryData() {
        SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // When nothing has been stored yet, size is 0 and an empty list is returned.
        int size = prefs.getInt("record_size", 0);
        List<UsageRecord> records = new ArrayList<>();

        // Because the loop counts down, list position p holds storage index size-1-p, the mapping
        // that deleteSelectedItems reverses.
        for (int i = size - 1; i >= 0; i--) {
            String toolName = prefs.getString("toolName_" + i, "未知工具");
            int iconResId = prefs.getInt("iconResId_" + i, R.drawable.ic_recent_use);
            String dateTime = prefs.getString("dateTime_" + i, "");
            records.add(new UsageRecord(toolName, iconResId, dateTime));
        }
        return records;
    }

    // 单个历史记录数据类
    public static class UsageRecord {
        /**
         * These fields are package-private; the adapter reads them directly when binding a row.
         */
        String toolName;
        int iconResId;
        String dateTime;

        UsageRecord(String toolName, int iconResId, String dateTime) {
            this.toolName = toolName;
            this.iconResId = iconResId;
            this.dateTime = dateTime;
        }
    }

    // 自定义适配器类
    private class HistoryAdapter extends ArrayAdapter<UsageRecord> {

        private LayoutInflater inflater;
        /**
         * This flag is separate from the fragment's own; the fragment sets it through
         * setDeleteMode and then calls notifyDataSetChanged to redraw the rows.
         */
        private boolean isDeleteMode = false; // 是否处于删除模式

        public HistoryAdapter(Context context, int resource, List<UsageRecord> records) {
            super(context, resource, records);
            inflater = LayoutInflater.from(context);
        }

        public void setDeleteMode(boolean isDeleteMode) {
            this.isDeleteMode = isDeleteMode;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            // View lookups and padding are done only when a new row is inflated. A recycled row
            // gets its holder back from the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.history_item, parent, false);
                holder = new ViewHolder();
                holder.ivToolIcon = convertView.findViewById(R.id.iv_tool_icon);
                holder.tvToolName = convertView.findViewById(R.id.tv_measurement);
                holder.tvDateTime = convertView.findViewById(R.id.tv_timestamp);
                holder.cbSelect = convertView.findViewById(R.id.cb_select);
                // 设置复选框的内边距为16dp
                int paddingInPixels = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                // The 16dp padding is converted to pixels using the screen density; for example,
                // density 3 gives 48px.
                holder.cbSelect.setPadding(paddingInPixels, paddingInPixels, paddingInPixels, paddingInPixels);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Visibility is set on every bind because a recycled row may have been drawn in either
            // mode.
            holder.cbSelect.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);

            // 先移除复用视图上的旧监听器，避免设置选中状态时触发旧位置的回调
            holder.cbSelect.setOnCheckedChangeListener(null);
            holder.cbSelect.setChecked(selectedPositions.contains(position));
            // The lambda captures this call's position, so each bound row adds or removes only its
            // own entry in the shared set.
            holder.cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    selectedPositions.add(position);
                } else {
                    selectedPositions.remove(position);
                }
            });

            // 设置项点击事件
            // Tapping a row toggles its checkbox, which updates selectedPositions through the
            // listener above. Outside delete mode, a tap does nothing.
            convertView.setOnClickListener(v -> {
                if (isDeleteMode) {
                    boolean isChecked = !holder.cbSelect.isChecked();
                    holder.cbSelect.setChecked(isChecked);
                }
            });

            // The icon and texts are rebound on every call because a recycled row still shows the
            // record it last displayed.
            UsageRecord record = getItem(position);
            if (record != null) {
                holder.ivToolIcon.setImageResource(record.iconResId);
                holder.tvToolName.setText(record.toolName);
                holder.tvDateTime.setText(record.dateTime);
            }

            return convertView;
        }

        /**
         * Caches the four child views of a row so that rebinding needs no further findViewById
         * calls.
         */
        class ViewHolder {
            ImageView ivToolIcon;
            TextView tvToolName;
            TextView tvDateTime;
            CheckBox cbSelect;
        }
    }
}
