/*
 * Builds a one-shot AnimationDrawable from named frame drawables, shows it on the target image in
 * place of the current drawable, and puts that drawable back on recycle. start and recycle share
 * the animation and previous fields. start does nothing while an animation is held, so recycle has
 * to run before the image can animate again.
 */
package cn.teldero.livesdk.studio.util.anim;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.teldero.livesdk.common.util.ContextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Plays a frame animation once over the gift image, then gives the image back. Frames whose
 * drawable is missing are skipped.
 */
public class GiftAnimHandler {

    private final ImageView target;
    private final String[] frames;
    private final int duration;
    private AnimationDrawable animation;
    private Drawable previous;

    public GiftAnimHandler(SimpleDraweeView target, String[] frames, int duration) {
        this.target = target;
        this.frames = frames;
        this.duration = duration;
    }

    public void start() {
        if (target == null || frames == null || frames.length == 0 || animation != null) {
            return;
        }
        AnimationDrawable anim = new AnimationDrawable();
        // The duration is split over all listed frames, skipped ones included. For example, 1920
        // ms over 24 frames gives 80 ms each. Integer division can give 0, which is raised to 1
        // ms.
        int frameMillis = Math.max(1, duration / frames.length);
        for (String frame : frames) {
            Drawable d = ContextUtils.getDrawable(target.getContext(), frame);
            if (d != null) {
                anim.addFrame(d, frameMillis);
            }
        }
        // When no frame resolved, nothing is stored and the image keeps its drawable.
        if (anim.getNumberOfFrames() == 0) {
            return;
        }
        anim.setOneShot(true);
        previous = target.getDrawable();
        animation = anim;
        target.setImageDrawable(anim);
        anim.start();
    }

    public void recycle() {
        if (animation != null) {
            animation.stop();
            // The saved drawable is restored only if the animation is still the one shown, so a
            // drawable set elsewhere in the meantime is kept.
            if (target.getDrawable() == animation) {
                target.setImageDrawable(previous);
            }
            animation = null;
            previous = null;
        }
    }
}
