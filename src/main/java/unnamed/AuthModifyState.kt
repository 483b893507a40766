package unnamed

/**
 * Step of the contact/password change page: AUTH_STATE verifies the current contact, SET_STATE
 * collects the new one.
 */
enum class AuthModifyState {
    AUTH_STATE,
    SET_STATE
}
