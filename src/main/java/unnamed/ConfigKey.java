package unnamed;

/**
 * Keys of the server's appearance settings kept in AppConfig.values.
 */
public enum ConfigKey {
    /**
     * Login banner settings: whether it shows, its text, its colour.
     */
    BCFG_LOGIN_BANNER_ENABLE,
    BCFG_LOGIN_BANNER_STRING,
    BCFG_LOGIN_BANNER_COLOR,
    BCFG_HOME_PAGE,
    BCFG_CLIENT_THEME_TYPE
}
