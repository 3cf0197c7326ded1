/*
 * Binds each Banner's image url into its holder's ImageView through the widgets' ImageLoader,
 * which is made with placeholder -1; updateData swaps in a new list and redraws.
 */
package banner;

import com.app.model.protocol.bean.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import app.ui.ImageLoader;

/**
 * The pictures of the family page's banners.
 */
public class FamilyBannerAdapter extends BannerImageAdapter<Banner> {
    private final ImageLoader imageLoader = new ImageLoader(-1);

    public FamilyBannerAdapter(List<Banner> banners) {
        super(banners);
    }

    public void updateData(List<Banner> banners) {
        // setDatas replaces the list and the redraw follows.
        setDatas(banners);
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(BannerImageHolder holder, Banner banner, int position, int size) {
        imageLoader.loadImageDefault(banner.getImage_url(), holder.imageView);
    }
}
