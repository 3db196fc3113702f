package offer

import app.order.ProductInfo

/**
 * One offer category of the offers page: the group key "<categoryId>__<title>" of the response
 * split into its two parts, with the products offered in it.
 */
class CatalogOffer(val type: Int, val categoryId: String, val title: String, val products: List<ProductInfo>?)
