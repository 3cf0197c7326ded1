/*
 * Frame layout that pairs an avatar image with a frame view inflated from one layout. The
 * constructor reads styled attributes once to size the avatar and set its corner radius. The
 * setters load the avatar at once and store frameInfo. refreshFrameTag then picks the square or
 * round URL by avatarType and either plays it as SVGA or loads it as an image. Attaching to a
 * window refreshes the frame, and detaching stops its animation.
 */
package com.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.braletia.shape.AnsenImageView;
import com.app.base.R;
import com.app.model.protocol.bean.AvatarFrameInfo;
import com.app.svga.SVGAImageView;

import app.ui.ImageLoader;

/**
 * 头像和svga头像框的组合控件
 *
 */
public class FrameAvatarView extends FrameLayout {


    public AnsenImageView avatarImageView;
    public SVGAImageView svgaFrameView;
    public ImageLoader frameLoader;

    /**
     * Only 2 selects the round frame URL and a radius equal to the avatar width. Every other value
     * uses the square URL.
     */
    public int avatarType = 1;//1矩形2圆形

    public AvatarFrameInfo frameInfo;

    public FrameAvatarView(Context context) {
        this(context, null);
    }

    public FrameAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {

        frameLoader = new ImageLoader(-1);

        // Read all attributes before recycle, because the TypedArray must not be used after it is
        // released.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrameAvatar);
        // Missing width or height attributes default to 0, and the layout's size is kept.
        float avatarWidth = a.getDimension(R.styleable.FrameAvatar_avatar_width,0);
        float avatarHeight = a.getDimension(R.styleable.FrameAvatar_avatar_height,0);
        float cornerRadius = a.getDimension(R.styleable.FrameAvatar_avatar_corners,0);
        avatarType = a.getInteger(R.styleable.FrameAvatar_avatar_type,1);
        a.recycle();


        // With attachToRoot true the layout is added to this view and this view is returned, so
        // the lookups search its children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_frame_avatar_view,this,true);
        avatarImageView = rootView.findViewById(R.id.image_avatar);
        svgaFrameView = rootView.findViewById(R.id.iv_frame_bg);
        // The cast requires the avatar's params to be FrameLayout.LayoutParams; otherwise
        // construction throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) avatarImageView.getLayoutParams();
        if (avatarWidth > 0) {
            layoutParams.width = (int)avatarWidth;
        }
        if (avatarHeight > 0) {
            layoutParams.height = (int)avatarHeight;
        }
        avatarImageView.setLayoutParams(layoutParams);

        // For type 2 the radius is the avatar width. For example, an 80 px width gives radius 80,
        // and a missing width gives 0.
        if(avatarType == 2) {
            avatarImageView.setRadius(avatarWidth);
            avatarImageView.invalidate();
        }else if(cornerRadius!=0){
            avatarImageView.setRadius(cornerRadius);
            avatarImageView.invalidate();
        }
    }

    /**
     * 带默认头像设置
     * 设置svga头像框 Url
     *
     * @param  avatarUrl 头像url
     * @param  frameInfo         头像框信息
     */
    public void setFrame(String avatarUrl,AvatarFrameInfo frameInfo) {

        // Passes immediate true, so the frame is not drawn until the next attach or an explicit
        // refreshFrameTag.
        setFrameUrlAt(avatarUrl, -1,frameInfo, true);
    }
    /**
     * 设置svga头像框 Url
     *
     * @param avatarUrl 头像url
     * @param frameUrl 头像框url
     */
    public void setSvgaFrameUrl(String avatarUrl,String frameUrl) {

        setSvgaFrameUrlAt(avatarUrl, -1,frameUrl);
    }

    /**
     * 设置头像框
     * @param avatarUrl    头像url
     * @param placeholder     默认头像id
     * @param frameInfo       头像框信息
     */
    public void setFrameAt(String avatarUrl, int placeholder,AvatarFrameInfo frameInfo) {

        setFrameUrlAt(avatarUrl, placeholder,frameInfo, true);
    }

    /**
     * 设置svga头像框 Url
     * @param avatarUrl       头像url
     * @param placeholder        默认头像id
     * @param frameUrl           头像框url
     */
    public void setSvgaFrameUrlAt(String avatarUrl, int placeholder,String frameUrl) {


        setFrameUrlAt(avatarUrl, placeholder, new AvatarFrameInfo(frameUrl), true);
    }

    /**
     * 设置svga头像框 Url
     * @param avatarUrl       头像url
     * @param placeholder        默认头像id
     * @param frameUrl           头像框url
     * @param immediate          为false时立即刷新头像框
     */
    public void setSvgaFrameUrlAt(String avatarUrl, int placeholder, String frameUrl, boolean immediate) {
        setFrameUrlAt(avatarUrl, placeholder, new AvatarFrameInfo(frameUrl), immediate);
    }
    /**
     * set avatar user icon
     * @param avatarUrl     头像url
     * @param placeholder      默认头像id
     * @param frameInfo        头像框信息
     * @param immediate        为false时立即刷新头像框
     */
    public void setFrameUrlAt(String avatarUrl, int placeholder,  AvatarFrameInfo frameInfo, boolean immediate) {
        // The avatar loads on every call, whatever immediate is.
        frameLoader.loadImagePlaceholder(avatarUrl, avatarImageView, placeholder);
        //设置头像框信息
        this.frameInfo = frameInfo;
        // With immediate true, an already attached view keeps showing its old frame until
        // refreshFrameTag runs or the view is attached again.
        if(!immediate) {
            refreshFrameTag();
        }
    }

    /**
     * 判断svga动画URL是否合法
     *
     * @param svgaUrl URL
     * @return boolean
     */
    public final boolean isSvgaUrl(String svgaUrl) {
        // Matches ".svga" anywhere and case-sensitively: "a.svga?x=1" counts, but "a.SVGA" does
        // not.
        return !TextUtils.isEmpty(svgaUrl) && svgaUrl.contains(".svga");
    }

    public final void refreshFrameTag() {
        String frameUrl = "";
        if(frameInfo!=null) {
            frameUrl = frameInfo.getSquare_tag_url();
            // For type 2 the round URL replaces the square one even when empty. The frame is then
            // hidden rather than falling back to square.
            if (avatarType == 2) {
                frameUrl = frameInfo.getRound_tag_url();
            }
        }

        // A null frameInfo or empty URL hides the frame with INVISIBLE, which keeps its layout
        // space.
        if (TextUtils.isEmpty(frameUrl)) {
            svgaFrameView.setVisibility(INVISIBLE);
        } else {
            svgaFrameView.setVisibility(VISIBLE);
            if (isSvgaUrl(frameUrl)) {
                svgaFrameView.playUrl(frameUrl, null);
            } else {
                // Non-SVGA URLs load as still images into the same frame view.
                frameLoader.loadImageDefault(frameUrl, svgaFrameView);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shows a frame that was stored with immediate true, and redraws it each time the view is
        // attached again.
        refreshFrameTag();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (svgaFrameView != null) {
            svgaFrameView.stopAnimation(true);
        }
    }
}
