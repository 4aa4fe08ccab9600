/*
 * STAND-IN for the reference-picker framework (not the real one): the paging a picker client sends
 * and gets back inside the view model.
 */
package iuap.ref.ref;

public class RefClientPageInfo {

    private int pageCount;
    private int pageSize;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
