// Part of the replacement backend (see ReplacementServer): carts (Cart/*) and the material library (Sys/Materia,
// Sys/LibraryPage, groups from materia.txt beside this file), in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.ReplacementServer.intOf;
import static server.ReplacementServer.user;

public class CartEndpoints {

    /** One cart row, in the reply shape of Cart. */
    static class Item {
        String CartId;
        String DesignId;
        float Price;
        int ColorId;
        int Num;
        ArrayList<String> ImgList = new ArrayList<String>();
        String GoodsId;
        String SkuId;
        float Weight;
    }

    /** A material group: its id, name and photo count. */
    static class Group {
        String TypesId;
        String Name;
        int count;
    }

    final ReplacementServer server;
    /** Each user's cart rows, in the order added. */
    private final Map<String, List<Item>> carts = new HashMap<String, List<Item>>();
    private List<Group> groups;
    private int nextId = 1;

    CartEndpoints(ReplacementServer server) {
        this.server = server;
        server.on("Cart/List", form -> rows(user(form)));
        server.on("Cart/CartNum", form -> count(user(form)));
        server.on("Cart/Add", form -> add(user(form), form.get("skuId"), form.get("worksId"), intOf(form.get("num"), 1)));
        server.on("Cart/Edit", form -> edit(user(form), form.get("CartId"), intOf(form.get("num"), 0)));
        server.on("Cart/Delete", form -> delete(user(form), one(form.get("CartId"))));
        server.on("Cart/BatchDelete", form -> delete(user(form), indexed(form, "listCartId")));
        server.on("Sys/Materia", form -> materia(intOf(form.get("pageIndex"), 1), intOf(form.get("pageSize"), 5), intOf(form.get("libraryNum"), 9)));
        server.on("Sys/LibraryPage", form -> libraryPage(form.get("typesId"), intOf(form.get("pageIndex"), 1), intOf(form.get("pageSize"), 15)));
    }

    /** The user's cart rows with these ids, in cart order (for building an order); ids not in the cart are left out. */
    synchronized List<Item> items(String userId, Collection<String> cartIds) {
        List<Item> items = new ArrayList<Item>();
        for (Item item : cart(userId)) {
            if (cartIds.contains(item.CartId)) {
                items.add(item);
            }
        }
        return items;
    }

    /** Takes the rows with these ids out of the user's cart (after ordering them); answers how many were removed. */
    synchronized int remove(String userId, Collection<String> cartIds) {
        List<Item> cart = cart(userId);
        int size = cart.size();
        cart.removeIf(item -> cartIds.contains(item.CartId));
        return size - cart.size();
    }

    private synchronized List<Item> rows(String userId) {
        return new ArrayList<Item>(cart(userId));
    }

    /** The number of goods in the cart (the badge): the sum of the rows' quantities. */
    private synchronized int count(String userId) {
        int num = 0;
        for (Item item : cart(userId)) {
            num += item.Num;
        }
        return num;
    }

    /** Puts the work on this SKU in the cart (Cart/Add; tests fill carts with it); the same work on the same SKU again raises that row's quantity. */
    public synchronized String add(String userId, String skuId, String worksId, int num) throws ReplacementServer.Failure {
        JsonObject sku = sku(skuId);
        ProfileEndpoints.Work work = work(worksId);
        MallEndpoints.Design design = work == null ? server.mall.design(worksId) : null;
        if (sku == null || (work == null || work.Source.get(0).FileUrl == null) && design == null) {
            throw new ReplacementServer.Failure("商品或作品不存在");
        }
        for (Item item : cart(userId)) {
            if (item.SkuId.equals(skuId) && item.DesignId.equals(worksId)) {
                item.Num += num;
                return item.CartId;
            }
        }
        Item item = new Item();
        item.CartId = "C" + (nextId++);
        item.DesignId = worksId;
        item.Num = num;
        item.SkuId = skuId;
        item.GoodsId = sku.get("GoodsId").getAsString();
        item.ColorId = sku.get("ColorId").getAsInt();
        item.Price = sku.get("Price").getAsFloat();
        item.Weight = sku.get("Weight").getAsFloat();
        item.ImgList.add(work != null ? work.Source.get(0).FileUrl : server.baseUrl + design.File);
        cart(userId).add(item);
        return item.CartId;
    }

    private synchronized Object edit(String userId, String cartId, int num) throws ReplacementServer.Failure {
        if (num < 1) {
            throw new ReplacementServer.Failure("数量不正确");
        }
        for (Item item : cart(userId)) {
            if (item.CartId.equals(cartId)) {
                item.Num = num;
                return null;
            }
        }
        throw new ReplacementServer.Failure("购物车中没有此商品");
    }

    private synchronized Object delete(String userId, List<String> cartIds) throws ReplacementServer.Failure {
        if (cartIds.isEmpty() || items(userId, cartIds).size() != cartIds.size()) {
            throw new ReplacementServer.Failure("购物车中没有此商品");
        }
        remove(userId, cartIds);
        return null;
    }

    /** One page of material groups, each with its first photos. */
    private synchronized Map<String, Object> materia(int pageIndex, int pageSize, int libraryNum) throws ReplacementServer.Failure {
        List<Group> groups = groups();
        int start = Math.min(Math.max(pageIndex - 1, 0) * pageSize, groups.size());
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Group group : groups.subList(start, Math.min(start + pageSize, groups.size()))) {
            Map<String, Object> materia = new HashMap<String, Object>();
            materia.put("TypesId", group.TypesId);
            materia.put("Name", group.Name);
            materia.put("LibraryNum", group.count);
            materia.put("Library", photos(group, 0, libraryNum));
            list.add(materia);
        }
        return page(list, pageSize, groups.size());
    }

    /** One page of one group's photos; page 1 starts with the photos Sys/Materia gave. */
    private synchronized Map<String, Object> libraryPage(String typesId, int pageIndex, int pageSize) throws ReplacementServer.Failure {
        for (Group group : groups()) {
            if (group.TypesId.equals(typesId)) {
                int start = Math.min(Math.max(pageIndex - 1, 0) * pageSize, group.count);
                return page(photos(group, start, pageSize), pageSize, group.count);
            }
        }
        throw new ReplacementServer.Failure("素材分类不存在");
    }

    private Map<String, Object> page(List<?> list, int pageSize, int count) {
        Map<String, Object> pageModel = new HashMap<String, Object>();
        pageModel.put("PageCount", (count + pageSize - 1) / pageSize);
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("PageModel", pageModel);
        value.put("List", list);
        return value;
    }

    /** The group's photos from index start on, at most max; their images are served by the /img/ route. */
    private List<Map<String, String>> photos(Group group, int start, int max) {
        List<Map<String, String>> photos = new ArrayList<Map<String, String>>();
        for (int i = start + 1; i <= Math.min(start + max, group.count); i++) {
            Map<String, String> photo = new HashMap<String, String>();
            photo.put("LibraryId", "M" + group.TypesId + "-" + i);
            photo.put("Name", group.Name + " " + i);
            photo.put("FileIdUrl", server.baseUrl + "img/materia/" + group.TypesId + "-" + i + ".png");
            photo.put("MiniFileIdUrl", server.baseUrl + "img/materia/" + group.TypesId + "-" + i + "-mini.png");
            photos.add(photo);
        }
        return photos;
    }

    private List<Group> groups() throws ReplacementServer.Failure {
        if (groups == null) {
            List<Group> read = new ArrayList<Group>();
            try {
                for (String line : Files.readAllLines(Paths.get("stubs/server/materia.txt"), StandardCharsets.UTF_8)) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 3 && !line.startsWith("#")) {
                        Group group = new Group();
                        group.TypesId = parts[0];
                        group.Name = parts[1];
                        group.count = Integer.parseInt(parts[2]);
                        read.add(group);
                    }
                }
            } catch (IOException e) {
                throw new ReplacementServer.Failure("素材库不可用");
            }
            groups = read;
        }
        return groups;
    }

    private List<Item> cart(String userId) {
        List<Item> cart = carts.get(userId);
        if (cart == null) {
            cart = new ArrayList<Item>();
            carts.put(userId, cart);
        }
        return cart;
    }

    /** The SKU in the goods config, or null. */
    private JsonObject sku(String skuId) {
        JsonArray goods = JsonParser.parseString(server.config).getAsJsonObject().getAsJsonObject("Value").getAsJsonObject("Data")
                .getAsJsonObject("GoodsGoods").getAsJsonObject("Value").getAsJsonArray("List");
        for (JsonElement one : goods) {
            for (JsonElement sku : one.getAsJsonObject().getAsJsonArray("Sku")) {
                if (sku.getAsJsonObject().get("SkuId").getAsString().equals(skuId)) {
                    return sku.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The user's saved work (the profile's works), or null; the mall's designs are looked up apart. */
    private ProfileEndpoints.Work work(String worksId) {
        synchronized (server.profile) {
            for (ProfileEndpoints.Work work : server.profile.works) {
                if (work.WorksId.equals(worksId)) {
                    return work;
                }
            }
        }
        return null;
    }

    /** A form list sent as key[0], key[1], ... */
    private static List<String> indexed(Map<String, String> form, String key) {
        List<String> values = new ArrayList<String>();
        for (int i = 0; form.containsKey(key + "[" + i + "]"); i++) {
            values.add(form.get(key + "[" + i + "]"));
        }
        return values;
    }

    private static List<String> one(String value) {
        List<String> values = new ArrayList<String>();
        if (value != null) {
            values.add(value);
        }
        return values;
    }
}
