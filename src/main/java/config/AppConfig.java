package config;

/** The app's settings; "1" turns a switch on. With remoteConfig on, the remote config overwrites the user and boards. */
public class AppConfig {
    public static String username = "wallpaperboards";
    public static String board1 = "nature";
    public static String board2 = "space";
    public static String board3 = "cars";
    public static String board4 = "animals";
    public static String board5 = "abstract";
    public static String board6 = "flowers";
    public static String board7 = "city";
    public static String board8 = "ocean";
    public static String board9 = "mountains";
    public static String board10 = "minimal";

    public static String remoteConfig = "1";

    public static String nativeAds = "1";
    public static String nativeId = "ca-app-pub-3940256099942544/2247696110";
    public static int nativeInterval = 6;

    /** With redirect on, the app opens redirectUrl instead and closes. */
    public static String redirect = "0";
    public static String redirectUrl = "https://play.google.com/store/apps/details?id=com.selvetec.wallpaperzarnizar";
}
