/*
 * Bean for a class of call rules: a code, a name and a parentid, all stored as given, plus an id
 * that getId creates from a random UUID on first read when unset.
 */
package com.galnovex.iuap.entity;

import java.util.UUID;

/**
 * 调用规则分类
 */
public class TaskWayClass {

    private String id;
    private String code;
    private String name;
    private String parentid;

    /**
     * Returns the same generated id on every later read unless setId replaces it.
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }
}
