/*
 * Wraps one ImageView that the constructor creates. image loads a picture into it, setScaleType
 * styles it, and getView hands it out. A tap calls the listener with this page. Position and
 * redirect URL are only stored here, for the listener to read.
 */
package slider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.ui.ImageLoader;

/**
 * A page of a banner slider: a picture, its place among the pages and where a tap on it leads.
 */
public class BaseSliderView {
    private final ImageView imageView;
    private OnSliderClickListener clickListener;
    private int position;
    private String redirectUrl;

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    public BaseSliderView(Context context) {
        imageView = new ImageView(context);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after construction; with none
                // set, the tap is ignored.
                if (clickListener != null) {
                    clickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
    }

    /**
     * Returns this so calls can be chained.
     */
    public BaseSliderView image(String url) {
        new ImageLoader().loadImageDefault(url, imageView);
        return this;
    }

    public BaseSliderView setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
        return this;
    }

    public void setOnSliderClickListener(OnSliderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public View getView() {
        return imageView;
    }
}
