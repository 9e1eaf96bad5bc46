/*
 * Routes clicks on MateriaSubActivity. The top-left image acts as back, and tvAdd finishes the
 * screen with result 999 for the caller. Any other view id is ignored, because the switch has no
 * default.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;

class MateriaSubClickListener implements View.OnClickListener
{
    final MateriaSubActivity activity;

    MateriaSubClickListener(MateriaSubActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.ivTopLeftImg:
            activity.onBackPressed();
            break;
        case R.id.tvAdd:
            // setResult must come before finish so that the result is delivered when the activity
            // closes.
            activity.setResult(999);
            activity.finish();
            break;
        }
    }
}
