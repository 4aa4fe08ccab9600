package com.galnovex.iuap.dispatch.server.service.impl;

import com.galnovex.iuap.user.entity.UserEntity;
import com.galnovex.iuap.user.service.UserInfoService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoServiceImpl  implements UserInfoService {

	@Override
	public Map<String, Object> getUserListBypages(String pageSize, String pageNum, String sortType, String search) {
		return new HashMap<String, Object>();
	} 

	public UserEntity getUserById(String userId) {
		return null;
	}
	
	@Override
	public List<UserEntity> getUsersByIds(String[] userIds) {
		// Returns null, not an empty list, so callers must null-check.
		return null;
	}
}
