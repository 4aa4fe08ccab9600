/*
 * Serves a grid-with-class-tree reference picker under /testref_ctr, using fixed sample data built
 * in memory on each call. getRefModelInfo declares three grid columns whose codes (refcode,
 * refname, memo) are the same keys blobRefSearch puts in each row map. blobRefClassSearch returns
 * a five-node class tree linked by id and pid, and blobRefSearch returns grid rows together with
 * the request's view model carrying paging values. The filter and match methods return fixed lists
 * without reading the request. Only the request's content text and page info change any output.
 */
package iuap.ref.test;

import iuap.ref.ref.RefClientPageInfo;
import iuap.ref.sdk.refmodel.model.AbstractTreeGridRefModel;
import iuap.ref.sdk.refmodel.vo.RefViewModelVO;
import iuap.uitemplate.base.context.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 支持表格树型参照。
 */
@RequestMapping("/testref_ctr")
@Controller
public class RefGridTreeRESTController extends AbstractTreeGridRefModel {

    @Override
    public RefViewModelVO getRefModelInfo(@RequestBody RefViewModelVO refViewModel) {
        // Starts from the model as prepared by the superclass, then overrides only the reference
        // name, root label and column definitions.
        refViewModel = super.getRefModelInfo(refViewModel);
        refViewModel.setRefName("档案");
        refViewModel.setRootName("供应商");
        // The label array and the code array are matched by index, so both must keep the same
        // length and order.
        refViewModel.setStrFieldName(new String[]{"编码", "名称", "备注"});//设置显示列名称
        refViewModel.setStrFieldCode(new String[]{"refcode", "refname", "memo"});//设置显示列字段code
        // Three equals the length of both column arrays above.
        refViewModel.setDefaultFieldCount(3);
        return refViewModel;
    }

    @Override
    public List<Map<String, String>> blobRefClassSearch(@RequestBody RefViewModelVO refViewModel) {
        List<Map<String, String>> list = null;
        // Class-tree nodes carry their label under "name", while grid rows in this class use
        // "refname".
        String REFNAME = "name";
        String REFCODE = "refcode";
        String REFPK = "refpk";
        String PID = "pid";
        String ID = "id";

        list = new ArrayList<Map<String, String>>(5);
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(REFPK, "857c41b7-e1a3-11e5-aa70-0242ac11001d");
        user.put(REFCODE, "usera");
        // Content that is null or blank after trimming gives plain labels; any other content
        // appends "(5)" to this node's label and to the fourth node's label. For example, content
        // "  " trims to "" and yields the plain label.
        if (refViewModel.getContent() != null && !"".equals(refViewModel.getContent().trim()))
            user.put(REFNAME, "张三(5)");
        else
            user.put(REFNAME, "张三");
        // Every node except the last has pid "usere", the id of the fifth node, so the result is
        // one root with four children.
        user.put(PID, "usere");
        user.put(ID, "usera");
        list.add(user);
        HashMap<String, String> user2 = new HashMap<String, String>();
        user2.put(REFPK, "780aca16-e1a3-11e5-aa70-0242ac11001d");
        user2.put(REFCODE, "userb");
        user2.put(REFNAME, "李四");
        user2.put(PID, "usere");
        user2.put(ID, "userb");
        list.add(user2);
        HashMap<String, String> user3 = new HashMap<String, String>();
        user3.put(REFPK, "65c2c424-e1a3-11e5-aa70-0242ac11001d");
        user3.put(REFCODE, "userc");
        user3.put(REFNAME, "王五");
        user3.put(PID, "usere");
        user3.put(ID, "userc");
        list.add(user3);
        HashMap<String, String> user4 = new HashMap<String, String>();
        user4.put(REFPK, "65c2c424-e1a3-11e5-aa70-0242ac11003d");
        user4.put(REFCODE, "userd");
        if (refViewModel.getContent() != null && !"".equals(refViewModel.getContent().trim()))
            user4.put(REFNAME, "赵六(5)");
        else
            user4.put(REFNAME, "赵六");
        user4.put(PID, "usere");
        user4.put(ID, "userd");
        list.add(user4);
        HashMap<String, String> user5 = new HashMap<String, String>();
        user5.put(REFPK, "708918f5-e1a3-11e5-aa70-0242ac11001d");
        user5.put(REFCODE, "usere");
        user5.put(REFNAME, "孙七");
        // An empty pid marks this node as the tree root.
        user5.put(PID, "");
        user5.put(ID, "usere");
        list.add(user5);
        return list;
    }

    @Override
    public Map<String, Object> blobRefSearch(@RequestBody RefViewModelVO refViewModel) {
        Map<String, Object> map=new HashMap<String,Object>();
        List<Map<String, String>> list = null;
        String REFNAME = "refname";
        String REFCODE = "refcode";
        String REFPK = "refpk";
        String MEMO = "memo";

        // Five fixed rows come first; up to 60 generated rows may be appended below.
        list = new ArrayList<Map<String, String>>(5);
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(REFPK, "857c41b7-e1a3-11e5-aa70-0242ac11001d");
        user.put(REFCODE, "HB");
        user.put(REFNAME, "河北");
        user.put(MEMO, "备注");
        list.add(user);
        HashMap<String, String> user2 = new HashMap<String, String>();
        user2.put(REFPK, "780aca16-e1a3-11e5-aa70-0242ac11001d");
        user2.put(REFCODE, "BJ");
        user2.put(REFNAME, "北京");
        user2.put(MEMO, "备注");
        list.add(user2);
        HashMap<String, String> user3 = new HashMap<String, String>();
        user3.put(REFPK, "65c2c424-e1a3-11e5-aa70-0242ac11001d");
        user3.put(REFCODE, "TJ");
        user3.put(REFNAME, "天津");
        user3.put(MEMO, "备注");
        list.add(user3);
        HashMap<String, String> user4 = new HashMap<String, String>();
        user4.put(REFPK, "65c2c424-e1a3-11e5-aa70-0242ac11003d");
        user4.put(REFCODE, "LN");
        user4.put(REFNAME, "辽宁");
        user4.put(MEMO, "备注");
        list.add(user4);
        HashMap<String, String> user5 = new HashMap<String, String>();
        user5.put(REFPK, "708918f5-e1a3-11e5-aa70-0242ac11001d");
        user5.put(REFCODE, "SD");
        user5.put(REFNAME, "山东");
        user5.put(MEMO, "备注");
        list.add(user5);

        // Unlike blobRefClassSearch, this check does not trim, so content "  " counts as present
        // and only the five fixed rows are returned. Null or "" appends 60 rows, for 65 in total.
        if (refViewModel.getContent() == null || "".equals(refViewModel.getContent())) {
            for (int i = 0; i < 60; i++) {
                HashMap<String, String> user11 = new HashMap<String, String>();
                // Generated keys run from xxcc0 to xxcc59, so they never clash with the five fixed
                // keys.
                user11.put(REFPK, "xxcc" + i);
                user11.put(REFCODE, "test" + i);
                user11.put(REFNAME, "测试" + i);
                user11.put(MEMO, "备注" + i);
                list.add(user11);
            }
        }
        // The request must carry page info, because it is dereferenced directly; a null value
        // throws a NullPointerException.
        RefClientPageInfo refClientPageInfo = refViewModel.getRefClientPageInfo();
        // Page count and page size are fixed at 2 and 50 whatever the row count, and the full list
        // is returned without being split into pages.
        refClientPageInfo.setPageCount(2);
        refClientPageInfo.setPageSize(50);
        refViewModel.setRefClientPageInfo(refClientPageInfo);
        // The caller reads the rows under "dataList" and the updated view model under
        // "refViewModel".
        map.put("dataList", list);
        map.put("refViewModel", refViewModel);
        return map;
    }

    /**
     * Converts each map into one JSONObject and returns them in list order.
     */
    protected JSONArray getJsonArray(List<HashMap<String, String>> list) {
        JSONArray arr = null;
        try {
            // The array is created before the loop, so after a failure the method still returns
            // the objects added so far rather than null.
            arr = new JSONArray();
            for (int i = 0; i < list.size(); i++) {

                HashMap<String, String> result = list.get(i);
                JSONObject json = new JSONObject();
                Iterator<Map.Entry<String, String>> it = result.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    // putOpt skips null values, so nulls are replaced with the string "null" to
                    // keep every key in the output object.
                    json.putOpt(entry.getKey(), entry.getValue() == null ? "null" : entry.getValue());
                }
                arr.put(json);

            }
        } catch (Exception e) {
            // Any failure is logged with its stack trace and is not rethrown.
            Platform.getUITemplatLogger().error(e.getMessage(),e);
        }

        return arr;

    }

    @Override
    public List<Map<String, String>> filterRefJSON(@RequestBody RefViewModelVO refViewModel) {
        // Returns the same 60 flat rows, xxcc0 to xxcc59, on every call; these rows have no id or
        // pid.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        String REFNAME = "refname";
        String REFCODE = "refcode";
        String REFPK = "refpk";
        for (int i = 0; i < 60; i++) {
            HashMap<String, String> user11 = new HashMap<String, String>();
            user11.put(REFPK, "xxcc" + i);
            user11.put(REFCODE, "test" + i);
            user11.put(REFNAME, "测试" + i);
            list.add(user11);
        }

        return list;
    }

    @Override
    public List<Map<String, String>> matchPKRefJSON(@RequestBody RefViewModelVO refViewModel) {

        // Returns the five tree nodes followed by the 60 generated rows, 65 in all, and ignores
        // the request.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        String REFNAME = "refname";
        String REFCODE = "refcode";
        String REFPK = "refpk";
        String PID = "pid";
        String ID = "id";
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(REFPK, "857c41b7-e1a3-11e5-aa70-0242ac11001d");
        user.put(REFCODE, "usera");
        user.put(REFNAME, "张三");
        user.put(PID, "usere");
        user.put(ID, "usera");
        list.add(user);
        HashMap<String, String> user2 = new HashMap<String, String>();
        user2.put(REFPK, "780aca16-e1a3-11e5-aa70-0242ac11001d");
        user2.put(REFCODE, "userb");
        user2.put(REFNAME, "李四");
        user2.put(PID, "usere");
        user2.put(ID, "userb");
        list.add(user2);
        HashMap<String, String> user3 = new HashMap<String, String>();
        user3.put(REFPK, "65c2c424-e1a3-11e5-aa70-0242ac11001d");
        user3.put(REFCODE, "userc");
        user3.put(REFNAME, "王五");
        user3.put(PID, "usere");
        user3.put(ID, "userc");
        list.add(user3);
        HashMap<String, String> user4 = new HashMap<String, String>();
        user4.put(REFPK, "65c2c424-e1a3-11e5-aa70-0242ac11003d");
        user4.put(REFCODE, "userd");
        user4.put(REFNAME, "赵六");
        user4.put(PID, "usere");
        user4.put(ID, "userd");
        list.add(user4);
        HashMap<String, String> user5 = new HashMap<String, String>();
        user5.put(REFPK, "708918f5-e1a3-11e5-aa70-0242ac11001d");
        user5.put(REFCODE, "usere");
        user5.put(REFNAME, "孙七");
        // Here the root's pid is the literal string "null", whereas blobRefClassSearch uses an
        // empty string.
        user5.put(PID, "null");
        user5.put(ID, "usere");
        list.add(user5);

        for (int i = 0; i < 60; i++) {
            HashMap<String, String> user11 = new HashMap<String, String>();
            user11.put(REFPK, "xxcc" + i);
            user11.put(REFCODE, "test" + i);
            user11.put(REFNAME, "测试" + i);
            list.add(user11);
        }

        return list;
    }

    @Override
    public List<Map<String, String>> matchBlurRefJSON(RefViewModelVO refViewModel) {
        // Produces the same 60 rows as filterRefJSON.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        String REFNAME = "refname";
        String REFCODE = "refcode";
        String REFPK = "refpk";
        for (int i = 0; i < 60; i++) {
            HashMap<String, String> user11 = new HashMap<String, String>();
            user11.put(REFPK, "xxcc" + i);
            user11.put(REFCODE, "test" + i);
            user11.put(REFNAME, "测试" + i);
            list.add(user11);
        }

        return list;
    }
}
