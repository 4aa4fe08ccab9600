/*
 * STAND-IN, not the platform's own interface: the user lookups the dispatch server calls; the server
 * implements it itself (UserInfoServiceImpl).
 */
package com.galnovex.iuap.user.service;

import com.galnovex.iuap.user.entity.UserEntity;

import java.util.List;
import java.util.Map;

public interface UserInfoService {

    Map<String, Object> getUserListBypages(String pageSize, String pageNum, String sortType, String search);

    List<UserEntity> getUsersByIds(String[] userIds);
}
