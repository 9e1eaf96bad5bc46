/*
 * Provides a screen that preloads the images named in a bundled config through the image loader,
 * with disk caching on. The config is read from the asset data/BaseConfig and parsed with Gson.
 * Buttons wired to ResourceMapClickListener start background threads that queue loads for colors,
 * goods types, goods SKUs and styles. Load listeners increment the shared imageLoaded counter and
 * post it to downloadHandler, which shows the running count beside the total that the all button
 * computes.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.Goods;
import com.lanvinor.mkdesign.http.model.GoodsProperty;
import com.lanvinor.mkdesign.http.model.GoodsStyle;
import com.lanvinor.mkdesign.http.model.GoodsType;
import com.lanvinor.mkdesign.http.model.response.IConfigRes;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class ResourceMapActivity extends Activity
{
    private final String                  tag          = "ResourceMap";

    private Gson                          gson         = (new GsonBuilder()).excludeFieldsWithoutExposeAnnotation().create();
    IConfigRes                            config;
    /**
     * Disk caching is the only option set, so each loaded image is kept in the loader's disk cache
     * and is not attached to any view.
     */
    DisplayImageOptions                   imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

    TextView                              totalCountText;
    TextView                              downloadedCountText;

    private Button                        allButton;

    private View.OnClickListener          clickListener;
    /**
     * This is the expected image count. Only the all button computes it, and it is shown in
     * totalCountText.
     */
    int                                   imageTotal;
    /**
     * Incremented from the image loader callbacks. After each increment, the new value is posted
     * to downloadHandler.
     */
    int                                   imageLoaded;
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that constructs the
     * activity.
     */
    Handler                               downloadHandler;
    /**
     * btnData sets this to false before each reload, and ConfigLoadRunnable sets it to true only
     * when config, Value and Data are all non-null. The per-type buttons do nothing while it is
     * false.
     */
    boolean                               configLoaded;

    /**
     * The listener and the handler are built here, before onCreate, so both exist when onCreate
     * attaches the listener to the buttons.
     */
    public ResourceMapActivity()
    {
        clickListener = new ResourceMapClickListener(this);
        downloadHandler = new DownloadProgressHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_map);

        findViewById(R.id.btnData).setOnClickListener(clickListener);
        findViewById(R.id.btnGetColor).setOnClickListener(clickListener);
        findViewById(R.id.btnGetGoodsType).setOnClickListener(clickListener);
        findViewById(R.id.btnGetGoods).setOnClickListener(clickListener);
        findViewById(R.id.btnGetGoodsStyle).setOnClickListener(clickListener);
        totalCountText = (TextView)findViewById(R.id.tv_all_count);
        downloadedCountText = (TextView)findViewById(R.id.tv_count);
        allButton = (Button)findViewById(R.id.btn_all);
        allButton.setOnClickListener(clickListener);
    }

    /**
     * Returns null for a null string, or when Gson throws, for example on malformed JSON. The
     * stack trace is printed and the exception is not rethrown.
     */
    IConfigRes parseConfig(String str)
    {
        IConfigRes response = null;
        try
        {
            response = str == null ? null : gson.fromJson(str, IConfigRes.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Reads an asset into a UTF-8 string and returns null if opening or reading fails. The buffer
     * is sized by available() and filled by a single read call. The finally block closes the
     * stream whether or not the read succeeded.
     */
    public static String readAssetFile(Context context, String fileName)
    {
        String result = null;
        InputStream inputStream = null;
        try
        {
            inputStream = context.getAssets().open(fileName);
            byte[] by = new byte[inputStream.available()];
            inputStream.read(by);
            result = EncodingUtils.getString(by, "UTF-8");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Logs the count and returns at once, because the requests are queued on a new thread; loads
     * may not have started yet when this returns. The three load methods below follow the same
     * pattern, each with its own runnable.
     */
    void loadColors(ArrayList<GoodsProperty> list)
    {
        Log.i(tag, " GoodsProperty 资源总数量 = " + list.size());
        (new Thread(new ColorLoadRunnable(this, list))).start();
    }

    final void loadGoodsTypes(ArrayList<GoodsType> list)
    {
        Log.i(tag, " GoodsType 资源总数量 = " + list.size());
        (new Thread(new TypeLoadRunnable(this, list))).start();
    }

    final void loadGoods(ArrayList<Goods> goodsList)
    {
        Log.i(tag, " [A]" + "   Goods 资源总数量 = " + goodsList.size());
        (new Thread(new GoodsLoadRunnable(this, goodsList))).start();
    }

    final void loadStyles(ArrayList<GoodsStyle> styleImgList)
    {
        Log.i(tag, " [A]" + "   Style Img 资源总数量 = " + styleImgList.size());
        (new Thread(new StyleLoadRunnable(this, styleImgList))).start();
    }

}
