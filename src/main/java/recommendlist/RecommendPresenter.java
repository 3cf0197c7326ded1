package recommendlist;

/**
 * The recommend list: recommended users as P2pRecommendPresenter loads them, in two columns, and
 * greeting one.
 */
public class RecommendPresenter extends P2pRecommendPresenter {

    /**
     * The view must be a RecommendView; the callbacks cast to it.
     */
    public RecommendPresenter(RecommendView view) {
        super(view);
    }

    public boolean isGridLayout() {
        return true;
    }

    /**
     * Greets the user at the position, playing the greeting.
     */
    public void accost(int position) {
        ((RecommendView) view).playAccostAnimation(true, position);
    }

    /**
     * Overridden because the view is a RecommendView, not the P2pRecommendView the base casts to.
     */
    @Override
    protected void onDataLoaded(boolean empty) {
        ((RecommendView) view).onDataLoaded(empty);
    }
}
