/*
 * Backs every unit-conversion list: subclasses only pick the row layout, which must contain
 * tv_value and tv_unit. The adapter stores the caller's list reference itself rather than a copy,
 * so a caller can rewrite a unit's value and notify the adapter to have the new text shown on the
 * next bind.
 */
package com.fd.ruler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fd.ruler.R;
import com.fd.ruler.model.BaseUnit;

import java.util.List;

/**
 * 单位换算列表的通用适配器：每行显示数值(tv_value)和单位(tv_unit)，点击一行回调其位置和单位
 */
public class BaseUnitAdapter<T extends BaseUnit> extends RecyclerView.Adapter<BaseUnitAdapter.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T unit);
    }

    private final Context context;
    private final List<T> units;
    private final int layoutResId;
    /**
     * Optional and read on every click, so it may be set after binding; while it is null, taps do
     * nothing.
     */
    private OnItemClickListener<T> listener;

    public BaseUnitAdapter(Context context, List<T> units, int layoutResId) {
        this.context = context;
        this.units = units;
        this.layoutResId = layoutResId;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given at construction rather than the parent's, and
        // attachToRoot is false so RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T unit = units.get(position);
        holder.tvValue.setText(unit.getValue());
        holder.tvUnit.setText(unit.getUnit());
        // 点击时取当前位置，列表刷新后也能对应正确的单位
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                int pos = holder.getAdapterPosition();
                listener.onItemClick(pos, units.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    /**
     * Caches the two text views once per inflated row, so each bind avoids searching the layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvValue;
        final TextView tvUnit;

        ViewHolder(View itemView) {
            super(itemView);
            tvValue = itemView.findViewById(R.id.tv_value);
            tvUnit = itemView.findViewById(R.id.tv_unit);
        }
    }
}
