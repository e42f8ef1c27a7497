/*
 * Shared unit adapter for density units, supplying only the density row layout; binding and clicks
 * come from the base class.
 */
package com.fd.ruler.adapter;

import android.content.Context;

import com.fd.ruler.R;
import com.fd.ruler.model.DensityUnit;

import java.util.List;

/**
 * 密度单位列表适配器
 */
public class DensityAdapter extends BaseUnitAdapter<DensityUnit> {
    public DensityAdapter(Context context, List<DensityUnit> units) {
        super(context, units, R.layout.item_density_unit);
    }
}
