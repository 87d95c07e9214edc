/*
 * Holds the server base address, every endpoint URL built from it, and the header credentials; all
 * are static finals computed once, when the class is first loaded.
 */
package com.evtabex.onepagesigninsignup;

/**
 * The backend's addresses and the pair every request carries in its Login/Password headers.
 * The system property selfbanking.server points the app at another server.
 */
public class AppConfig {

    /**
     * Read only at class load, so the property must be set before anything touches AppConfig, and
     * later changes are never seen; AppTest sets it in a static block for this reason.
     */
    public static final String SERVER = System.getProperty("selfbanking.server", "http://app.example");

    public static final String loginName = "selfbanking";
    public static final String loginPassword = "sb-app-2019";

    /**
     * Each URL is SERVER with a fixed path appended, so pointing SERVER elsewhere moves every
     * endpoint together.
     */
    public static final String admobAdsUrl = SERVER + "/api/settings.php";
    public static final String registrationUrl = SERVER + "/api/registration.php";
    public static final String loginUrl = SERVER + "/api/login.php";
    public static final String forgotPasswordUrl = SERVER + "/api/forgot_password.php";
    public static final String changePasswordUrl = SERVER + "/api/change_password.php";
    public static final String getProfileByUsernameUrl = SERVER + "/api/profile.php";
    public static final String updateAccountUrl = SERVER + "/api/update_account.php";
    public static final String accountActivateUrl = SERVER + "/api/activate_account.php";
    public static final String sendPaymentUrl = SERVER + "/api/send_payment.php";
    public static final String paymentRequestUrl = SERVER + "/api/payment_request.php";
    public static final String getPaymentUrl = SERVER + "/api/payments.php";
    public static final String getNotificationUrl = SERVER + "/api/notifications.php";
    public static final String URL_LEVEL_ITEM = SERVER + "/api/level.php";
    public static final String setGameAmountUrl = SERVER + "/api/game_amount.php";
    public static final String setWalletGameAmountUrl = SERVER + "/api/wallet_game_amount.php";
}
