/*
 * Shared unit adapter for length units, supplying only the length row layout; binding and clicks
 * come from the base class.
 */
package com.fd.ruler.adapter;

import android.content.Context;

import com.fd.ruler.R;
import com.fd.ruler.model.LengthUnit;

import java.util.List;

/**
 * 长度单位列表适配器
 */
public class LengthAdapter extends BaseUnitAdapter<LengthUnit> {
    public LengthAdapter(Context context, List<LengthUnit> units) {
        super(context, units, R.layout.item_length_unit);
    }
}
