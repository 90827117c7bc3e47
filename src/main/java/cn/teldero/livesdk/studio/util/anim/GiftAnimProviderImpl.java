/*
 * Fills a map of built-in animation specs keyed by mapping name and answers lookups from it. A
 * name that is not in the map gives null.
 */
package cn.teldero.livesdk.studio.util.anim;

import java.util.HashMap;
import java.util.Map;

/**
 * The gift animations shipped with the SDK, by mapping name.
 */
public class GiftAnimProviderImpl implements IGiftAnimProvider {

    private static final int FRAME_MILLIS = 80;

    private final Map<String, AnimSpec> specs = new HashMap<>();

    public GiftAnimProviderImpl() {
        specs.put("horse", frames("wml_loading_horse_", 24));
    }

    @Override
    public AnimSpec provide(String animMapping) {
        return specs.get(animMapping);
    }

    private static AnimSpec frames(String prefix, int count) {
        String[] res = new String[count];
        for (int i = 0; i < count; i++) {
            res[i] = prefix + i;
        }
        // The total duration is the frame count times 80 ms. The horse spec has frames
        // wml_loading_horse_0 to wml_loading_horse_23 and runs 24 × 80 = 1920 ms.
        return new AnimSpec(res, count * FRAME_MILLIS);
    }
}
