package categorypresenter

import android.os.Handler
import android.os.Looper
import app.config.ApiUrls
import app.config.ServiceInteractionListener
import app.config.ServiceRequestHandler
import app.data.parser.ResponseParser
import app.listener.ResultCallback

/**
 * Posts the category list request and hands the parsed categories, or the error, to the view on
 * the main thread (the request's callbacks arrive on a worker thread).
 */
class ShopByCategoryPresenter(private val view: ResultCallback) : CategoryPresenter {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun fetchCategories(params: MutableMap<String, String>) {
        view.onStarted()
        ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, response: String) {
                val categories = ResponseParser.parseCategories(response)
                mainHandler.post { view.onSuccess(categories) }
            }

            override fun onError(tag: String, error: String) {
                mainHandler.post { view.onError(error) }
            }
        }).postFormRequest("ShopByCategory", ApiUrls.apiGetUrl, params)
    }
}
