// Part of the replacement backend (see ReplacementServer): saving a design (Works/Add, Works/Upload), serving the
// uploaded pictures (in memory) and the editor's see-through art. The works are kept with the profile's (ProfileEndpoints.works).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static server.ReplacementServer.intOf;
import static server.ReplacementServer.user;

public class DesignEndpoints {

    final ReplacementServer server;
    /** Uploaded work pictures (PNG) by their path at this server ("img/works/..."). */
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();

    DesignEndpoints(ReplacementServer server) {
        this.server = server;
        server.on("Works/Add", form -> add(user(form), form.get("GoodsId"), intOf(form.get("color"), 0)));
        server.on("Works/Upload", form -> upload(user(form), form.get("saveId"), form.get("base64")));
    }

    /** The uploaded picture stored under this path, or the editor's art of that name; null for other images. */
    synchronized byte[] image(String path) throws IOException {
        if (images.containsKey(path)) {
            return images.get(path);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.startsWith("cover_") || name.contains("_overlay") || name.contains("_contour")) {
            return art(false, name.startsWith("cover_") ? 3 : 1);
        }
        return name.contains("mask") ? art(true, 12) : null;
    }

    /**
     * The editor lays covers, overlays and contours over the design and clips it to masks by their alpha, so these
     * are a see-through frame of this width, or (a mask) an opaque rounded square of this corner radius.
     */
    private static byte[] art(boolean mask, int size) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x55, 0x55, 0x55));
        if (mask) {
            g.fillRoundRect(0, 0, 64, 64, size * 2, size * 2);
        } else {
            g.setStroke(new BasicStroke(size));
            g.drawRect(size / 2, size / 2, 64 - size, 64 - size);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Creates the work; its picture's FileUrl is where the upload will be served (the app caches its render under it). */
    private JsonObject add(String userId, String goodsId, int color) throws ReplacementServer.Failure {
        if (!goodsExists(goodsId)) {
            throw new ReplacementServer.Failure("商品不存在");
        }
        ProfileEndpoints.Work work = server.profile.addWork(userId, goodsId, color);
        JsonObject value = ReplacementServer.gson.toJsonTree(work).getAsJsonObject();
        value.getAsJsonArray("Source").get(0).getAsJsonObject().addProperty("FileUrl", fileUrl(work.Source.get(0).SaveId));
        return value;
    }

    /**
     * Stores the PNG of the work picture with this SaveId. The app sends the base64 unencoded, with line breaks,
     * '-' and '_' for '+' and '/', and spaces for the '=' padding.
     */
    private ProfileEndpoints.Image upload(String userId, String saveId, String base64) throws ReplacementServer.Failure {
        ProfileEndpoints.Work work = null;
        synchronized (server.profile) {
            for (ProfileEndpoints.Work one : server.profile.works) {
                if (one.Source.get(0).SaveId.equals(saveId) && userId.equals(one.UserId)) {
                    work = one;
                }
            }
        }
        if (work == null) {
            throw new ReplacementServer.Failure("作品不存在");
        }
        byte[] png;
        try {
            png = Base64.getUrlDecoder().decode(base64 == null ? "" : base64.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            png = new byte[0];
        }
        if (png.length < 8 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
            throw new ReplacementServer.Failure("图片无效");
        }
        synchronized (this) {
            images.put("img/works/" + saveId + ".png", png);
        }
        return server.profile.setWorkFile(saveId, fileUrl(saveId));
    }

    /** Whether the goods config has goods of this id. */
    private boolean goodsExists(String goodsId) {
        JsonArray goods = JsonParser.parseString(server.config).getAsJsonObject().getAsJsonObject("Value").getAsJsonObject("Data")
                .getAsJsonObject("GoodsGoods").getAsJsonObject("Value").getAsJsonArray("List");
        for (JsonElement one : goods) {
            if (one.getAsJsonObject().get("GoodsId").getAsString().equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    private String fileUrl(String saveId) {
        return server.baseUrl + "img/works/" + saveId + ".png";
    }
}
