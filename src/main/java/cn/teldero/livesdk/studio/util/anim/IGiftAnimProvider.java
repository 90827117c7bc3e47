package cn.teldero.livesdk.studio.util.anim;

/**
 * Maps a gift's animation name to the frames that play it.
 */
public interface IGiftAnimProvider {

    /** Null when the mapping has no animation. */
    AnimSpec provide(String animMapping);

    class AnimSpec {
        /** Drawable names of the frames, in order. */
        public final String[] res;
        /** Milliseconds the whole animation runs. */
        public final int duration;

        public AnimSpec(String[] res, int duration) {
            this.res = res;
            this.duration = duration;
        }
    }
}
