/*
 * Bean for a task group: a name with system and tenant ids, and an id that getId creates on first
 * read, as a hyphen-free random UUID, when none was set.
 */
package com.galnovex.iuap.entity;

import java.util.UUID;

/**
 * 任务分组
 */
public class TaskGroup {

    private String id;
    private String name;
    private String sysid;
    private String tenantid;

    /**
     * The first read fixes the generated id, and it stays until setId overrides it.
     */
    public String getId() {
        if (this.id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSysid() {
        return sysid;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }
}
