/*
 * Shared unit adapter for volume units, supplying only the volume row layout; binding and clicks
 * come from the base class.
 */
package com.fd.ruler.adapter;

import android.content.Context;

import com.fd.ruler.R;
import com.fd.ruler.model.VolumeUnit;

import java.util.List;

/**
 * 体积单位列表适配器
 */
public class VolumeAdapter extends BaseUnitAdapter<VolumeUnit> {
    public VolumeAdapter(Context context, List<VolumeUnit> units) {
        super(context, units, R.layout.item_volume_unit);
    }
}
