package app.prefs

import android.content.Context

/**
 * The service-request screens' copy of the two lists that describe a ticket: the ticket options
 * (categories, subcategories and reasons by id) and the ticket statuses. MyRecommendationActivity
 * keeps them as they arrive; SupportJsonParser reads them to name each ticket's parts.
 */
object Preferences {

    private fun prefs(context: Context) = context.getSharedPreferences("PrefTickets", Context.MODE_PRIVATE)

    /** Keeps the ticket status list response. */
    fun onSuccessResponse(context: Context, response: String) {
        prefs(context).edit().putString("TicketStatus", response).apply()
    }

    /** Keeps the ticket options (flat category and subcategory list) response. */
    fun onErrorResponse(context: Context, response: String) {
        prefs(context).edit().putString("TicketOptions", response).apply()
    }

    fun getTicketStatusResponse(context: Context): String = prefs(context).getString("TicketStatus", "") ?: ""

    fun getTicketOptionsResponse(context: Context): String = prefs(context).getString("TicketOptions", "") ?: ""
}
