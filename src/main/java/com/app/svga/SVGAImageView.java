package com.app.svga;

import android.content.Context;
import android.util.AttributeSet;

import com.app.model.CustomerCallback;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The app's SVGA animation view: loads an animation from an address or an asset and plays it,
 * telling the callback 0 once it plays or -1 when it cannot be loaded.
 */
public class SVGAImageView extends com.opensource.svgaplayer.SVGAImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playUrl(String url, final CustomerCallback callback) {
        SVGAParser.ParseCompletion completion = completion(callback);
        try {
            // A malformed address fails at once through the same onError path, so the callback
            // gets -1 either way.
            new SVGAParser(getContext()).decodeFromURL(new URL(url), completion);
        } catch (MalformedURLException e) {
            completion.onError();
        }
    }

    /**
     * Plays the animation of the app's asset of the name.
     */
    public void playAsset(String name) {
        // No callback is passed, so the caller is not told when the asset fails to load.
        new SVGAParser(getContext()).decodeFromAssets(name, completion(null));
    }

    private SVGAParser.ParseCompletion completion(final CustomerCallback callback) {
        return new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // The item has to be set before startAnimation, because startAnimation plays the
                // view's current item.
                setVideoItem(videoItem);
                startAnimation();
                // The callback may be null, and then results go unreported.
                if (callback != null) {
                    callback.customerCallback(0);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.customerCallback(-1);
                }
            }
        };
    }
}
