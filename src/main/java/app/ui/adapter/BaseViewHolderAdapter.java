/*
 * A base RecyclerView adapter that picks a layout for each view type, inflates it, and builds the
 * holder by reflection from the holder class named in the subclass's generic type argument,
 * falling back to a plain BaseViewHolder. Subclasses supply the default layout and bindItem.
 * Binding also fires the load-more listener when the row at a set distance from the end is bound.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.MLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * {@link BaseViewHolder} + 支持动态加载更多
 */
public abstract class BaseViewHolderAdapter<K extends BaseViewHolder>
        extends RecyclerView.Adapter<K> {

    public LayoutInflater inflater;
    public Context context;
    public OnLoadMoreListener loadMoreListener;
    public int loadMoreThreshold = 2;


    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // context and inflater are taken from the parent and must be set before createHolder,
        // because inflateItem uses inflater; getString returns an empty string until the first
        // holder is created.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);

        K holder = createHolder(parent, viewType);
        holder.bindAdapter(this);
        onViewHolderCreated(holder);

        return holder;
    }

    @NonNull
    public K createHolder(ViewGroup parent, int viewType) {
        int resId = getLayoutResId(viewType);
        return createViewHolderFor(parent, resId);
    }

    /**
     * Example: getItemLayoutId returning -1 or 0 selects getDefaultLayoutId, while any positive id
     * is used as given.
     */
    public int getLayoutResId(int viewType) {
        int resId = getItemLayoutId(viewType);
        return resId > 0 ? resId : getDefaultLayoutId();
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        bindItem(holder, position);

        // With 20 items and the default threshold of 2, binding position 18 gives remain 2 and
        // calls onLoadMore. The check is an equality, so it fires again whenever that row is
        // rebound, and a threshold of 0 or less turns it off.
        if (loadMoreListener != null && loadMoreThreshold > 0) {
            int remain = getItemCount() - position;
            if (remain == loadMoreThreshold) {
                MLog.d("dev01", "loadMore");
                loadMoreListener.onLoadMore();
            }
        }
    }

    public int getItemLayoutId(int viewType) {
        return -1;
    }

    /**
     * 未通过 {@link #getItemLayoutId(int)} 指定布局时使用的默认布局
     */
    public abstract int getDefaultLayoutId();

    public abstract void bindItem(@NonNull K holder, int position);

    public final boolean isLastItem(int position) {
        return getItemCount() - 1 == position;
    }

    public void onViewHolderCreated(K holder) { }



    public final String getString(int id) {
        return context != null ? context.getString(id) : "";
    }

    public K createViewHolder(View item) {
        K holder = null;
        Class clazz = getClass();
        Class genericHolderClass = null;

        // Walks from the runtime class up through its superclasses until one's generic superclass
        // names a holder type; if none does, or construction returns null, a plain BaseViewHolder
        // is used.
        while (genericHolderClass == null && clazz != null) {
            genericHolderClass = findGenericHolderClass(clazz);
            clazz = clazz.getSuperclass();
        }

        if (genericHolderClass != null) {
            holder = newHolderInstance(genericHolderClass, item);
        } else {
            holder = (K) new BaseViewHolder(item);// fall back
        }

        if (holder == null) {
            holder = (K) new BaseViewHolder(item);
        }
        return holder;
    }

    @Nullable
    public final K newHolderInstance(Class clazz, View itemView) {
        K holder = null;
        try {
            // A non-static inner holder's constructor takes its enclosing instance first, looked
            // up here as exactly this adapter's runtime class, so such holders must be declared in
            // the concrete adapter. Other holders need a constructor taking only a View. Any
            // reflection failure is printed and null is returned.
            if (clazz.isMemberClass() && !Modifier.isStatic(clazz.getModifiers())) {
                Constructor<K> ctor = clazz.getDeclaredConstructor(this.getClass(), View.class);
                ctor.setAccessible(true);
                holder = ctor.newInstance(this, itemView);
            } else {
                Constructor<K> ctor = clazz.getDeclaredConstructor(View.class);
                ctor.setAccessible(true);
                holder = ctor.newInstance(itemView);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return holder;
    }

    public final Class findGenericHolderClass(Class clazz) {
        Type t = clazz.getGenericSuperclass();
        if (t instanceof ParameterizedType) {
            ParameterizedType type = (ParameterizedType) t;
            Type[] typeArgs = type.getActualTypeArguments();
            // Type variables such as K match neither branch and are skipped, so the caller moves
            // on to the next superclass; a parameterized holder such as Holder<X> yields its raw
            // class.
            for (Type aTypeArg : typeArgs) {
                if (aTypeArg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class) aTypeArg)) {
                    return (Class) aTypeArg;
                } else if (aTypeArg instanceof ParameterizedType) {
                    Type rawType = ((ParameterizedType) aTypeArg).getRawType();
                    if (rawType instanceof Class && BaseViewHolder.class.isAssignableFrom((Class) rawType)) {
                        return (Class) rawType;
                    }
                }
            }
        }

        return null;
    }







    public K createViewHolderFor(ViewGroup parent, int layoutResId) {
        View view = inflateItem(layoutResId, parent);
        return createViewHolder(view);
    }

    public View inflateItem(int layoutResId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself, while the parent
        // still supplies the layout params.
        return inflater.inflate(layoutResId, parent, false);
    }

}
