/*
 * Runs on the add-address screen once its province list is ready: it hides the progress indicator
 * and points the province spinner at the saved address's Area.
 */
package com.lanvinor.mkdesign.view.ui.activity;

class AddressAreaSelector implements Runnable {

    final AddAddressInfoActivity activity;

    AddressAreaSelector(AddAddressInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
        if (activity.provinceNodes != null) {
            int nodeCount = activity.provinceNodes.size();
            for (int i = 0; i < nodeCount; i++) {
                // The first province whose Name equals Area wins; with no match or a null list,
                // the spinner keeps its selection.
                if (activity.provinceNodes.get(i).Name.equals(activity.addressInfo.Area)) {
                    activity.provinceSpinner.setSelection(i);
                    break;
                }
            }
        }
    }
}
