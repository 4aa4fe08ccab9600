package com.galnovex.iuap.dispatch.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.user.entity.UserEntity;
import com.galnovex.iuap.user.service.UserInfoService;
import com.galnovex.yht.sdk.UserCenter;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Users come from the user centre through 008_yht's UserCenter: the page lists the users of this
 * system (sysid in sdk.properties), filtered by the search text. Registered as the bean
 * "userInfoService" in applicationContext.xml.
 */
public class UserInfoServiceImpl  implements UserInfoService {

	@Override
	public Map<String, Object> getUserListBypages(String pageSize, String pageNum, String sortType, String search) {
		String result = UserCenter.searchUserBySystemId(YhtClientPropertyUtil.getPropertyByKey("sysid"), search, pageSize, pageNum, sortType);
		JSONObject answer = JSON.parseObject(result);
		// A failed call (no answer, or one without the users page) is an error for the caller.
		if (answer == null || !(answer.get("users") instanceof Map)) {
			throw new IllegalStateException("user centre call failed: " + result);
		}
		return answer.getJSONObject("users");
	} 

	public UserEntity getUserById(String userId) {
		return null;
	}
	
	@Override
	public List<UserEntity> getUsersByIds(String[] userIds) {
		// Returns null, not an empty list, when the user centre does not answer with users, so
		// callers must null-check.
		JSONObject answer = JSON.parseObject(UserCenter.getUserByPks(userIds));
		if (answer == null || answer.getJSONArray("users") == null) {
			return null;
		}
		List<UserEntity> users = new ArrayList<UserEntity>();
		for (int i = 0; i < answer.getJSONArray("users").size(); i++) {
			JSONObject user = answer.getJSONArray("users").getJSONObject(i);
			UserEntity entity = new UserEntity();
			entity.setId(user.getString("userId"));
			entity.setUserCode(user.getString("userCode"));
			entity.setUserName(user.getString("userName"));
			users.add(entity);
		}
		return users;
	}
}
