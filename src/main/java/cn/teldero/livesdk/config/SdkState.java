package cn.teldero.livesdk.config;

/**
 * Live SDK flags for the running process.
 */
public class SdkState {

    /** Live windows hide the system bars, as the host game does in landscape. */
    public boolean hideUiNavigation;

    /** The host's and the live accounts are linked (InitData intermodal). */
    public boolean runIntermodal;

    private SdkState() {
    }

    public static SdkState instance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        static final SdkState INSTANCE = new SdkState();
    }
}
