package slider;

/**
 * A page of a banner slider, and where a tap on it leads.
 */
public class BannerItem {
    /**
     * Only read here; nothing in this class sets it.
     */
    private String url;

    public interface OnItemClickListener {
        void onItemClick(BannerItem bannerItem);
    }

    public String getUrl() {
        return url;
    }
}
