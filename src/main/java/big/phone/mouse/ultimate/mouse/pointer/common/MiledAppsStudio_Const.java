package big.phone.mouse.ultimate.mouse.pointer.common;

/** Ad switches and ad unit ids (Google's published test ids). */
public class MiledAppsStudio_Const {

    public static boolean isActive_adMob = true;
    public static final String BANNER_AD_PUB_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String APP_OPEN_AD_PUB_ID = "ca-app-pub-3940256099942544/3419835294";
}
