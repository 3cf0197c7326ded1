package com.app.model.protocol;

/**
 * An answer that is one page of a list; the page it holds is the cursor for the next request.
 */
public class BaseListProtocol extends BaseProtocol {
    /**
     * Both are 0 when the answer has no page fields.
     */
    protected int current_page;
    protected int total_page;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    /**
     * Page 3 of 3 is the last. So is 0 of 0, which means an answer without paging also stops
     * further requests.
     */
    public boolean isLastPaged() {
        return current_page >= total_page;
    }
}
