/*
 * Backs a tree-grid reference picker for task ways: the classification tree comes from
 * TaskWayClassService and the leaf rows from TaskService. getRefModelInfo sets the picker's title,
 * root label, column label and tree-grid UI type on top of the model returned by the
 * AbstractTreeGridRefModel base. The search methods reduce TaskWay or TaskWayClass lists to string
 * maps keyed by the field constants. getTaskWays builds the refpk/refcode/refname row shape used
 * by every task-way result. Two GET endpoints, getClassData and getRefData, return the class tree
 * and one class's ways directly.
 */
package com.galnovex.iuap.dispatch.server.controller;

import com.galnovex.iuap.dispatch.server.service.TaskService;
import com.galnovex.iuap.dispatch.server.service.TaskWayClassService;
import com.galnovex.iuap.entity.TaskWay;
import com.galnovex.iuap.entity.TaskWayClass;

import iuap.ref.sdk.refmodel.model.AbstractTreeGridRefModel;
import iuap.ref.sdk.refmodel.vo.RefUITypeEnum;
import iuap.ref.sdk.refmodel.vo.RefViewModelVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/taskwayref")
public class TaskWayRefController extends AbstractTreeGridRefModel {

	private static Logger logger = LoggerFactory.getLogger(TaskWayRefController.class);
	/**
	 * Keys of the row maps sent to the picker; in class rows, pid holds the parent class id and id
	 * repeats refpk.
	 */
	private String REFNAME = "refname";
	private String REFCODE = "refcode";
	private String NAME = "name";
	private String REFPK = "refpk";
	private String PID = "pid";
	private String ID = "id";
	@Autowired
	TaskWayClassService taskWayClassService;
	@Autowired
	TaskService taskService;

	@ResponseBody
	@Override
	public RefViewModelVO getRefModelInfo(@RequestBody RefViewModelVO refViewModel) {
		// The base settings are taken first and then overwritten, so the four values set below
		// replace whatever super put there.
		refViewModel = super.getRefModelInfo(refViewModel);
		refViewModel.setRefName("调用规则");
		refViewModel.setRootName("规则分类");
		refViewModel.setStrFieldName(new String[] { "名称" });
		refViewModel.setRefUIType(RefUITypeEnum.RefGridTree);

		return refViewModel;
	}

	public List<Map<String, String>> matchPKRefJSON(@RequestBody RefViewModelVO refViewModel) {
		String[] pks = refViewModel.getPk_val();
		// A null or empty pk_val returns null rather than an empty list.
		if (null != pks && pks.length != 0) {
			List<TaskWay> taskWays = taskService.getAllTaskWayByIds(pks);
			return getTaskWays(taskWays);
		} else {
			return null;
		}
	}

	public List<Map<String, String>> filterRefJSON(@RequestBody RefViewModelVO refViewModel) {
		// The content is wrapped in % on both sides, so "job" becomes "%job%" before filterMatch
		// receives it.
		String blur = "%" + refViewModel.getContent() + "%";
		List<TaskWay> taskWays = taskService.filterMatch(blur);
		return getTaskWays(taskWays);
	}

	public List<Map<String, String>> matchBlurRefJSON(@RequestBody RefViewModelVO refViewModel) {
		// Unlike filterRefJSON, the content goes to blurMatch as typed, without % wrapping.
		String blur = refViewModel.getContent();
		List<TaskWay> taskWays = taskService.blurMatch(blur);
		return getTaskWays(taskWays);
	}

	public List<Map<String, String>> blobRefClassSearch(@RequestBody RefViewModelVO refViewModel) {
		List<TaskWayClass> taskWayClasses = taskWayClassService.selectAll();
		List<Map<String, String>> retData = new ArrayList<Map<String, String>>();
		for (TaskWayClass taskWayClass : taskWayClasses) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(REFPK, taskWayClass.getId());
			map.put(REFCODE, taskWayClass.getCode());
			// Here the class name goes under name, whereas getRefClassSearch puts it under
			// refname.
			map.put(NAME, taskWayClass.getName());
			map.put(PID, taskWayClass.getParentid());
			map.put(ID, taskWayClass.getId());
			retData.add(map);
		}
		return retData;
	}

	public Map<String, Object> blobRefSearch(@RequestBody RefViewModelVO refViewModel) {
		Map<String, Object> map = new HashMap<String, Object>();
		// condition carries the selected class id. With no search text every way in that class is
		// loaded; otherwise the text is %-wrapped and matched within the class.
		String classid = refViewModel.getCondition();
		String content = refViewModel.getContent();
		List<TaskWay> taskWays = new ArrayList<TaskWay>();
		if (content != null) {
			String blur = "%" + content + "%";
			taskWays = taskService.getAllTaskWayByBlurParam(classid, blur);
		} else {
			taskWays = taskService.getAllTaskWay(classid);
		}
		List<Map<String, String>> retData = getTaskWays(taskWays);
		map.put("dataList", retData);
		// The request model is echoed back next to the rows.
		map.put("refViewModel", refViewModel);
		return map;
	}

	private List<Map<String, String>> getTaskWays(List<TaskWay> taskWays) {
		List<Map<String, String>> retData = new ArrayList<Map<String, String>>();
		for (TaskWay taskWay : taskWays) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(REFPK, taskWay.getId());
			map.put(REFCODE, taskWay.getCode());
			map.put(REFNAME, taskWay.getName());
			retData.add(map);
		}
		return retData;
	}

	// 分类树的查询条件
	@RequestMapping(value = "/getClassData", method = RequestMethod.GET)
	@ResponseBody
	public List<Map<String, String>> getRefClassSearch() {
		List<TaskWayClass> taskWayClasses = taskWayClassService.selectAll();
		List<Map<String, String>> retData = new ArrayList<Map<String, String>>();
		for (TaskWayClass taskWayClass : taskWayClasses) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(REFPK, taskWayClass.getId());
			map.put(REFCODE, taskWayClass.getCode());
			map.put(REFNAME, taskWayClass.getName());
			map.put(PID, taskWayClass.getParentid());
			map.put(ID, taskWayClass.getId());
			retData.add(map);
		}
		return retData;
	}

	@RequestMapping(value = "/getRefData", method = RequestMethod.GET)
	@ResponseBody
	public Map<String, Object> getRefData() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Always loads the ways of class id "2" and returns null for refViewModel.
		List<TaskWay> taskWays = taskService.getAllTaskWay("2");
		List<Map<String, String>> retData = getTaskWays(taskWays);
		map.put("dataList", retData);
		map.put("refViewModel", null);
		return map;
	}
}
