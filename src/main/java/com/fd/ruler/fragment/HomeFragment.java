/*
 * Builds the home screen of a set of measuring tools and keeps a stored "recently used" list on
 * it. onCreateView wires fixed height and length entries, fills a horizontal row of extra-tool
 * cards, and shows four measuring tools in a two-column grid through ToolAdapter, whose taps come
 * back to onToolClick. Taps on the cards, the grid and the fixed entries go through recordUsage,
 * which puts a record at the head of usageRecords, appends it to SharedPreferences under the next
 * numbered keys and redraws the recent list. loadUsageRecords rebuilds usageRecords newest-first
 * from those keys; it runs on view creation, in onResume and in onHistoryChanged. Tools are
 * matched by their Chinese display names, so the names in the cards, the grid data, the records
 * and every launch method must stay identical.
 */
package com.fd.ruler.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fd.ruler.R;
import com.fd.ruler.activity.CompassActivity;
import com.fd.ruler.activity.DecibelMeterActivity;
import com.fd.ruler.activity.FlashlightActivity;
import com.fd.ruler.activity.HangingCalibrationActivity;
import com.fd.ruler.activity.HeightMeasureActivity;
import com.fd.ruler.activity.LengthMeasureActivity;
import com.fd.ruler.activity.LevelMeterActivity;
import com.fd.ruler.activity.MagnifierActivity;
import com.fd.ruler.activity.MarqueeActivity;
import com.fd.ruler.activity.MirrorActivity;
import com.fd.ruler.activity.ProtractorActivity;
import com.fd.ruler.activity.RulerActivity;
import com.fd.ruler.activity.UnitConversionActivity;
import com.fd.ruler.adapter.ToolAdapter;
import com.fd.ruler.model.Tool;
import com.fd.ruler.model.ToolType;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ToolAdapter.OnToolClickListener so the grid adapter can pass taps on measuring tools
 * back into onToolClick.
 */
public class HomeFragment extends Fragment implements ToolAdapter.OnToolClickListener {

    /**
     * Assigned in initViews, which must run before initRecyclerViews uses it.
     */
    private RecyclerView rvMeasureTools;


    private ToolAdapter measureToolAdapter;

    /**
     * Handed to ToolAdapter by reference; initData fills it before the adapter is created, and
     * only this list reaches the grid.
     */
    private List<Tool> measureTools = new ArrayList<>();
    /**
     * Filled by initData with the height, length and extra-tool entries; the extra-tool row on
     * screen is built separately from OtherTool items in initOtherTools.
     */
    private List<Tool> otherTools = new ArrayList<>();
    private float currentAngle;
    /**
     * Container that updateRecentUseView rebuilds; it is looked up in onCreateView before the
     * first load, and every redraw of the recent list depends on it being set.
     */
    private LinearLayout llRecentUse;
    /**
     * Kept newest first: recordUsage inserts at index 0 and loadUsageRecords replaces the whole
     * contents from storage.
     */
    private List<UsageRecord> usageRecords = new ArrayList<>();
    /**
     * Private preferences file holding record_size plus toolName_i, iconResId_i and dateTime_i for
     * each stored index i from 0 to record_size - 1, where a higher index was written later.
     */
    private static final String PREFS_NAME = "ToolUsageRecords";


    /**
     * One recent-use entry; dateTime is the text recordUsage formats as yyyy-MM-dd HH:mm:ss and is
     * only displayed, never parsed, while toolName is also the key jumpToTool matches.
     */
    class UsageRecord {
        String dateTime;
        int iconResId;
        String toolName;

        public UsageRecord(String dateTime, int iconResId, String toolName) {
            this.dateTime = dateTime;
            this.iconResId = iconResId;
            this.toolName = toolName;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Transparent status bar with dark icons, with the layout drawing under it; the matching
        // ImmersionBar.destroy runs in onDestroyView.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();

        // Each fixed entry is looked up with a null check, so a layout without that entry still
        // loads.
        LinearLayout layoutHeight = view.findViewById(R.id.layout_height_measure);
        if (layoutHeight != null) {
            layoutHeight.setOnClickListener(v -> onHeightMeasureClick(v));
        }

        LinearLayout tutorialEntry = view.findViewById(R.id.layout_tutorial_entry);
        if (tutorialEntry != null) {
            tutorialEntry.setOnClickListener(v -> showDryGoodsDialog());
        }

        LinearLayout layoutLength = view.findViewById(R.id.layout_length_measure);
        if (layoutLength != null) {
            // Same steps as onLengthMeasureClick: record the use first, then open the activity.
            layoutLength.setOnClickListener(v -> {
                // 记录使用
                recordUsage(R.drawable.icon_long, "长度测量");
                startActivity(new Intent(getActivity(), LengthMeasureActivity.class));
            });
        }

        // 初始化其他工具区域
        initOtherTools(view);

        // initViews must run before initRecyclerViews, which reads rvMeasureTools, and initData
        // must run before it too so the list handed to the adapter is already filled.
        initViews(view);
        initData();
        initRecyclerViews(view);

        // 最近使用区域初始化
        llRecentUse = view.findViewById(R.id.ll_recent_use);
        // Loaded only after llRecentUse is found, because updateRecentUseView writes into it.
        loadUsageRecords();
        updateRecentUseView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the status bar setup made in onCreateView once the view is gone.
        ImmersionBar.destroy(this);
    }

    /**
     * Clears the list first, so repeated calls replace entries instead of duplicating them.
     * Example: with record_size 3 it reads indices 2, 1, 0, so the last written entry comes first.
     * A missing key falls back to the unknown-tool name, the placeholder icon or an empty time.
     */
    private void loadUsageRecords() {
        usageRecords.clear();
        // getActivity() is used without a null check, so this must only run while the fragment is
        // attached.
        SharedPreferences prefs =
                getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Zero when nothing has been stored yet, which skips the loop and leaves the list empty.
        int size = prefs.getInt("record_size", 0);

        // 反向读取，保持最新记录在前
        for (int i = size - 1; i >= 0; i--) {
            String toolName = prefs.getString("toolName_" + i, "未知工具");
            int iconResId = prefs.getInt("iconResId_" + i, R.drawable.ic_recent_use);
            String dateTime = prefs.getString("dateTime_" + i, "");
            usageRecords.add(new UsageRecord(dateTime, iconResId, toolName));
        }
    }

    /**
     * Builds one card per OtherTool into ll_other_tools; tapping a card records the use under the
     * card's icon and name, then launches through handleToolClick by that name.
     */
    private void initOtherTools(View view) {
        LinearLayout llOtherTools = view.findViewById(R.id.ll_other_tools);
        // 工具数据
        List<OtherTool> tools = new ArrayList<>();
        // These names must match the strings in handleToolClick and jumpToTool, or a tap records a
        // use but opens nothing.
        tools.add(new OtherTool("挂画校准", R.drawable.ic_hanging));
        tools.add(new OtherTool("单位换算", R.drawable.ic_unit));
        tools.add(new OtherTool("手电筒", R.drawable.ic_flashlight));
        tools.add(new OtherTool("放大镜", R.drawable.ic_magnifier));
        tools.add(new OtherTool("跑马灯", R.drawable.ic_marquee));

        // 动态添加卡片
        for (OtherTool tool : tools) {
            // Inflated with the container as parent but not attached, so the item gets
            // LinearLayout params that can be cast below.
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_other_tool, llOtherTools, false);

            // 设置图标和文字
            ImageView icon = itemView.findViewById(R.id.iv_tool_icon);
            TextView title = itemView.findViewById(R.id.tv_tool_name);
            icon.setImageResource(tool.iconResId);
            title.setText(tool.name);

            // 添加点击跳转
            itemView.setOnClickListener(v -> {
                // 记录使用
                recordUsage(tool.iconResId, tool.name);
                handleToolClick(tool.name); // 处理跳转逻辑
            });


            // 添加到容器
            llOtherTools.addView(itemView);

            // 设置边距，仅第一个卡片有左边距
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            // Every card gets a 16dp right gap and only the first also gets a 16dp left gap, so
            // the row starts with 16dp and neighbours sit 16dp apart. indexOf finds the first card
            // because OtherTool keeps Object's identity equals and each card is a distinct object.
            params.rightMargin = dp(16);
            if (tools.indexOf(tool) == 0) {
                params.leftMargin = dp(16);
            } else {
                params.leftMargin = 0;
            }
            // Reassigning the params after addView requests a new layout, so the changed margins
            // take effect.
            itemView.setLayoutParams(params);
        }
    }
    /**
     * Maps a card name to its activity; a name not listed here does nothing and shows no message.
     */
    private void handleToolClick(String toolName) {
        if ("单位换算".equals(toolName)) {
            startActivity(new Intent(getActivity(), UnitConversionActivity.class));
        } else if("手电筒".equals(toolName)){
            startActivity(new Intent(getActivity(), FlashlightActivity.class));
        } else if ("放大镜".equals(toolName)) {
            startActivity(new Intent(getActivity(), MagnifierActivity.class));
        } else if ("跑马灯".equals(toolName)) {
            startActivity(new Intent(getActivity(), MarqueeActivity.class));
        } else if ("挂画校准".equals(toolName)) {
        startActivity(new Intent(getActivity(), HangingCalibrationActivity.class));
    }
    }


    /**
     * Shows the tutorial dialog from dialog_dry_goods; the close icon is its only dismiss control
     * set up here.
     */
    private void showDryGoodsDialog() {
        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_dry_goods, null);
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .create();

        // 设置关闭按钮点击事件
        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> dialog.dismiss());

        // 显示对话框
        dialog.show();

        // 设置对话框宽度
        Window window = dialog.getWindow();
        // Adjusted after show(); the transparent background leaves only the custom layout's own
        // background visible, and the width is fixed at 350dp whatever the screen size.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dp(350); // 设置固定宽度
            window.setAttributes(lp);
        }
    }

    // DP转PX工具方法
    private int dp(int value) {
        // Converts dp to pixels with the screen density and truncates toward zero. Example: at
        // density 2.75, dp(16) gives 44.0 and stays 44, while dp(350) gives 962.5 and becomes 962.
        // Needs getResources(), so only call it while attached.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                getResources().getDisplayMetrics());
    }

    /**
     * Name and icon of one card in the extra-tool row; equals is not overridden, which the indexOf
     * check in initOtherTools relies on.
     */
    private static class OtherTool {
        String name;
        int iconResId;


        OtherTool(String name, int iconResId) {
            this.name = name;
            this.iconResId = iconResId;
        }
    }

        /**
         * Only the grid is found here; all other views are looked up in onCreateView.
         */
        private void initViews (View view){
            rvMeasureTools = view.findViewById(R.id.rv_measure_tools);


        }

        private void initData () {
            // A recreated view fills the lists again, so they start empty.
            measureTools.clear();
            otherTools.clear();
            // 测量工具
            otherTools.add(new Tool(1, "高度测量", "Height Measure",
                    R.drawable.ic_protractor, getResources().getColor(R.color.colorHeight), ToolType.MEASURE));
            otherTools.add(new Tool(2, "长度测量", "Length Measure",
                    R.drawable.icon_long, getResources().getColor(R.color.colorLength), ToolType.MEASURE));
            // The grid shows these four in insertion order, two per row: level and decibel, then
            // ruler and protractor.
            measureTools.add(new Tool(3, "水平仪", "标准化水平校准",
                    R.drawable.ic_level_new, getResources().getColor(R.color.CeTool), ToolType.MEASURE));
            measureTools.add(new Tool(4, "分贝仪", "声学检测标准",
                    R.drawable.ic_decibel_new, getResources().getColor(R.color.CeTool), ToolType.MEASURE));
            measureTools.add(new Tool(5, "直尺", "精准电子刻度",
                    R.drawable.ic_ruler_new, getResources().getColor(R.color.CeTool), ToolType.MEASURE));
            measureTools.add(new Tool(6, "量角器", "0-180°精准测量",
                    R.drawable.ic_protractor_new, getResources().getColor(R.color.CeTool), ToolType.MEASURE));




            // 其他工具
            otherTools.add(new Tool(7, "挂画校准", "Hanging Calibration",
                    R.drawable.ic_protractor, getResources().getColor(R.color.colorHanging), ToolType.OTHER));
            otherTools.add(new Tool(8, "单位换算", "Unit Conversion",
                    R.drawable.ic_protractor, getResources().getColor(R.color.colorUnit), ToolType.OTHER));
            otherTools.add(new Tool(9, "手电筒", "Flashlight",
                    R.drawable.ic_flashlight, getResources().getColor(R.color.colorFlashlight), ToolType.OTHER));
            otherTools.add(new Tool(10, "放大镜", "Magnifier",
                    R.drawable.ic_protractor, getResources().getColor(R.color.colorMagnifier), ToolType.OTHER));
            otherTools.add(new Tool(11, "跑马灯", "Marquee",
                    R.drawable.ic_protractor, getResources().getColor(R.color.colorMarquee), ToolType.OTHER));

        }

        private void initRecyclerViews (View view){
            // 测量工具适配器
            measureToolAdapter = new ToolAdapter(measureTools, this);

            // Positions fill left then right, so position p lands in column p % 2.
            GridLayoutManager measureLayoutManager = new GridLayoutManager(getContext(), 2);
            measureLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rvMeasureTools.setLayoutManager(measureLayoutManager);
            rvMeasureTools.setAdapter(measureToolAdapter);
            rvMeasureTools.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // For a view being removed this can be NO_POSITION (-1); -1 % 2 is -1 in Java,
                    // which matches neither test below and gives left 16 and right 16.
                    int position = parent.getChildAdapterPosition(view);

                    // Offsets are raw pixels, not dp. Example: position 0 gets left 0 and right
                    // 16, position 1 gets left 16 and right 0, so each pair is 32 pixels apart in
                    // the middle and flush at the outer edges; every item gets 16 above and below.
                    int column = position % 2;

                    if (column == 0) {
                        outRect.left = 0;
                    } else {
                        outRect.left = 16;
                    }
                    if (column == 1) {
                        outRect.right = 0;
                    } else {
                        outRect.right = 16;
                    }

                    outRect.top = 16;
                    outRect.bottom = 16;
                }
            });
            // The grid takes no part in nested scrolling, and setHasFixedSize lets RecyclerView
            // skip re-measuring itself when adapter contents change.
            rvMeasureTools.setNestedScrollingEnabled(false);
            rvMeasureTools.setHasFixedSize(true);


        }


        /**
         * Picks an activity by display name; only a matched name records a use and launches, and
         * any other name shows a toast naming the tool.
         */
        @Override
        public void onToolClick (Tool tool){
            Intent intent = null;
            if (tool.getName().equals("直尺")) {
                intent = new Intent(getActivity(), RulerActivity.class);
            } else if (tool.getName().equals("分贝仪")) {
                intent = new Intent(getActivity(), DecibelMeterActivity.class);
            } else if (tool.getName().equals("水平仪")) {
                intent = new Intent(getActivity(), LevelMeterActivity.class);
            } else if (tool.getName().equals("量角器")) {
                intent = new Intent(getActivity(), ProtractorActivity.class);
            } else if (tool.getName().equals("高清镜子")) {
                intent = new Intent(getActivity(), MirrorActivity.class);
            } else if (tool.getName().equals("手电筒")) {
                intent = new Intent(getActivity(), FlashlightActivity.class);
            } else if (tool.getName().equals("长度测量")) {
                intent = new Intent(getActivity(), LengthMeasureActivity.class);
            } else if (tool.getName().equals("指南针")) {
                // 切换底部导航
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_container, new CompassFragment())
                            .commit();
                    // Keeps the bottom bar's highlighted tab in step with the fragment just put in
                    // the container.
                    BottomNavigationView bottomNav = getActivity().findViewById(R.id.bottom_navigation);
                    if (bottomNav != null) bottomNav.setSelectedItemId(R.id.nav_compass);
                }
                // Set even after the fragment swap, so this name both switches to the compass tab
                // and opens CompassActivity on top.
                intent = new Intent(getActivity(), CompassActivity.class);
            }

            // Recording happens only for a resolved intent, so an unmatched name never reaches the
            // history.
            if (intent != null) {
                recordUsage(tool.getIconResId(), tool.getName());
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), "打开" + tool.getName() + "功能", Toast.LENGTH_SHORT).show();
            }
        }

    /**
     * Public with a View parameter so it can act as a click handler; onCreateView also routes taps
     * on layout_height_measure here.
     */
    public void onHeightMeasureClick(View view) {
        recordUsage(R.drawable.icon_height, "高度测量");
        startActivity(new Intent(getActivity(), HeightMeasureActivity.class));
    }

    /**
     * Puts the newest record at the head of usageRecords, appends it to storage at the next index
     * and redraws the recent list. Trimming to 100 entries applies to usageRecords.
     */
    private void recordUsage(int iconResId, String toolName) {
        // android.text.format.DateFormat.format returns a CharSequence, hence the cast; the time
        // is the device's local time.
        String dateTime = (String) DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date());
        UsageRecord record = new UsageRecord(dateTime, iconResId, toolName);
        usageRecords.add(0, record); // 添加到列表头部
        // 限制最大记录数
        if (usageRecords.size() > 100) {
            // Example: after the 101st insertion, index 100, the oldest entry, is removed, leaving
            // 100.
            usageRecords.remove(usageRecords.size()-1);
        }
        // 保存到 SharedPreferences
        SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The current count is the new record's index: record_size 7 writes toolName_7 and sets
        // record_size to 8, and loadUsageRecords then reads index 7 first.
        int size = prefs.getInt("record_size", 0);
        editor.putInt("record_size", size + 1);
        editor.putString("toolName_" + size, toolName);
        editor.putInt("iconResId_" + size, iconResId);
        editor.putString("dateTime_" + size, dateTime);
        // apply() writes in the background; usageRecords already holds the record, so the redraw
        // below does not wait for storage.
        editor.apply();
        // Needs llRecentUse, so this only works once onCreateView has run.
        updateRecentUseView();
    }

    /**
     * Rebuilds the recent section on each call: a title, then either the empty placeholder or up
     * to five rows from the head of usageRecords, which are the newest.
     */
    private void updateRecentUseView() {
        // Clearing first keeps repeated calls from stacking titles and rows.
        llRecentUse.removeAllViews();
        llRecentUse.setOrientation(LinearLayout.VERTICAL);
        llRecentUse.setGravity(Gravity.CENTER);

        // 添加"最近使用"标题
        TextView title = new TextView(getContext());
        title.setText("最近使用");
        title.setTextColor(Color.parseColor("#222222"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        titleParams.bottomMargin = dp(16);
        titleParams.gravity = Gravity.START;
        title.setLayoutParams(titleParams);
        llRecentUse.addView(title);

        // 如果无记录，显示固定尺寸空状态图标
        if (usageRecords.isEmpty()) {
            ImageView emptyIcon = new ImageView(getContext());
            emptyIcon.setImageResource(R.drawable.ic_recent_use);
            emptyIcon.setContentDescription("最近使用图标");
            // 固定显示134x92dp
            int widthPx = dp(134);
            int heightPx = dp(92);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(widthPx, heightPx);
            iconParams.bottomMargin = dp(8);
            emptyIcon.setLayoutParams(iconParams);
            emptyIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            llRecentUse.addView(emptyIcon);
            // Returning here leaves the placeholder as the only item under the title.
            return;
        }


        // 显示记录卡片（最多5条）
        final int maxDisplay = 5;
        // Example: with 8 records only indices 0 to 4 are shown; with 3 records all three are.
        int count = Math.min(usageRecords.size(), maxDisplay);
        for (int i = 0; i < count; i++) {
            // The record is captured by the row's listener, which launches through jumpToTool by
            // name without adding a new record.
            final UsageRecord record = usageRecords.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            rowParams.bottomMargin = dp(2);
            row.setLayoutParams(rowParams);

            // 添加行点击事件
            row.setOnClickListener(v -> jumpToTool(record.toolName));

            // 工具图标
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(record.iconResId);
            icon.setContentDescription(record.toolName);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The 16dp right padding sits inside the 60dp width and spaces the icon from the text.
            icon.setPadding(0, 0, dp(16), 0);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(60), dp(70));
            icon.setLayoutParams(iconParams);
            row.addView(icon);

            // 文本信息容器
            LinearLayout textContainer = new LinearLayout(getContext());
            textContainer.setOrientation(LinearLayout.VERTICAL);
            textContainer.setGravity(Gravity.START);
            row.addView(textContainer);

            // 工具名称
            TextView name = new TextView(getContext());
            name.setText(record.toolName);
            name.setTextColor(Color.parseColor("#222222"));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setPadding(0, 0, 0, dp(4));
            textContainer.addView(name);

            // 时间
            TextView time = new TextView(getContext());
            time.setText(record.dateTime);
            time.setTextColor(Color.parseColor("#999999"));
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textContainer.addView(time);

            llRecentUse.addView(row);
        }
    }

    /**
     * Launcher for recent rows, covering eleven names; any other stored name, such as the
     * unknown-tool fallback from loadUsageRecords or a name onToolClick handles but this list
     * lacks, ends in the not-found toast.
     */
    private void jumpToTool(String toolName) {
        if ("高度测量".equals(toolName)) {
            startActivity(new Intent(getActivity(), HeightMeasureActivity.class));
        } else if ("长度测量".equals(toolName)) {
            startActivity(new Intent(getActivity(), LengthMeasureActivity.class));
        } else if ("水平仪".equals(toolName)) {
            startActivity(new Intent(getActivity(), LevelMeterActivity.class));
        } else if ("分贝仪".equals(toolName)) {
            startActivity(new Intent(getActivity(), DecibelMeterActivity.class));
        } else if ("直尺".equals(toolName)) {
            startActivity(new Intent(getActivity(), RulerActivity.class));
        } else if ("量角器".equals(toolName)) {
            startActivity(new Intent(getActivity(), ProtractorActivity.class));
        } else if ("挂画校准".equals(toolName)) {
            startActivity(new Intent(getActivity(), HangingCalibrationActivity.class));
        } else if ("单位换算".equals(toolName)) {
            startActivity(new Intent(getActivity(), UnitConversionActivity.class));
        } else if ("手电筒".equals(toolName)) {
            startActivity(new Intent(getActivity(), FlashlightActivity.class));
        } else if ("放大镜".equals(toolName)) {
            startActivity(new Intent(getActivity(), MagnifierActivity.class));
        } else if ("跑马灯".equals(toolName)) {
            startActivity(new Intent(getActivity(), MarqueeActivity.class));
        } else {
            Toast.makeText(getContext(), "未找到对应工具", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as the layout_length_measure listener in onCreateView: record, then open
     * LengthMeasureActivity.
     */
    public void onLengthMeasureClick(View view) {
        recordUsage(R.drawable.icon_long, "长度测量");
        startActivity(new Intent(getActivity(), LengthMeasureActivity.class));
    }
    // 事件通知方法
    public void onHistoryChanged() {
        // 强制重新加载历史记录
        loadUsageRecords();
        // The redraw must follow the reload, since updateRecentUseView only reads usageRecords.
        updateRecentUseView();
    }
    /**
     * Runs on every return to the foreground, replacing what recordUsage left in memory with the
     * stored sequence and redrawing it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 重新加载历史记录并刷新界面
        loadUsageRecords();
        updateRecentUseView();
    }
}
