/*
 * Reads and parses the asset data/BaseConfig off the UI thread after a btnData click and stores
 * the result in the activity's config. configLoaded is set true only when config, its Value and
 * Value.Data are all non-null. The color, type, goods and style buttons check that flag before
 * they read config.
 */
package com.lanvinor.mkdesign.view.ui.activity;

class ConfigLoadRunnable implements Runnable
{
    final ResourceMapClickListener listener;

    ConfigLoadRunnable(ResourceMapClickListener resourceMapClickListener)
    {
        listener = resourceMapClickListener;
    }

    @Override
    public void run()
    {
        String str = ResourceMapActivity.readAssetFile(listener.activity.getApplicationContext(), "data/BaseConfig");
        listener.activity.config = listener.activity.parseConfig(str);
        if (listener.activity.config != null && listener.activity.config.Value != null
                && listener.activity.config.Value.Data != null)
        {
            listener.activity.configLoaded = true;
        }
    }
}
