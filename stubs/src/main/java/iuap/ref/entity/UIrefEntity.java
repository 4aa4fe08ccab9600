/*
 * STAND-IN for the reference-picker framework (not the real one): one reference registered with the
 * reference registry: the URL of its picker.
 */
package iuap.ref.entity;

public class UIrefEntity {

    private String refurl;

    public String getRefurl() {
        return refurl;
    }

    public void setRefurl(String refurl) {
        this.refurl = refurl;
    }
}
