/*
 * Routes clicks on the slot menu's three icons to the controller for the slot in activeIndex: load
 * its full image, refresh works through the activity, or clear it. Clicks are ignored unless
 * activeIndex lies inside stylePics, and the popup closes after a handled click.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.view.View;

import com.lanvinor.mkdesign.R;

class ActionButtonClickListener implements View.OnClickListener {
    final DesignCollageController owner;

    ActionButtonClickListener(DesignCollageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.activeIndex >= 0 && owner.activeIndex < owner.stylePics.size()) {
            switch (view.getId()) {
                case R.id.ivIcon0:
                    owner.loadFullImage(owner.activeIndex);
                    break;
                case R.id.ivIcon1:
                    owner.activity.refreshWorks();
                    break;
                case R.id.ivIcon2:
                    owner.clearSlot(owner.activeIndex);
                    // Resetting to -1 leaves no slot selected, and it fails the range check above,
                    // so later icon clicks do nothing until a slot is chosen again.
                    owner.activeIndex = -1;
                    break;
            }
            if (owner.menuPopup != null) {
                owner.menuPopup.dismiss();
            }
        }
    }
}
