/*
 * Serves a tree reference picker under /testref_tree_ctr, using fixed sample data built in memory
 * on each call. getCommonRefData builds 135 nodes linked by id and pid. It then makes two passes:
 * the first collects every id and pid, and the second uses those sets to attach nodes whose parent
 * is missing to the root and to flag nodes with no children as leaves. The rows and the request's
 * view model are returned together under "dataList" and "refViewModel". The filter and match
 * methods return fixed lists without reading the request.
 */
package iuap.ref.test;

import iuap.ref.sdk.refmodel.model.AbstractTreeRefModel;
import iuap.ref.sdk.refmodel.vo.RefViewModelVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 支持树型参照。
 */
@RequestMapping("/testref_tree_ctr")
@Controller
public class RefTreeRESTController extends AbstractTreeRefModel {

    @Override
    public RefViewModelVO getRefModelInfo(@RequestBody RefViewModelVO refViewModel) {
        // Starts from the superclass's model, then overrides only the reference name, root label
        // and the three column definitions.
        refViewModel = super.getRefModelInfo(refViewModel);
        refViewModel.setRefName("档案");
        refViewModel.setRootName("供应商");
        refViewModel.setStrFieldName(new String[]{"编码", "名称", "备注"});//设置显示列名称
        refViewModel.setStrFieldCode(new String[]{"refcode", "refname", "memo"});//设置显示列字段code
        refViewModel.setDefaultFieldCount(3);
        return refViewModel;
    }

    @Override
    public Map<String, Object> getCommonRefData(@RequestBody RefViewModelVO refViewModel) {
        List<Map<String, String>> list = null;
        Map<String, Object> map=new HashMap<String,Object>();
        String REFNAME = "refname";
        String REFCODE = "refcode";
        String REFPK = "refpk";
        String PID = "pid";
        String ID = "id";

        list = new ArrayList<Map<String, String>>(5);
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
        // The pid "null" is the root marker that the re-parenting step below also assigns.
        user5.put(PID, "null");
        user5.put(ID, "usere");
        list.add(user5);

        // Adds 130 nodes with ids xcid0 to xcid129, all children of "userd", which brings the list
        // to 135 nodes.
        for (int i = 0; i < 130; i++) {
            HashMap<String, String> user11 = new HashMap<String, String>();
            user11.put(REFPK, "xxcc" + i);
            user11.put(REFCODE, "test" + i);
            user11.put(REFNAME, "测试" + i);
            user11.put(PID, "userd");
            user11.put(ID, "xcid" + i);
            list.add(user11);
        }

        // Both sets are filled over the whole list before any node is changed, because a node's
        // parent or child may appear later in the list. A single combined pass would misjudge
        // those nodes.
        Set<String> ids = new HashSet<String>();
        Set<String> pids = new HashSet<String>();
        for(Map<String, String> temp : list) {
            ids.add(temp.get(ID));
            pids.add(temp.get(PID));
        }

        // 父节点不存在的挂到根下，没有子节点的标记为叶子
        for(Map<String, String> temp : list) {
            String pid = temp.get(PID);
            // A node whose non-empty pid matches no id is moved under the root by setting its pid
            // to "null". A null or empty pid is left unchanged.
            if(StringUtils.isNotEmpty(pid)) {
                // User5's pid "null" matches no id, so it is rewritten to the same value; the pid
                // "usere" and the pid "userd" both match existing ids and are kept.
                if(!ids.contains(pid)) temp.put(PID, "null");
            }
            String id = temp.get(ID);
            if(StringUtils.isNotEmpty(id)) {
                // A node whose id appears as no node's pid gets isLeaf "true". Nodes with children
                // get no isLeaf key at all. Here usera, userb, userc and all 130 xcid nodes become
                // leaves, while usere (parent of four) and userd (parent of 130) do not.
                if(!pids.contains(id)) temp.put("isLeaf", "true");
            }
        }
        map.put("dataList", list);
        map.put("refViewModel", refViewModel);
        return map;
    }

    @Override
    public List<Map<String, String>> filterRefJSON(@RequestBody RefViewModelVO refViewModel) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        String REFNAME = "refname";
        String REFCODE = "refcode";
        String REFPK = "refpk";
        // Returns the same 60 flat rows, xxcc0 to xxcc59, with no id or pid, on every call.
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
        // Returns the five tree nodes followed by 60 generated rows, 65 in all. Unlike in
        // getCommonRefData, the generated rows here carry no pid or id.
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
