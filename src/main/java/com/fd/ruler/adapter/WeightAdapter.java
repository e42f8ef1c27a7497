/*
 * Shared unit adapter for weight units, supplying only the weight row layout; binding and clicks
 * come from the base class.
 */
package com.fd.ruler.adapter;

import android.content.Context;

import com.fd.ruler.R;
import com.fd.ruler.model.WeightUnit;

import java.util.List;

/**
 * 重量单位列表适配器
 */
public class WeightAdapter extends BaseUnitAdapter<WeightUnit> {
    public WeightAdapter(Context context, List<WeightUnit> units) {
        super(context, units, R.layout.item_weight_unit);
    }
}
