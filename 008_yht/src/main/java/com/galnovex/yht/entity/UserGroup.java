/*
 * Holds a user group as three plain String fields (group id, name and enterprise id), each with a
 * getter and a setter and no checks. Each field stays null until it is set.
 */
package com.galnovex.yht.entity;

/**
 * A user group as UserGroupCenter sends it (serialized with gson).
 */
public class UserGroup {

	private String groupId;
	private String groupName;
	private String enterpriseId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(String enterpriseId) {
		this.enterpriseId = enterpriseId;
	}
}
