/*
 * Caches the child views of one RecyclerView row by id and offers chainable setters for text,
 * visibility, click handlers and images. Most of them look the view up through findView and skip a
 * missing view without error. Click and long-click setters can store a data object as a tag on the
 * view, so one shared listener can tell which item was touched, and several of them re-apply the
 * current skin afterward. Image loads go through the holder's own ImageLoader.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.views.LevelView;

import skin.SkinManager;
import app.ui.ImageLoader;

/**
 * 通用 {@link RecyclerView.ViewHolder}，缓存子 View 并支持链式操作
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    @SuppressWarnings("all")
    public final SparseArray<View> views = new SparseArray<>();

    public int viewType;

    public ImageLoader imageLoader;

    public BaseViewHolder(View itemView) {
        super(itemView);
        imageLoader = new ImageLoader(-1);
    }

    /**
     * Only non-null lookups are cached, so an id that is absent from the row is searched again on
     * every call. The cast is unchecked: asking for the wrong view type fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (T) view;
    }


    /**
     * Returns this without keeping the adapter; BaseViewHolderAdapter calls it once for each new
     * holder.
     */
    public BaseViewHolder bindAdapter(BaseViewHolderAdapter adapter) {
        return this;
    }

    public BaseViewHolder setText(int res, CharSequence text) {
        TextView view = findView(res);
        // A null text clears the view, so a recycled row shows nothing of its previous item.
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public TextView getTextView(int res) {
        return findView(res);
    }

    /**
     * Sets VISIBLE again whenever text is shown, because a recycled row may have been hidden for
     * an earlier item; null or empty text hides the view with GONE.
     */
    public BaseViewHolder setTextOrHide(int res, CharSequence text) {
        TextView view = findView(res);
        if (view != null) {
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
                view.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public BaseViewHolder setTextColor(int res, int color) {
        TextView view = findView(res);
        if (view != null) {
            view.setTextColor(color);
        }
        return this;
    }

    /**
     * Overwrites the row's own id with a fixed resource id and stores data under that same key, so
     * a listener shared by many rows reads it back with getTag(R.id.view_holder_item_view_id).
     */
    public BaseViewHolder setOnItemClick(View.OnClickListener l, Object data) {
        itemView.setId(R.id.view_holder_item_view_id);
        itemView.setTag(R.id.view_holder_item_view_id, data);
        itemView.setOnClickListener(l);
        SkinManager.getInstance().applySkin(itemView);
        return this;
    }

    /**
     * The tag key is the child's own id, so the listener can fetch the data with
     * view.getTag(view.getId()); Android requires such a key to be a resource id.
     */
    public BaseViewHolder setClick(int res, View.OnClickListener l, Object data) {
        View view = findView(res);
        if (view != null) {
            view.setTag(res, data);
            view.setOnClickListener(l);
            SkinManager.getInstance().applySkin(view);
        }
        return this;
    }

    public BaseViewHolder setVisible(int res, boolean visible) {
        View view = findView(res);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Passes the raw visibility constant through, for callers that choose among VISIBLE, INVISIBLE
     * and GONE.
     */
    public BaseViewHolder setVisibilityValue(int res, int value) {
        View view = findView(res);
        if (view != null) {
            view.setVisibility(value);
        }
        return this;
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike setVisible, which uses GONE.
     */
    public BaseViewHolder setVisibleOrInvisible(int res, boolean visible) {
        View view = findView(res);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        return this;
    }

    public BaseViewHolder setSelected(int res, boolean selected) {
        View view = findView(res);
        if (view != null) {
            view.setSelected(selected);
        }
        return this;
    }

    public BaseViewHolder setLongClick(int res, View.OnLongClickListener l, Object data) {
        View view = findView(res);
        if (view != null) {
            view.setTag(res, data);
            view.setOnLongClickListener(l);
        }
        return this;
    }

    @Deprecated
    public BaseViewHolder setLongClickListener(int res, View.OnLongClickListener l) {
        View view = findView(res);
        if (view != null) {
            view.setOnLongClickListener(l);
        }
        return this;
    }

    public BaseViewHolder setClickAndTrack(int res, View.OnClickListener l) {
        View view = findView(res);
        if (view != null) {
            view.setOnClickListener(l);
            SkinManager.getInstance().applySkin(view);
        }
        return this;
    }

    /**
     * Sets no tag despite the name; the flag only decides whether the skin is re-applied.
     */
    public BaseViewHolder setClickWithTag(int res, View.OnClickListener l, boolean track) {
        View view = findView(res);
        if (view != null) {
            view.setOnClickListener(l);
            if (track) {
                SkinManager.getInstance().applySkin(view);
            }
        }
        return this;
    }

    public BaseViewHolder setImageRes(int res, int resId) {
        ImageView view = findView(res);
        if (view != null) {
            view.setImageResource(resId);
        }
        return this;
    }


    public void loadImageInto(ImageView imageView, String url, int placeholder) {
        if (imageView != null)
            imageLoader.loadImagePlaceholder(url, imageView, placeholder);
    }


    public BaseViewHolder setBackgroundRes(int res, int backgroundRes) {
        View view = findView(res);
        view.setBackgroundResource(backgroundRes);
        return this;
    }


    public void loadImage(int id, String path) {
        ImageView imageView = findView(id);
        if (imageView != null) {
            imageLoader.loadImage(path, imageView);
        }
    }

    /**
     * Delegates to loadImageWithCrop with placeholder -1, and that method calls the loader's
     * loadImagePlaceholder.
     */
    public void loadImageDefault(int id, String path) {
        loadImageWithCrop(id, path, -1);
    }


    public void loadImageWithCrop(int id, String path, int placeholder) {
        ImageView imageView = findView(id);
        if (imageView != null) {
            imageLoader.loadImagePlaceholder(path, imageView, placeholder);
        }
    }

    /**
     * Unlike loadImageWithCrop, this uses the loader's loadImageAt.
     */
    public void loadImageWithPlaceholder(int id, String path, int placeholder) {
        ImageView imageView = findView(id);
        if (imageView != null) {
            imageLoader.loadImageAt(path, imageView, placeholder);
        }
    }

    /**
     * Uses loadImageResIdRounded, while loadCircleImage below uses loadImageResId.
     */
    public void loadImageRes(int id, int resId) {
        ImageView imageView = findView(id);
        if (imageView != null) {
            imageLoader.loadImageResIdRounded(resId, imageView);
        }
    }

    public void loadCircleImage(int id, int resId) {
        ImageView imageView = findView(id);
        if (imageView != null) {
            imageLoader.loadImageResId(resId, imageView);
        }
    }

    public LevelView getLevelView(int id) {
        return findView(id);
    }


    public ImageView getImageView(int id) {
        return findView(id);
    }


    public ImageLoader getImageLoader() {
        return imageLoader;
    }

}
