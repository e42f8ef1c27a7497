package com.fd.ruler.activity;

import android.content.Intent;

import com.fd.ruler.R;

/**
 * Length by the same two angles as HeightMeasureActivity: the result is the ground distance to the
 * target's base, d = h / tan β, shown by NewMeasureResultActivity.
 */
public class LengthMeasureActivity extends HeightMeasureActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_length_measure;
    }

    @Override
    protected Intent createResultIntent(float targetHeight, float distance) {
        return new Intent(this, NewMeasureResultActivity.class).putExtra("targetLength", distance);
    }
}
