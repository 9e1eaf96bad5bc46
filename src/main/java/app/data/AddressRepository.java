/*
 * Keeps shared state for the address and shipping screens: one HTTP client set up from AppConfig,
 * an in-memory address book, logistics lists cached per country id, and the bundled mainland
 * region data. The single instance is built when the class loads, so every screen works on the
 * same client and lists. Address edits find their entry by AddressId through indexOf. Region data
 * is parsed on the first successful loadRegions call and then kept for the life of the process.
 */
package app.data;

import android.content.Context;

import app.api.AppConfig;
import app.graphics.FileUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvinor.mkdesign.http.model.AddressInfo;
import com.lanvinor.mkdesign.http.model.AreaCN;
import com.lanvinor.mkdesign.http.model.Logistics;
import com.loopj.android.http.AsyncHttpClient;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 共用的网络请求客户端、内存中的收货地址簿和按国家缓存的物流方式。
 */
public class AddressRepository {

    /**
     * Created eagerly, so getInstance never returns null and never builds a second repository.
     */
    private static AddressRepository INSTANCE = new AddressRepository();

    /**
     * 打包的中国省市区数据 (AreaCN 结构)
     */
    private static final String REGION_FILE = "data/AreaCN";

    private AsyncHttpClient client;
    private ArrayList<AddressInfo> addresses;
    private HashMap<String, ArrayList<Logistics>> logistics;
    /**
     * Stays null until loadRegions parses the asset; a failed read leaves it null.
     */
    private ArrayList<AreaCN> regions;

    private AddressRepository() {
        client = new AsyncHttpClient();
        // setTimeout takes milliseconds, so a timeoutSeconds of 20 becomes 20000.
        client.setTimeout(AppConfig.timeoutSeconds * 1000);
        // Retries wait the library's default sleep between attempts.
        client.setMaxRetriesAndTimeout(AppConfig.retryCount, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
        addresses = new ArrayList<AddressInfo>();
        logistics = new HashMap<String, ArrayList<Logistics>>();
    }

    public static AddressRepository getInstance() {
        return INSTANCE;
    }

    public AsyncHttpClient getHttpClient() {
        return client;
    }

    public AsyncHttpClient getClient() {
        return client;
    }

    /**
     * 取消该界面发出的请求 (只对带 Context 发出的请求有效)
     */
    public void onActivityBack(Context context) {
        client.cancelRequests(context, true);
    }

    /**
     * The list itself, not a copy: adapters holding it see later changes.
     */
    public ArrayList<AddressInfo> getAddresses() {
        return addresses;
    }

    /**
     * The given list becomes the address book; null empties it.
     */
    public void saveAddresses(ArrayList<AddressInfo> list) {
        // The list is kept by reference, so later changes the caller makes to it show up here.
        addresses = list != null ? list : new ArrayList<AddressInfo>();
    }

    /**
     * Null when the index is out of range.
     */
    public AddressInfo getAddress(int index) {
        if (index >= 0 && index < addresses.size()) {
            return addresses.get(index);
        }
        return null;
    }

    public int getAddressCount() {
        return addresses.size();
    }

    public void addAddress(AddressInfo address) {
        addresses.add(address);
    }

    /**
     * Replaces the entry with the same AddressId; an unknown id changes nothing.
     */
    public void updateAddress(AddressInfo address) {
        int index = indexOf(address);
        if (index >= 0) {
            addresses.set(index, address);
        }
    }

    public void deleteAddress(int index) {
        if (index >= 0 && index < addresses.size()) {
            addresses.remove(index);
        }
    }

    /**
     * Removes the entry with the same AddressId.
     */
    public void remove(AddressInfo address) {
        // indexOf gives -1 for an unknown or null id, and deleteAddress ignores out-of-range
        // indexes, so this changes nothing then.
        deleteAddress(indexOf(address));
    }

    private int indexOf(AddressInfo address) {
        int size = addresses.size();
        for (int i = 0; i < size; i++) {
            // An address with a null AddressId never matches. With duplicate ids the first entry
            // wins.
            if (address.AddressId != null && address.AddressId.equals(addresses.get(i).AddressId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 已查询过的该国家的物流方式，未查询过时为 null
     */
    public ArrayList<Logistics> getLogistics(String countryId) {
        return logistics.get(countryId);
    }

    public void saveLogistics(String countryId, ArrayList<Logistics> list) {
        // Storing null makes getLogistics answer null, the same as a country never queried.
        logistics.put(countryId, list);
    }

    /**
     * 读取打包的中国省市区数据 (后台线程调用)，读一次后保留在内存中；读取失败时为 null
     */
    public ArrayList<AreaCN> loadRegions(Context context) {
        // Only a successful parse fills regions, so after a failure the next call reads the asset
        // again.
        if (regions == null) {
            Reader reader = null;
            try {
                reader = new InputStreamReader(context.getAssets().open(REGION_FILE), "UTF-8");
                regions = new Gson().fromJson(reader, new TypeToken<ArrayList<AreaCN>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on both paths; closeQuietly accepts the null reader left when opening the
                // asset failed.
                FileUtils.closeQuietly(reader);
            }
        }
        return regions;
    }
}
