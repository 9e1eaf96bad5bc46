// Part of the replacement backend (see ReplacementServer): recommended designs and special subjects (Works/DesignEx, Goods/*),
// from catalogue.json beside this file, in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.ReplacementServer.intOf;

public class MallEndpoints {

    /** A design of the catalogue, on a goods and colour of the goods config; image paths are "img/....png". */
    static class Design {
        String WorksId;
        String Name;
        String GoodsId;
        int Color;
        /** The design's picture (printed on the goods). */
        String File;
        List<String> Covers = new ArrayList<String>();
        List<Detail> Details = new ArrayList<Detail>();
    }

    /** A detail image and its size. */
    static class Detail {
        String UrlSource;
        int W;
        int L;
    }

    /** A special subject: a picked set of designs. */
    static class Subject {
        String SubjectId;
        String Name;
        String ImgFileUrl;
        String SubDescription;
        List<String> Designs = new ArrayList<String>();
    }

    static class Catalogue {
        List<Design> Designs = new ArrayList<Design>();
        List<Subject> Subjects = new ArrayList<Subject>();
    }

    final ReplacementServer server;
    private Catalogue catalogue;
    private int nextId = 1;

    MallEndpoints(ReplacementServer server) {
        this.server = server;
        server.on("Works/DesignEx", form -> page(works(inTab(catalogue().Designs, form.get("tabsId"))), form));
        server.on("Goods/GetGoodsSubjectPage", form -> page(subjects(), form));
        server.on("Goods/GetSubjectByDesignPageExt", form -> page(works(inTab(designsOf(form.get("subjectId")), form.get("tabsId"))), form));
    }

    /** For the cart and orders: the catalogue's design with this works id, or null. */
    synchronized Design design(String worksId) throws ReplacementServer.Failure {
        for (Design design : catalogue().Designs) {
            if (design.WorksId.equals(worksId)) {
                return design;
            }
        }
        return null;
    }

    /** Adds a design to the catalogue, like the design likeWorksId (goods, colour, images, subjects) under this name; answers its works id. */
    public synchronized String addDesign(String likeWorksId, String name) throws ReplacementServer.Failure {
        Design like = design(likeWorksId);
        Design design = new Design();
        design.WorksId = "N" + (nextId++);
        design.Name = name;
        design.GoodsId = like.GoodsId;
        design.Color = like.Color;
        design.File = like.File;
        design.Covers.addAll(like.Covers);
        design.Details.addAll(like.Details);
        catalogue().Designs.add(design);
        for (Subject subject : catalogue().Subjects) {
            if (subject.Designs.contains(likeWorksId)) {
                subject.Designs.add(design.WorksId);
            }
        }
        return design.WorksId;
    }

    private synchronized Catalogue catalogue() throws ReplacementServer.Failure {
        if (catalogue == null) {
            try {
                String text = new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")), StandardCharsets.UTF_8);
                catalogue = ReplacementServer.gson.fromJson(text, Catalogue.class);
            } catch (IOException e) {
                throw new ReplacementServer.Failure("商品目录不可用");
            }
        }
        return catalogue;
    }

    /** The subject's designs, in the subject's order. */
    private synchronized List<Design> designsOf(String subjectId) throws ReplacementServer.Failure {
        for (Subject subject : catalogue().Subjects) {
            if (subject.SubjectId.equals(subjectId)) {
                List<Design> designs = new ArrayList<Design>();
                for (String worksId : subject.Designs) {
                    designs.add(design(worksId));
                }
                return designs;
            }
        }
        throw new ReplacementServer.Failure("专题不存在");
    }

    /** The designs whose goods are in the goods tab tabsId of the goods config; all of them without a tab. */
    private synchronized List<Design> inTab(List<Design> designs, String tabsId) {
        if (tabsId == null) {
            return new ArrayList<Design>(designs);
        }
        List<String> goodsIds = new ArrayList<String>();
        JsonArray tabs = JsonParser.parseString(server.config).getAsJsonObject().getAsJsonObject("Value").getAsJsonObject("Data")
                .getAsJsonObject("GoodsTabs").getAsJsonArray("Value");
        for (JsonElement tab : tabs) {
            if (tab.getAsJsonObject().get("TabsId").getAsString().equals(tabsId)) {
                for (JsonElement goodsId : tab.getAsJsonObject().getAsJsonArray("List")) {
                    goodsIds.add(goodsId.getAsString());
                }
            }
        }
        List<Design> inTab = new ArrayList<Design>();
        for (Design design : designs) {
            if (goodsIds.contains(design.GoodsId)) {
                inTab.add(design);
            }
        }
        return inTab;
    }

    /** The designs in the reply shape of DesignWorksUserExt, with image URLs at this server. */
    private List<Map<String, Object>> works(List<Design> designs) {
        List<Map<String, Object>> works = new ArrayList<Map<String, Object>>();
        for (Design design : designs) {
            Map<String, Object> source = new HashMap<String, Object>();
            source.put("WorksId", design.WorksId);
            source.put("FileUrl", server.baseUrl + design.File);
            List<Map<String, Object>> sources = new ArrayList<Map<String, Object>>();
            sources.add(source);
            Map<String, Object> work = new HashMap<String, Object>();
            work.put("WorksId", design.WorksId);
            work.put("GoodsId", design.GoodsId);
            work.put("Color", design.Color);
            work.put("Num", 1);
            work.put("Source", sources);
            List<Map<String, Object>> covers = new ArrayList<Map<String, Object>>();
            for (String cover : design.Covers) {
                Map<String, Object> one = new HashMap<String, Object>();
                one.put("UrlSource", server.baseUrl + cover);
                covers.add(one);
            }
            List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
            for (Detail detail : design.Details) {
                Map<String, Object> one = new HashMap<String, Object>();
                one.put("UrlSource", server.baseUrl + detail.UrlSource);
                one.put("W", detail.W);
                one.put("L", detail.L);
                details.add(one);
            }
            Map<String, Object> reply = new HashMap<String, Object>();
            reply.put("Name", design.Name);
            reply.put("WorkDesignUserExt", work);
            reply.put("ListDesignCover", covers);
            reply.put("ListDesignDetail", details);
            works.add(reply);
        }
        return works;
    }

    /** The subjects in the reply shape of ISubjectRes's Subject. */
    private synchronized List<Map<String, Object>> subjects() throws ReplacementServer.Failure {
        List<Map<String, Object>> subjects = new ArrayList<Map<String, Object>>();
        for (Subject subject : catalogue().Subjects) {
            Map<String, Object> reply = new HashMap<String, Object>();
            reply.put("SubjectId", subject.SubjectId);
            reply.put("Name", subject.Name);
            reply.put("ImgFileUrl", server.baseUrl + subject.ImgFileUrl);
            reply.put("SubDescription", subject.SubDescription);
            subjects.add(reply);
        }
        return subjects;
    }

    /** One page (pageIndex, pageSize of the form) of the list, with its page count. */
    private static Map<String, Object> page(List<?> list, Map<String, String> form) {
        int pageIndex = Math.max(intOf(form.get("pageIndex"), 1), 1);
        int pageSize = Math.max(intOf(form.get("pageSize"), 20), 1);
        int start = Math.min((pageIndex - 1) * pageSize, list.size());
        Map<String, Object> pageModel = new HashMap<String, Object>();
        pageModel.put("PageCount", (list.size() + pageSize - 1) / pageSize);
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("PageModel", pageModel);
        value.put("List", new ArrayList<Object>(list.subList(start, Math.min(start + pageSize, list.size()))));
        return value;
    }
}
