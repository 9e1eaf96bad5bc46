// Part of the replacement backend (see ReplacementServer): the user's works and feedback (Works/List, Works/Delete, ...), in memory.
package server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.ReplacementServer.intOf;
import static server.ReplacementServer.user;

public class ProfileEndpoints {

    /** A work of a user, in the reply shape of WorksUserExt. */
    public static class Work {
        public String WorksId;
        public String UserId;
        public String GoodsId;
        public int Color;
        public List<Image> Source = new ArrayList<Image>();
    }

    /** The saved picture of a work (WorksImage). */
    public static class Image {
        public String WorksId;
        public String SaveId;
        public String FileUrl;
    }

    final ReplacementServer server;
    /** Every work, newest last. */
    final List<Work> works = new ArrayList<Work>();
    /** Uploaded avatars by their path at this server ("img/head/..."). */
    final Map<String, byte[]> heads = new HashMap<String, byte[]>();
    /** The feedback received: contents, contact, user id. */
    final List<String[]> feedback = new ArrayList<String[]>();
    /** The coupon code each user got for sharing. */
    final Map<String, String> shareCodes = new HashMap<String, String>();
    private int nextId = 1;

    ProfileEndpoints(ReplacementServer server) {
        this.server = server;
        server.on("Works/List", form -> list(form.get("uid"), intOf(form.get("pageIndex"), 1), intOf(form.get("pageSize"), 20)));
        server.on("Works/Delete", form -> delete(form.get("UserId"), form.get("worksId")));
        server.on("User/Head", form -> head(user(form), form.get("FileCode")));
        server.on("User/Feed", form -> feed(form.get("contents"), form.get("contact"), form.get("userid")));
        server.on("User/Share", form -> share(user(form)));
    }

    /** Records a new work of the user (for Works/Add); its one picture gets its file with setWorkFile. */
    public synchronized Work addWork(String userId, String goodsId, int color) {
        Work work = new Work();
        work.WorksId = "W" + (nextId++);
        work.UserId = userId;
        work.GoodsId = goodsId;
        work.Color = color;
        Image image = new Image();
        image.WorksId = work.WorksId;
        image.SaveId = "S" + (nextId++);
        work.Source.add(image);
        works.add(work);
        return work;
    }

    /** Sets the file of the work picture with this SaveId (for Works/Upload); null if there is none. */
    public synchronized Image setWorkFile(String saveId, String fileUrl) {
        for (Work work : works) {
            for (Image image : work.Source) {
                if (image.SaveId.equals(saveId)) {
                    image.FileUrl = fileUrl;
                    return image;
                }
            }
        }
        return null;
    }

    /** The avatar stored under this path, or null. */
    synchronized byte[] headImage(String path) {
        return heads.get(path);
    }

    /** Whether the code is a coupon code given for sharing (for Order/GetCouponMoney). */
    synchronized boolean isShareCode(String code) {
        return code != null && shareCodes.containsValue(code);
    }

    /** The user's saved works (those with a picture file), newest first, one page. */
    private synchronized Map<String, Object> list(String userId, int pageIndex, int pageSize) throws ReplacementServer.Failure {
        if (userId == null || userId.length() == 0) {
            throw new ReplacementServer.Failure("请先登录");
        }
        List<Work> mine = new ArrayList<Work>();
        for (int i = works.size() - 1; i >= 0; i--) {
            Work work = works.get(i);
            if (userId.equals(work.UserId) && work.Source.get(0).FileUrl != null) {
                mine.add(work);
            }
        }
        int start = Math.min((pageIndex - 1) * pageSize, mine.size());
        Map<String, Object> pageModel = new HashMap<String, Object>();
        pageModel.put("PageCount", (mine.size() + pageSize - 1) / pageSize);
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("PageModel", pageModel);
        value.put("List", new ArrayList<Work>(mine.subList(start, Math.min(start + pageSize, mine.size()))));
        return value;
    }

    private synchronized Object delete(String userId, String worksId) throws ReplacementServer.Failure {
        for (Work work : works) {
            if (work.WorksId.equals(worksId) && work.UserId != null && work.UserId.equals(userId)) {
                works.remove(work);
                return null;
            }
        }
        throw new ReplacementServer.Failure("作品不存在");
    }

    /** Stores the avatar (base64, with line breaks) and answers the URL it is served at. */
    private synchronized String head(String userId, String fileCode) throws ReplacementServer.Failure {
        if (fileCode == null || fileCode.length() == 0) {
            throw new ReplacementServer.Failure("没有图片");
        }
        String path = "img/head/" + userId + "-" + (nextId++) + ".jpg";
        server.accounts.setHeadUrl(userId, server.baseUrl + path);
        heads.put(path, Base64.getMimeDecoder().decode(fileCode));
        return server.baseUrl + path;
    }

    private synchronized Object feed(String contents, String contact, String userId) throws ReplacementServer.Failure {
        if (contents == null || contents.trim().length() == 0) {
            throw new ReplacementServer.Failure("请输入反馈内容");
        }
        feedback.add(new String[] { contents, contact, userId });
        return null;
    }

    private synchronized String share(String userId) {
        if (!shareCodes.containsKey(userId)) {
            shareCodes.put(userId, "SHARE" + (nextId++));
        }
        return shareCodes.get(userId);
    }
}
