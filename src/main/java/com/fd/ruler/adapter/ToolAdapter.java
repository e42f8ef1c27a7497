/*
 * Fills one card layout per Tool from its getters and forwards taps to a listener fixed at
 * construction. The tool list is kept by reference and read on each bind, so the caller must
 * notify the adapter after changing it.
 */
package com.fd.ruler.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fd.ruler.R;
import com.fd.ruler.model.Tool;

import java.util.List;

/**
 * Binds the home tool cards: icon, name and description on the tool's own colour. A tap on a card
 * hands its tool to the listener, which decides what to open.
 */
public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ViewHolder> {

    public interface OnToolClickListener {
        void onToolClick(Tool tool);
    }

    private final List<Tool> tools;
    /**
     * Called directly on every tap, so it must not be null.
     */
    private final OnToolClickListener listener;

    public ToolAdapter(List<Tool> tools, OnToolClickListener listener) {
        this.tools = tools;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tool_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getColor must return an ARGB colour value, not a colour resource id, because it goes
        // straight to setBackgroundColor; getIconResId must be a drawable resource id.
        Tool tool = tools.get(position);
        holder.ivIcon.setImageResource(tool.getIconResId());
        holder.tvName.setText(tool.getName());
        holder.tvDesc.setText(tool.getDescription());
        // 卡片背景用工具自己的颜色
        holder.itemView.setBackgroundColor(tool.getColor());
        // The lambda captures this bound Tool rather than the position, so a tap reports the tool
        // that was last bound to the row.
        holder.itemView.setOnClickListener(v -> listener.onToolClick(tool));
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvDesc;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
