package app.util

/**
 * Build environment switches. This build talks to the production hosts (ApiUrls picks them) and
 * shows the "refer and earn" menu variant rather than "invite retailer".
 */
object AppEnvironment {

    fun isProduction(): Boolean = true

    fun isInviteEnabled(): Boolean = false
}
