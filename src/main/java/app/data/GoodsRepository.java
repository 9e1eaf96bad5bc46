/*
 * Loads the base configuration into memory and keeps a merged copy on disk. preload reads the
 * saved file, falling back to the bundled asset. parseConfig merges a server response into the
 * loaded config section by section and writes the whole result back, so the next preload starts
 * from merged data. Every getter goes through getData, which preloads when nothing is loaded yet.
 * preload and parseConfig are synchronized; the getters are not, and some return lists that belong
 * to the config itself.
 */
package app.data;

import android.content.Context;
import android.graphics.Typeface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvinor.mkdesign.http.model.AreaNode;
import com.lanvinor.mkdesign.http.model.BaseConfig;
import com.lanvinor.mkdesign.http.model.Currency;
import com.lanvinor.mkdesign.http.model.Goods;
import com.lanvinor.mkdesign.http.model.GoodsProperty;
import com.lanvinor.mkdesign.http.model.GoodsSku;
import com.lanvinor.mkdesign.http.model.GoodsStyle;
import com.lanvinor.mkdesign.http.model.GoodsType;
import com.lanvinor.mkdesign.http.model.response.IConfigRes;

import app.graphics.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 基础配置 (商品、SKU、颜色、分类、样式、字体、地区、货币) 的内存仓库。
 * 配置来自 parseConfig 保存的副本，没有副本时来自打包的 assets/data/BaseConfig。
 * 每个 get 方法在配置未加载时 (例如进程被回收后恢复界面) 先加载配置。
 */
public class GoodsRepository {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static GoodsRepository INSTANCE = new GoodsRepository();

    private static final String CONFIG_ASSET = "data/BaseConfig";

    /**
     * 合并后的配置保存在应用 files 目录下的这个文件里
     */
    private static final String CONFIG_FILE = "BaseConfig";

    private Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Null until a load finds Value.Data; while it stays null the getters return null or empty
     * results.
     */
    private BaseConfig config;

    private GoodsRepository() {
    }

    public static GoodsRepository getInstance() {
        return INSTANCE;
    }

    /**
     * 读取配置到内存: 先读保存的副本，没有或无法解析时读打包的配置
     */
    public synchronized void preload(Context context) {
        // readFile gives null for a missing file, and parse gives null for null input, so a first
        // run goes straight to the asset.
        IConfigRes res = parse(readFile(new File(context.getFilesDir(), CONFIG_FILE)));
        if (res == null || res.Value == null || res.Value.Data == null) {
            try {
                res = parse(readStream(context.getAssets().open(CONFIG_ASSET)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When neither source has Data, config keeps its earlier value instead of being cleared.
        if (res != null && res.Value != null && res.Value.Data != null) {
            config = res.Value;
        }
    }

    /**
     * 解析 Sys/RefreshData 的响应。成功且带有数据时，用响应中不为 null 的部分替换内存中的对应部分，
     * 其余部分保留，并保存合并后的配置。返回解析结果，JSON 无法解析时返回 null。
     */
    public synchronized IConfigRes parseConfig(Context context, String json) {
        IConfigRes res = parse(json);
        // Nothing is merged or saved unless the response succeeded and carries non-empty Data; res
        // is still returned so the caller can check its status.
        if (res != null && res.isSuccess() && res.Value != null && res.Value.Data != null && !res.Value.Data.isNULL()) {
            // getData may preload first, so the update is merged over the saved or bundled copy
            // rather than replacing it.
            BaseConfig.BaseData data = getData(context);
            BaseConfig.BaseData update = res.Value.Data;
            // With nothing loaded, the response becomes the whole config, including any sections
            // it leaves null.
            if (data == null) {
                config = res.Value;
            } else {
                // Each section is replaced whole. For example, a response holding only GoodsColor
                // updates the colours and keeps the goods, tabs and areas loaded before.
                if (update.GoodsArea != null) data.GoodsArea = update.GoodsArea;
                if (update.GoodsCurrency != null) data.GoodsCurrency = update.GoodsCurrency;
                if (update.GoodsBuild != null) data.GoodsBuild = update.GoodsBuild;
                if (update.GoodsColor != null) data.GoodsColor = update.GoodsColor;
                if (update.GoodsSize != null) data.GoodsSize = update.GoodsSize;
                if (update.GoodsTabs != null) data.GoodsTabs = update.GoodsTabs;
                if (update.SysTypeFaceAndFilter != null) data.SysTypeFaceAndFilter = update.SysTypeFaceAndFilter;
                if (update.GoodsGoods != null) data.GoodsGoods = update.GoodsGoods;
                if (update.StyleList != null) data.StyleList = update.StyleList;
                // CurrentTime always comes from the response, even when it carries only some
                // sections.
                config.CurrentTime = res.Value.CurrentTime;
            }
            // Wrapped in the same IConfigRes shape that preload parses, so the saved file reads
            // back through the same path.
            IConfigRes saved = new IConfigRes();
            saved.Status = 1;
            saved.Value = config;
            // A failed write is only logged; the merged config in memory is kept either way.
            writeFile(new File(context.getFilesDir(), CONFIG_FILE), gson.toJson(saved));
        }
        return res;
    }

    private IConfigRes parse(String json) {
        try {
            // Malformed JSON is logged and gives null, just like null input.
            return json == null ? null : gson.fromJson(json, IConfigRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private BaseConfig.BaseData getData(Context context) {
        if (config == null) {
            // Lazy load, for example after the process was killed and a screen restored; if
            // nothing loads, every later call tries again.
            preload(context);
        }
        return config != null ? config.Data : null;
    }

    /**
     * 标准货币的符号，没有标准货币时用第一个，没有货币时为 ""
     */
    public String getCurrencySymbol(Context context) {
        BaseConfig.BaseData data = getData(context);
        if (data == null || data.GoodsCurrency == null || data.GoodsCurrency.Value == null
                || data.GoodsCurrency.Value.size() == 0) {
            return "";
        }
        // The first currency marked standard wins.
        for (Currency currency : data.GoodsCurrency.Value) {
            if (currency.isStandard()) {
                return currency.Symbol;
            }
        }
        return data.GoodsCurrency.Value.get(0).Symbol;
    }

    /**
     * 颜色表，按 DelimitId (即 GoodsSku.ColorId) 取颜色。每次返回新的表，调用者可以清空它。
     */
    public HashMap<Integer, GoodsProperty> getColorMap(Context context) {
        HashMap<Integer, GoodsProperty> map = new HashMap<Integer, GoodsProperty>();
        BaseConfig.BaseData data = getData(context);
        if (data != null && data.GoodsColor != null && data.GoodsColor.Value != null) {
            for (GoodsProperty property : data.GoodsColor.Value) {
                // When two colours share a DelimitId, the later entry overwrites the earlier one.
                map.put(property.DelimitId, property);
            }
        }
        return map;
    }

    /**
     * 未知的颜色为 null
     */
    public GoodsProperty getColorProperty(Context context, int colorId) {
        // Builds the full map on every call just to look up one id.
        return getColorMap(context).get(colorId);
    }

    /**
     * 所有商品，配置中没有时为 null
     */
    public ArrayList<Goods> getGoods(Context context) {
        BaseConfig.BaseData data = getData(context);
        if (data != null && data.GoodsGoods != null && data.GoodsGoods.Value != null) {
            // Returns the config's own list, so changes to it alter the loaded configuration.
            return data.GoodsGoods.Value.List;
        }
        return null;
    }

    public Goods getGoods(Context context, String goodsId) {
        ArrayList<Goods> goods = getGoods(context);
        if (goods != null) {
            for (Goods item : goods) {
                // A null goodsId matches nothing.
                if (item.GoodsId != null && item.GoodsId.equals(goodsId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 该商品中该颜色的第一个 SKU，未知时为 null
     */
    public GoodsSku getGoodsSku(Context context, String goodsId, int colorId) {
        Goods goods = getGoods(context, goodsId);
        return goods != null ? goods.getSkuFromColorId(colorId) : null;
    }

    public GoodsSku getGoodsSku(Context context, String goodsId, String skuId) {
        Goods goods = getGoods(context, goodsId);
        // A null skuId gives null without asking the goods.
        return goods != null && skuId != null ? goods.getGoodsSku(skuId) : null;
    }

    /**
     * 商品分类，不会为 null
     */
    public ArrayList<GoodsType> getGoodsTypes(Context context) {
        BaseConfig.BaseData data = getData(context);
        if (data != null && data.GoodsTabs != null && data.GoodsTabs.Value != null) {
            return data.GoodsTabs.Value;
        }
        // The fallback is a fresh list on each call and is not stored, so adding to it changes
        // nothing.
        return new ArrayList<GoodsType>();
    }

    public ArrayList<GoodsStyle> getStyles(Context context) {
        BaseConfig.BaseData data = getData(context);
        if (data != null && data.StyleList != null && data.StyleList.Value != null) {
            return data.StyleList.Value.List;
        }
        return null;
    }

    private ArrayList<String> getTypefaceNames(Context context) {
        BaseConfig.BaseData data = getData(context);
        if (data != null && data.SysTypeFaceAndFilter != null && data.SysTypeFaceAndFilter.Value != null
                && data.SysTypeFaceAndFilter.Value.Typeface != null) {
            return data.SysTypeFaceAndFilter.Value.Typeface;
        }
        return new ArrayList<String>();
    }

    /**
     * 可选字体的个数 (不含默认字体)
     */
    public int getTypefaceCount(Context context) {
        return getTypefaceNames(context).size();
    }

    /**
     * 0 为默认字体，i 为配置中第 i 个字体 (assets 中该名字的字体文件)；读取失败时为默认字体
     */
    public Typeface getTypeface(Context context, int index) {
        ArrayList<String> names = getTypefaceNames(context);
        // Index 0 and out-of-range values fall to the default. With three names, index 3 loads
        // names.get(2) and index 4 gives Typeface.DEFAULT.
        if (index > 0 && index <= names.size()) {
            try {
                // The configured name is used as a path inside assets.
                return Typeface.createFromAsset(context.getAssets(), names.get(index - 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Typeface.DEFAULT;
    }

    public AreaNode getAreaNode(Context context, String areaId) {
        BaseConfig.BaseData data = getData(context);
        if (data != null && data.GoodsArea != null && data.GoodsArea.Value != null) {
            for (AreaNode node : data.GoodsArea.Value) {
                // Entries with a null AreaId are skipped, and a null areaId matches nothing.
                if (node.AreaId != null && node.AreaId.equals(areaId)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * 上级为 superiorsId 的地区，"-1" 为国家列表
     */
    public ArrayList<AreaNode> getAreaNodes(Context context, String superiorsId) {
        ArrayList<AreaNode> nodes = new ArrayList<AreaNode>();
        BaseConfig.BaseData data = getData(context);
        if (data != null && data.GoodsArea != null && data.GoodsArea.Value != null) {
            for (AreaNode node : data.GoodsArea.Value) {
                // Only direct children match; a null superiorsId gives an empty list.
                if (node.SuperiorsId != null && node.SuperiorsId.equals(superiorsId)) {
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    private static String readFile(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            // readStream closes the stream itself.
            return readStream(new FileInputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String readStream(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Reads 4 KB chunks until read returns -1, then decodes the bytes as UTF-8 once at the
            // end, so a multi-byte character split across chunks stays whole.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            // Closes the stream even when reading fails; callers hand over ownership of it.
            in.close();
        }
    }

    private static void writeFile(File file, String text) {
        FileOutputStream out = null;
        try {
            // Opening without append truncates the file, so the old saved config is replaced
            // completely.
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(out);
        }
    }
}
