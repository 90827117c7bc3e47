package cn.teldero.livesdk.studio.util.anim;

import cn.teldero.livesdk.common.util.Logger;

/**
 * Holds the registered animation provider, built on first use.
 */
public class GiftAnimationProvider {

    private static Class<? extends IGiftAnimProvider> sProviderClass;
    private static IGiftAnimProvider sProvider;

    public static synchronized void registerProvider(Class<? extends IGiftAnimProvider> providerClass) {
        sProviderClass = providerClass;
        sProvider = null;
    }

    /** Null when no provider is registered or it has no animation for the mapping. */
    public static synchronized IGiftAnimProvider.AnimSpec obtainAnimSpec(String animMapping) {
        if (sProvider == null && sProviderClass != null) {
            try {
                sProvider = sProviderClass.newInstance();
            } catch (Exception e) {
                Logger.e("Gift animation provider can't be built", e);
                sProviderClass = null;
            }
        }
        return sProvider != null ? sProvider.provide(animMapping) : null;
    }
}
