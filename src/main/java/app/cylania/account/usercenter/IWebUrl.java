package app.cylania.account.usercenter;

/**
 * The pages the About us screen opens through UserCenterManager.gotoWebPage.
 */
public enum IWebUrl {
    /** Hidden debug page, reached by tapping the app icon repeatedly. */
    NeuLock,
    UserAgreement,
    PrivacyPolicy,
    /** The server-given "what is new" page. */
    ChangeLog,
    ContactUs
}
