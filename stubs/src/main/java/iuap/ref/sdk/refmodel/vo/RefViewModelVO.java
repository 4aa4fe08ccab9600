/*
 * STAND-IN for the reference-picker framework (not the real one): the view model a picker client
 * posts as JSON to each picker method and gets back, with the fields this project's pickers read and
 * set.
 */
package iuap.ref.sdk.refmodel.vo;

import iuap.ref.ref.RefClientPageInfo;

public class RefViewModelVO {

    private String refName;
    private String rootName;
    private String[] strFieldName;
    private String[] strFieldCode;
    private int defaultFieldCount;
    private RefUITypeEnum refUIType;
    private String refModelUrl;
    /** search text typed in the picker */
    private String content;
    /** the selected class (tree node) of a grid-tree picker */
    private String condition;
    /** primary keys to match */
    private String[] pk_val;
    private RefClientPageInfo refClientPageInfo = new RefClientPageInfo();

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public String getRootName() {
        return rootName;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    public String[] getStrFieldName() {
        return strFieldName;
    }

    public void setStrFieldName(String[] strFieldName) {
        this.strFieldName = strFieldName;
    }

    public String[] getStrFieldCode() {
        return strFieldCode;
    }

    public void setStrFieldCode(String[] strFieldCode) {
        this.strFieldCode = strFieldCode;
    }

    public int getDefaultFieldCount() {
        return defaultFieldCount;
    }

    public void setDefaultFieldCount(int defaultFieldCount) {
        this.defaultFieldCount = defaultFieldCount;
    }

    public RefUITypeEnum getRefUIType() {
        return refUIType;
    }

    public void setRefUIType(RefUITypeEnum refUIType) {
        this.refUIType = refUIType;
    }

    public String getRefModelUrl() {
        return refModelUrl;
    }

    public void setRefModelUrl(String refModelUrl) {
        this.refModelUrl = refModelUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String[] getPk_val() {
        return pk_val;
    }

    public void setPk_val(String[] pk_val) {
        this.pk_val = pk_val;
    }

    public RefClientPageInfo getRefClientPageInfo() {
        return refClientPageInfo;
    }

    public void setRefClientPageInfo(RefClientPageInfo refClientPageInfo) {
        this.refClientPageInfo = refClientPageInfo;
    }
}
