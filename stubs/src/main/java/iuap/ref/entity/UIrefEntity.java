/*
 * STAND-IN for the reference-picker framework (not the real one): one reference registered with the
 * reference registry, its code and the URL of its picker.
 */
package iuap.ref.entity;

public class UIrefEntity {

    private String refcode;
    private String refurl;

    public String getRefcode() {
        return refcode;
    }

    public void setRefcode(String refcode) {
        this.refcode = refcode;
    }

    public String getRefurl() {
        return refurl;
    }

    public void setRefurl(String refurl) {
        this.refurl = refurl;
    }
}
