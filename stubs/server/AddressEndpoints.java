// Part of the replacement backend (see ReplacementServer): address book and shipping options (Address/*, Sys/Logistics), in memory.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressEndpoints {

    /** An address as the app's AddressInfo reads it. */
    public static class Address {
        public String AddressId;
        public String UserId;
        public String CountryId;
        public String FirstName;
        public String LastName;
        public String Phone;
        public String Telephone;
        public String CompanyName;
        public String Area;
        public String City;
        public String Villages;
        public String Address1;
        public String Address2;
        public String ZipCode;
    }

    /** A shipping option as the app's Logistics reads it (freight = (continued + FirstPrice + OpExp) * Rate). */
    public static class Logistics {
        public String ConfigId;
        public String Name;
        public float OpExp;
        public float First;
        public float ContinueEach;
        public float FirstPrice;
        public float ContinuePrice;
        public float Rate;
        public String Title;
        public String Explain;
    }

    final ReplacementServer server;
    /** Each user's addresses, the default first. */
    private final Map<String, List<Address>> books = new HashMap<String, List<Address>>();
    private int lastId = 5000;
    private Map<String, Logistics> options;

    AddressEndpoints(ReplacementServer server) {
        this.server = server;
        server.on("Address/List", form -> book(form.get("UserId")));
        server.on("Address/Add", form -> {
            Address address = new Address();
            address.UserId = form.get("UserId");
            address.CountryId = part(form, "countryId");
            address.FirstName = part(form, "FirstName");
            address.LastName = part(form, "LastName");
            address.Phone = part(form, "Phone");
            address.Telephone = part(form, "TelePhone");
            address.CompanyName = part(form, "companyName");
            address.Area = part(form, "Area");
            address.City = part(form, "City");
            address.Villages = part(form, "Villages");
            address.Address1 = part(form, "Address1");
            address.Address2 = part(form, "Address2");
            address.ZipCode = part(form, "zipCode");
            return add(address);
        });
        server.on("Address/Edit", form -> {
            Address address = find(form.get("UserId"), form.get("addressId"));
            address.CountryId = part(form, "countryId");
            address.FirstName = part(form, "firstName");
            address.LastName = part(form, "lastName");
            address.Phone = part(form, "phone");
            address.Telephone = part(form, "telephone");
            address.CompanyName = part(form, "companyName");
            address.Area = part(form, "area");
            address.City = part(form, "city");
            address.Villages = part(form, "Villages");
            address.Address1 = part(form, "address1");
            address.Address2 = part(form, "address2");
            address.ZipCode = part(form, "zipCode");
            return address;
        });
        server.on("Address/Delete", form -> {
            Address address = find(form.get("UserId"), form.get("AddressId"));
            book(address.UserId).remove(address);
            return null;
        });
        server.on("Address/IsDefault", form -> {
            Address address = find(form.get("UserId"), form.get("addressId"));
            List<Address> book = book(address.UserId);
            book.remove(address);
            book.add(0, address);
            return null;
        });
        server.on("Sys/Logistics", form -> {
            List<Logistics> list = new ArrayList<Logistics>();
            for (Logistics option : options().values()) {
                if (option.ConfigId.startsWith(form.get("countryId") + "-")) {
                    list.add(option);
                }
            }
            return list;
        });
    }

    /** Stores a new address of its UserId (an account) under a new id; the first one is the default. */
    public synchronized Address add(Address address) throws ReplacementServer.Failure {
        if (!server.accounts.exists(address.UserId)) {
            throw new ReplacementServer.Failure("请先登录");
        }
        address.AddressId = String.valueOf(++lastId);
        book(address.UserId).add(address);
        return address;
    }

    /** For the order area: the address of this id, or null. */
    synchronized Address address(String addressId) {
        for (List<Address> book : books.values()) {
            for (Address address : book) {
                if (address.AddressId.equals(addressId)) {
                    return address;
                }
            }
        }
        return null;
    }

    /** For the order area: the shipping option of this id (Sys/Logistics' ConfigId), or null. */
    synchronized Logistics logistics(String configId) {
        return options().get(configId);
    }

    private synchronized List<Address> book(String userId) {
        List<Address> book = books.get(userId);
        if (book == null) {
            book = new ArrayList<Address>();
            books.put(userId, book);
        }
        return book;
    }

    private synchronized Address find(String userId, String addressId) throws ReplacementServer.Failure {
        Address address = address(addressId);
        if (address == null || !address.UserId.equals(userId)) {
            throw new ReplacementServer.Failure("地址不存在");
        }
        return address;
    }

    /** A part of the address form; the backend answers an empty string for a part the form does not send. */
    private static String part(Map<String, String> form, String key) {
        return form.getOrDefault(key, "");
    }

    /** Two options (standard, express) for every country of the config's GoodsArea, ids "<countryId>-1" and "-2". */
    private synchronized Map<String, Logistics> options() {
        if (options == null) {
            options = new LinkedHashMap<String, Logistics>();
            JsonObject data = JsonParser.parseString(server.config).getAsJsonObject().getAsJsonObject("Value").getAsJsonObject("Data");
            for (JsonElement element : data.getAsJsonObject("GoodsArea").getAsJsonArray("Value")) {
                JsonObject area = element.getAsJsonObject();
                if ("-1".equals(area.get("SuperiorsId").getAsString())) {
                    String country = area.get("AreaId").getAsString();
                    String name = area.get("Name").getAsString();
                    // The first country is the home one; abroad costs six times as much.
                    float zone = options.isEmpty() ? 1 : 6;
                    options.put(country + "-1", option(country + "-1", "标准快递", name + " 标准快递", "7-10 天送达", 8 * zone, 4 * zone));
                    options.put(country + "-2", option(country + "-2", "加急快递", name + " 加急快递", "3-5 天送达", 20 * zone, 10 * zone));
                }
            }
        }
        return options;
    }

    private static Logistics option(String id, String name, String title, String explain, float firstPrice, float continuePrice) {
        Logistics option = new Logistics();
        option.ConfigId = id;
        option.Name = name;
        option.Title = title;
        option.Explain = explain;
        // In grams, as the config's SKU weights: the first 500 g, then each 500 g more.
        option.First = 500;
        option.ContinueEach = 500;
        option.FirstPrice = firstPrice;
        option.ContinuePrice = continuePrice;
        option.Rate = 1;
        return option;
    }
}
