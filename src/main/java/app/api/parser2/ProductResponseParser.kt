/*
 * Converts JSON text from the product API into app models: ProductInfo lists, CatalogOffer groups,
 * a set of brand strings, a total count and a data token. Two response shapes are handled. In the
 * column shape, a "keys" array names the columns and each entry of "products" is a positional
 * array; every call builds its own name-to-index map and reads cells through it. In the object
 * shape, "items" or "groups" hold JSON objects whose fields are read by name. Every method catches
 * any exception, prints it and returns a fallback, such as null, an empty or partly filled list, 0
 * or "".
 */
package app.api.parser2

import offer.CatalogOffer
import app.config.ApiUrls
import app.order.ProductInfo
import app.util.AppConstants
import app.util.AppUtils
import app.util.DrawableFactory
import app.util.LogUtil
import java.text.DecimalFormat
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no fields. Each method builds its own column map and result, so calls do not depend on
 * each other or on their order. Image URLs come from ApiUrls, and value checks come from
 * AppUtils.hasValue and AppUtils.isPositiveNumber.
 */
object ProductResponseParser {

    /**
     * Reads a column-shaped response into ProductInfo objects, one per product row, with no active
     * or stock filtering. It fills only the base price, name, id, display name and the two image
     * fields. It returns null when "keys" or "products" is missing or empty, and also on any
     * exception. Because the list is local to the try block, a failure partway through discards
     * the rows already built.
     */
    fun parseProducts(mJsonData: String): ArrayList<ProductInfo>? {
        try {
            var productDataList: ArrayList<ProductInfo>? = null
            val jsonObj = JSONObject(mJsonData)
            // has() is checked first because getJSONArray throws when the key is absent; with the
            // check, a missing "keys" array just leads to the null result.
            val keysListArr: JSONArray? = if (jsonObj.has("keys"))
                jsonObj.getJSONArray("keys")
            else
                null
            // column name -> index of that column in each product row
            val keysList = HashMap<String, Int>()
            // With no column names, no row can be read, so productDataList stays null and null is
            // returned.
            if (keysListArr != null && keysListArr.length() > 0) {
                for (i in 0 until keysListArr.length()) {
                    // Example: keys ["ProductId","ProductName","MRP"] give {ProductId=0,
                    // ProductName=1, MRP=2}. If a name appears twice, the later index replaces the
                    // earlier one.
                    keysList[keysListArr.optString(i).toString()] = i
                    // Writes each column position and name to the log as the map is built.
                    LogUtil.logFailure("POS :- $i KEY :- ${keysListArr.optString(i)}")
                }
                val availableProductArray: JSONArray? = if (jsonObj.has("products"))
                    jsonObj.getJSONArray("products")
                else
                    null
                // An absent or empty "products" array leaves the result null, not an empty list.
                if (availableProductArray != null && availableProductArray.length() > 0) {
                    // The list is sized to the number of rows because every row becomes one
                    // ProductInfo here.
                    productDataList = ArrayList(availableProductArray.length())

                    for (i in 0 until availableProductArray.length()) {
                        val productInfo = ProductInfo()
                        // MRP, ProductName, ProductId, DisplayName and ProductImage are required
                        // columns. If any of them is missing, `!!` throws, the catch below runs
                        // and the whole call returns null.
                        val productPriceMRP = keysList["MRP"]!!
                        var productItemBasePrice = availableProductArray.getJSONArray(i).optString(productPriceMRP)
                        // A price that hasValue accepts but isPositiveNumber rejects is replaced
                        // by "0". A price that hasValue rejects is stored as read.
                        if (AppUtils.hasValue(productItemBasePrice) && !AppUtils.isPositiveNumber(productItemBasePrice)) {
                            productItemBasePrice = "0"
                        }
                        productInfo.itemBasePrice = productItemBasePrice
                        val productName = keysList["ProductName"]!!
                        val productNameVal = if (AppUtils.hasValue(availableProductArray.getJSONArray(i).optString(productName))) availableProductArray.getJSONArray(i).optString(productName) else ""
                        productInfo.productName = productNameVal
                        val productId = keysList["ProductId"]!!
                        productInfo.productId = availableProductArray.getJSONArray(i).optString(productId)
                        val productDisplayName = keysList["DisplayName"]!!
                        val productDisplayNameVal = if (AppUtils.hasValue(availableProductArray.getJSONArray(i).optString(productDisplayName))) availableProductArray.getJSONArray(i).optString(productDisplayName) else ""
                        productInfo.productDisplayName = productDisplayNameVal
                        val productImage = keysList["ProductImage"]!!
                        val productImageUrl = if (AppUtils.hasValue(availableProductArray.getJSONArray(i).optString(productImage))) ApiUrls.productSmallImageUrl + availableProductArray.getJSONArray(i).optString(productImage) else "http://"
                        productInfo.productImageUrl = productImageUrl
                        // Built with the same expression as productImageUrl, so both fields always
                        // hold the same text.
                        val productImageLink = if (AppUtils.hasValue(availableProductArray.getJSONArray(i).optString(productImage))) ApiUrls.productSmallImageUrl + availableProductArray.getJSONArray(i).optString(productImage) else "http://"
                        productInfo.productImageLink = productImageLink
                        productDataList.add(productInfo)
                    }
                }
            }
            return productDataList
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Collects the Brand cell of each column-shaped row that is active ("1"), has status "C" and
     * is not out of stock ("N", in any case). The result is a set, so a brand shared by many rows
     * appears once. It returns null when "keys" or "products" is missing or empty, or on any
     * exception. It returns an empty set when rows exist but none pass the filters.
     */
    fun parseActiveBrands(mJsonData: String): Set<String>? {
        try {
            val jsonObj = JSONObject(mJsonData)
            val keysListArr: JSONArray? = if (jsonObj.has("keys")) jsonObj.getJSONArray("keys") else null
            val keysList = HashMap<String, Int>()
            if (keysListArr != null && keysListArr.length() > 0) {
                for (i in 0 until keysListArr.length()) {
                    // Same name-to-index map as in parseProducts, built without logging.
                    keysList[keysListArr.optString(i).toString()] = i
                }
                val availableProductArray: JSONArray? = if (jsonObj.has("products")) jsonObj.getJSONArray("products") else null
                if (availableProductArray != null && availableProductArray.length() > 0) {
                    // A HashSet drops duplicate brand strings, so its size can be smaller than the
                    // row count.
                    val availableProductsID = HashSet<String>(availableProductArray.length())
                    for (i in 0 until availableProductArray.length()) {
                        // Active, ProductStatus, IsOutOfStock and Brand must all be columns. If
                        // any is absent, `!!` throws at the first row and the method returns null.
                        // Example: a row with Active "1", ProductStatus "C" and IsOutOfStock "n"
                        // passes all three checks.
                        if (availableProductArray.getJSONArray(i).optString(keysList["Active"]!!) == "1") {
                            if (availableProductArray.getJSONArray(i).optString(keysList["ProductStatus"]!!) == "C") {
                                if (availableProductArray.getJSONArray(i).optString(keysList["IsOutOfStock"]!!).equals("N", true)) {
                                    val brand = keysList["Brand"]!!
                                    // Rows whose Brand cell hasValue rejects add nothing.
                                    if (AppUtils.hasValue(availableProductArray.getJSONArray(i).optString(brand))) {
                                        // The value added to the set is the Brand cell's text.
                                        val productId = availableProductArray.getJSONArray(i).optString(brand)
                                        availableProductsID.add(productId)
                                    }
                                }
                            }
                        }
                    }
                    return availableProductsID
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Builds one CatalogOffer per entry of the "groups" array. A group's "key" supplies the two
     * ids, and its "items" objects become ProductInfo entries. Only items that are active ("1")
     * with status "C" are kept; there is no out-of-stock filter here. The result list is never
     * null. On an exception, the groups completed before the failure are returned.
     */
    fun parseGroups(response: String): ArrayList<CatalogOffer> {
        val catalogModels = ArrayList<CatalogOffer>()
        try {
            val obj = JSONObject(response)
            // optJSONArray returns null when "groups" is missing or is not an array, so such a
            // response yields an empty list.
            val groups = obj.optJSONArray("groups")
            if (groups != null && groups.length() > 0) {
                for (i in 0 until groups.length()) {
                    // optJSONObject gives null for a non-object entry. The next call on it then
                    // throws, and parsing stops with the groups built so far.
                    val group = groups.optJSONObject(i)
                    val itemsArr = group.optJSONArray("items")
                    // A group with no "items" is skipped even if its key is well formed. A group
                    // whose items are all filtered out is still added, with an empty product list.
                    if (itemsArr != null && itemsArr.length() > 0) {
                        val arrayListProduct = ArrayList<ProductInfo>()
                        val offerCatalog: CatalogOffer
                        for (j in 0 until itemsArr.length()) {
                            if (itemsArr.getJSONObject(j).optString("Active") == "1" && itemsArr.getJSONObject(j).optString("ProductStatus") == "C") {
                                val product = ProductInfo()
                                // Set to 0 first and overwritten later with MinQty.
                                product.itemQuantity = 0
                                product.productId = itemsArr.optJSONObject(j).optString("ProductId")
                                product.productDisplayName = itemsArr.optJSONObject(j).optString("DisplayName")
                                product.productName = itemsArr.optJSONObject(j).optString("ProductName")
                                product.prescriptionOtc = itemsArr.optJSONObject(j).optString("PrescriptionOTC")
                                product.interactiveModule = itemsArr.optJSONObject(j).optString("InteractiveModule")
                                // The choice depends on whether "OfferImage" is present, not on
                                // its value. A present but empty OfferImage still yields the bare
                                // offer base URL.
                                val productImageLink = if (itemsArr.optJSONObject(j).has("OfferImage")){
                                    ApiUrls.instance.offerImageBaseUrl +itemsArr.optJSONObject(j).optString("OfferImage")
                                }else{
                                    ApiUrls.instance.thumbImageBaseUrl + itemsArr.optJSONObject(j).optString("ProductImage")
                                }
                                product.productImageUrl = productImageLink
                                product.productImageLink = productImageLink
                                // The MRP text is kept only when isPositiveNumber accepts it;
                                // otherwise the price is "". The same rule applies to
                                // AppOfferPrice below.
                                val itemBasePrice= if (AppUtils.isPositiveNumber(itemsArr.optJSONObject(j).optString("MRP"))) itemsArr.optJSONObject(j).optString("MRP") else ""

                                product.itemBasePrice = itemBasePrice
                                val offerPrice= if (AppUtils.isPositiveNumber(itemsArr.optJSONObject(j).optString("AppOfferPrice"))) itemsArr.optJSONObject(j).optString("AppOfferPrice") else ""

                                // The offer price is stored both as the value and as the display
                                // text.
                                product.offerPrice = offerPrice
                                product.offerPriceText = offerPrice
                                try {
                                    val discount= if (AppUtils.hasValue(itemsArr.optJSONObject(j).optString("AppDiscount"))) itemsArr.optJSONObject(j).optString("AppDiscount") else "0"

                                    product.mrpText = discount.toDouble().toString() + ""
                                    product.brandLabel = discount.toDouble().toString() + ""
                                } catch (e: Exception) {
                                    product.mrpText = "0"
                                    product.brandLabel = "0"
                                }
                                // A value that isPositiveNumber rejects becomes "0", so toInt()
                                // sees either "0" or the accepted text.
                                val dosageRestriction= if (AppUtils.isPositiveNumber(itemsArr.optJSONObject(j).optString("DosageRestriction"))) itemsArr.optJSONObject(j).optString("DosageRestriction") else "0"

                                product.dosageRestriction = dosageRestriction.toInt()
                                product.categoryName = itemsArr.optJSONObject(j).optString("IsRedeemable")
                                product.interactionNote = itemsArr.getJSONObject(j).optString("IsOutOfStock")
                                // optInt returns 0 when MinQty is missing or not numeric, and that
                                // value seeds both bbMinQty and the starting quantity.
                                product.bbMinQty = itemsArr.getJSONObject(j).optInt("MinQty")
                                product.itemQuantity = itemsArr.getJSONObject(j).optInt("MinQty")
                                product.stockStatus = itemsArr.getJSONObject(j).optString("IsFoodProduct")
                                product.tradeName = itemsArr.optJSONObject(j).optString("MfgGroup")
                                product.storeName = itemsArr.optJSONObject(j).optString("OfferTitle")
                                product.categoryCode = itemsArr.optJSONObject(j).optString("LastMRP")
                                product.packagingType = itemsArr.optJSONObject(j).optString("RefProductId")

                                // The PTR fields are set only when the item has a "PTR" key;
                                // otherwise they keep whatever ProductInfo starts with.
                                if (itemsArr.optJSONObject(j).has("PTR")) {
                                    var ptr = itemsArr.optJSONObject(j).optString("PTR")
                                    if (!AppUtils.hasValue(ptr)) {
                                        ptr = "0"
                                    }
                                    val ptrVal = ptr.toDouble()
                                    product.ptr = ptrVal.toString() + ""
                                    var discount = itemsArr.optJSONObject(j).optString("PTRDiscPercent")
                                    if (!AppUtils.hasValue(discount)) {
                                        discount = "0"
                                    }
                                    val discountVal = discount.toDouble()
                                    product.ptrDiscPercent = discountVal.toString() + ""
                                    // Margin = PTR × (100 − discount%) / 100. Example: PTR "80"
                                    // and PTRDiscPercent "10" give 90 × 80 / 100 = 72.0, stored as
                                    // "72.00".
                                    val percent = (100 - discountVal).toDouble()
                                    val percentage = percent * ptrVal
                                    val retVal = percentage / 100

                                    // A DecimalFormat built from a pattern uses the default
                                    // locale's symbols, so the decimal separator in the stored
                                    // text follows the device locale.
                                    val df = DecimalFormat("0.00")

                                    val ptrMarginValue= df.format(retVal).toString()

                                    product.ptrMarginValue = ptrMarginValue
                                }
                                // optInt gives 0 for a missing field, so the quantity is either 0
                                // or a count that isPositiveNumber accepts in its text form.
                                product.stockQuantity = if (AppUtils.isPositiveNumber(itemsArr.getJSONObject(j).optInt("SchemeFreeBaseQty").toString() + "")) itemsArr.getJSONObject(j).optInt("SchemeFreeBaseQty") else 0

                                // Without the field, mfgCode is "" rather than the "" that
                                // optString would also return; has() only makes the absent case
                                // explicit.
                                product.mfgCode = if (itemsArr.getJSONObject(j).has("SchemeFreeBaseQtyOfferText")) itemsArr.getJSONObject(j).optString("SchemeFreeBaseQtyOfferText") else ""

                                arrayListProduct.add(product)
                            }
                        }
                        // group key has the form "<first>__<second>"
                        val keys = group.optString("key")
                        // Example: "12__34" splits into ["12","34"], giving CatalogOffer(1, "12",
                        // "34", products).
                        val ids = keys.split("__".toRegex()).toTypedArray()
                        // A key with no "__", such as "12", or with extra parts, such as
                        // "1__2__3", does not split into exactly two parts, so the group and its
                        // products are dropped.
                        if (2 == ids.size) {
                            offerCatalog = CatalogOffer(1, ids[0], ids[1], arrayListProduct)

                            catalogModels.add(offerCatalog)
                        }

                    }
                }
            }
        } catch (e: Exception) {
            // A failure in any group stops the outer loop; the groups already in catalogModels are
            // still returned.
            e.printStackTrace()
        }
        return catalogModels
    }

    /**
     * Reads a column-shaped response into ProductInfo objects, keeping only rows with Active "1"
     * and ProductStatus "C". Columns read with `!!` are required: a missing one throws at the
     * first kept row, and the list is returned empty or partly filled. Columns read with `?: -1`
     * or through `?.let` are optional. The list is never null; on an exception, it holds the rows
     * added before the failure.
     */
    fun parseProductRows(mJsonData: String): List<ProductInfo> {
        val productDataList = ArrayList<ProductInfo>()

        try {
            val jsonObj = JSONObject(mJsonData)

            val keysListArr: JSONArray? = if (jsonObj.has("keys"))
                jsonObj.getJSONArray("keys")
            else
                null
            val keysList = HashMap<String, Int>()
            if (keysListArr != null && keysListArr.length() > 0) {
                for (i in 0 until keysListArr.length()) {
                    // Builds the same name-to-index map as the other column parsers.
                    keysList[keysListArr.optString(i)] = Integer.valueOf(i)
                }
                val availableProductArray: JSONArray? = if (jsonObj.has("products"))
                    jsonObj.getJSONArray("products")
                else
                    null
                if (availableProductArray != null && availableProductArray.length() > 0) {

                    for (i in 0 until availableProductArray.length()) {
                        // The nested ifs act as one filter. A row failing either check is skipped
                        // without building a ProductInfo.
                        if (availableProductArray.getJSONArray(i).optString(keysList["Active"]!!) == "1")
                            if (availableProductArray.getJSONArray(i).optString(keysList["ProductStatus"]!!) == "C") {
                                val productInfo = ProductInfo()

                                val productNameValue = keysList["ProductName"]!!
                                val productName = if (AppUtils.hasValue(availableProductArray.getJSONArray(i).optString(productNameValue))) availableProductArray.getJSONArray(i).optString(productNameValue) else ""

                                productInfo.productName = productName

                                val prescriptionOTCValue = keysList["PrescriptionOTC"]!!

                                val prescriptionOTC = if (AppUtils.hasValue(availableProductArray.getJSONArray(i).optString(prescriptionOTCValue))) availableProductArray.getJSONArray(i).optString(prescriptionOTCValue) else ""

                                productInfo.prescriptionOtc = prescriptionOTC

                                // The Salts cell must be a JSON object: its "Id" goes to
                                // pricingUnit and its "Name" goes to discountNote. If the cell is
                                // not an object, optJSONObject gives null, the call on it throws
                                // and parsing stops.
                                productInfo.pricingUnit = (availableProductArray.optJSONArray(i).optJSONObject(keysList["Salts"]!!).optString("Id"))

                                productInfo.discountNote = (availableProductArray.optJSONArray(i).optJSONObject(keysList["Salts"]!!).optString("Name"))

                                val productIdValue = keysList["ProductId"]!!

                                val productId = availableProductArray.getJSONArray(i).optString(productIdValue)
                                productInfo.productId = productId

                                val productDisplayNameValue = keysList["DisplayName"]!!
                                val productDisplayName = if (AppUtils.hasValue(availableProductArray.getJSONArray(i).optString(productDisplayNameValue))) availableProductArray.getJSONArray(i).optString(productDisplayNameValue) else ""

                                productInfo.productDisplayName = productDisplayName

                                val dosageFormKey = keysList["DosageForm"]!!
                                // The explicit "" fallback keeps dosageForm non-null for the
                                // lowercase() call in the image branch.
                                val dosageForm = availableProductArray.optJSONArray(i).optString(dosageFormKey, "")

                                val productImageValue = keysList["ProductImage"]!!
                                val productImage = availableProductArray.optJSONArray(i).optString(productImageValue, "")
                                val productImageUrl: String
                                val productImageLink: String
                                // A local drawable, chosen by the lowercased dosage form, is used
                                // only when prescriptionOtc matches pTypeCode and the row has no image.
                                // Otherwise the thumb base URL is prefixed, even to an empty image
                                // name. Locale.ROOT keeps the lowercasing the same on every device
                                // locale.
                                if (AppConstants.pTypeCode.equals(productInfo.prescriptionOtc, true) && !AppUtils.hasValue(productImage)) {
                                    productImageUrl = DrawableFactory.getMedicineImage(dosageForm.lowercase(Locale.ROOT))

                                    productInfo.productImageUrl = productImageUrl

                                    productImageLink = productImageUrl
                                    productInfo.productImageLink = productImageLink
                                } else {
                                    productImageUrl = ApiUrls.instance.thumbImageBaseUrl + productImage

                                    productInfo.productImageUrl = productImageUrl

                                    productImageLink = ApiUrls.instance.thumbImageBaseUrl + productImage

                                    productInfo.productImageLink = productImageLink
                                }

                                val productPriceMRPValue = keysList["MRP"]!!
                                val productItemBasePrice = if (AppUtils.hasValue(availableProductArray.getJSONArray(i).optString(productPriceMRPValue))) availableProductArray.getJSONArray(i).optString(productPriceMRPValue) else ""

                                productInfo.itemBasePrice = productItemBasePrice

                                // AppOfferPrice is preferred, and OfferPrice is used only when
                                // that column is absent. If neither exists, `!!` throws outside
                                // any inner try and ends the parse.
                                val offerPriceValue = if (keysList.containsKey("AppOfferPrice"))
                                    keysList["AppOfferPrice"]!!
                                else
                                    keysList["OfferPrice"]!!
                                val offerPrice = if (AppUtils.hasValue(availableProductArray.getJSONArray(i).optString(offerPriceValue))) availableProductArray.getJSONArray(i).optString(offerPriceValue) else ""
                                productInfo.offerPrice = offerPrice

                                productInfo.offerPriceText = offerPrice

                                try {

                                    // This lookup sits inside the try, so a response with neither
                                    // AppDiscount nor DiscountPercent only sets both fields to
                                    // "0".
                                    val discountKey = if (keysList.containsKey("AppDiscount"))
                                        keysList["AppDiscount"]!!
                                    else
                                        keysList["DiscountPercent"]!!
                                    val discount = if (AppUtils.hasValue(availableProductArray.getJSONArray(i).optString(discountKey))) availableProductArray.getJSONArray(i).optString(discountKey) else "0"

                                    // Example: a discount cell "12.5" is stored as "12.5", "20" as
                                    // "20.0", and a non-numeric cell as "0" via the catch.
                                    productInfo.mrpText = (discount.toDouble().toString()).toString() + ""

                                    productInfo.brandLabel = (discount.toDouble().toString()).toString() + ""

                                } catch (e: Exception) {
                                    productInfo.mrpText = "0"

                                    productInfo.brandLabel = "0"
                                }

                                val dRestrictionValue = keysList["DosageRestriction"]!!
                                // An accepted but non-integer value, such as "1.5", makes toInt()
                                // throw here and ends the parse with the rows added so far.
                                val dosageRestriction = if (AppUtils.hasValue(availableProductArray.getJSONArray(i).optString(dRestrictionValue))) availableProductArray.getJSONArray(i).optString(dRestrictionValue).toInt() else 0

                                productInfo.dosageRestriction = dosageRestriction

                                productInfo.categoryName = availableProductArray.getJSONArray(i).optString(keysList["IsRedeemable"]!!)

                                // An absent IsPurchased column maps to index -1.
                                // JSONArray.optString returns "" for an index out of range, so the
                                // field becomes "". LastMRP, RefProductId, OfferCategory,
                                // DealPrice and IsFoodProduct work the same way.
                                productInfo.formulaName = availableProductArray.getJSONArray(i).optString(keysList["IsPurchased"] ?: -1)

                                productInfo.interactionNote = availableProductArray.getJSONArray(i).optString(keysList["IsOutOfStock"]!!)

                                // MinQty is required. Its value seeds both bbMinQty and the
                                // starting item quantity, and is 0 when the cell is not numeric.
                                productInfo.bbMinQty = availableProductArray.getJSONArray(i).optInt(keysList["MinQty"]!!)
                                productInfo.itemQuantity = availableProductArray.getJSONArray(i).optInt(keysList["MinQty"]!!)

                                productInfo.stockStatus = availableProductArray.getJSONArray(i).optString(keysList["IsFoodProduct"] ?: -1)

                                productInfo.tradeName = availableProductArray.getJSONArray(i).optString(keysList["MfgGroup"]!!)
                                productInfo.categoryCode = availableProductArray.getJSONArray(i).optString(keysList["LastMRP"] ?: -1)
                                productInfo.packagingType = availableProductArray.getJSONArray(i).optString(keysList["RefProductId"] ?: -1)
                                productInfo.vendorCode = availableProductArray.getJSONArray(i).optString(keysList["OfferCategory"] ?: -1)
                                productInfo.notes = availableProductArray.getJSONArray(i).optString(keysList["DealPrice"] ?: -1)
                                productInfo.interactiveModule = AppUtils.nullToEmpty(availableProductArray.getJSONArray(i).optString(keysList["InteractiveModule"]!!))
                                // The column index is turned into text and checked with hasValue.
                                // Only when hasValue rejects it is column 0 read instead.
                                val BBFlashSaleSoldPercent = if (AppUtils.hasValue("" + keysList["BBFlashSaleSoldPercent"])) keysList["BBFlashSaleSoldPercent"]!! else 0
                                productInfo.maxQty = availableProductArray.getJSONArray(i).optInt(BBFlashSaleSoldPercent)
                                run {
                                    // The PTR fields are filled only when the response has a PTR
                                    // column. Once it does, PTRDiscPercent is required and must be
                                    // parseable, or the parse ends.
                                    keysList["PTR"]?.let {
                                        var ptr = availableProductArray.getJSONArray(i).optString(it)
                                        if (!AppUtils.hasValue(ptr)) {
                                            ptr = "0"
                                        }
                                        val ptrVal = ptr.toDouble()

                                        productInfo.ptr = ptrVal.toString() + ""

                                        val discount = (if (AppUtils.hasValue(availableProductArray.getJSONArray(i).optString(keysList["PTRDiscPercent"]!!)))
                                            availableProductArray.getJSONArray(i).optString(keysList["PTRDiscPercent"]!!)
                                        else
                                            "0").toDouble()
                                        productInfo.ptrDiscPercent = discount.toString() + ""

                                        // Example: PTR "50" with discount "20" gives 80 × 50 / 100
                                        // = 40.0, stored as "40.00" through the pattern below.
                                        val percent = 100.0 - discount
                                        val percentage = percent * ptrVal
                                        val retVal = percentage / 100

                                        val df = DecimalFormat("0.00")

                                        val ptrMarginValue= df.format(retVal).toString()

                                        productInfo.ptrMarginValue = ptrMarginValue
                                    }
                                }

                                // Set only when the column exists. A cell that isPositiveNumber
                                // rejects, including a missing or non-numeric one that optInt
                                // turns into 0, stores 0.
                                keysList["SchemeFreeBaseQty"]?.let {
                                    val qty = if (AppUtils.isPositiveNumber("" + availableProductArray.getJSONArray(i).optInt(it))) availableProductArray.getJSONArray(i).optInt(it) else 0

                                    productInfo.stockQuantity = qty
                                }

                                // mfgCode is assigned only when the offer-text column exists;
                                // otherwise it keeps its initial value.
                                if(keysList["SchemeFreeBaseQtyOfferText"]!=null){
                                    val mfgCode = availableProductArray.getJSONArray(i).optString(keysList["SchemeFreeBaseQtyOfferText"]!!)

                                    productInfo.mfgCode = mfgCode

                                }

                                productDataList.add(productInfo)
                            }
                    }
                }
            }
        } catch (e: Exception) {
            // A failure here stops the loop but keeps the products already added to the list.
            e.printStackTrace()
        }

        return productDataList
    }

    /**
     * Returns the "total" field as an int. It is 0 when the field is missing or not numeric
     * (optInt), and also when the text is not valid JSON.
     */
    fun parseTotal(response: String): Int {
        try {
            val obj = JSONObject(response)
            return obj.optInt("total")

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Builds ProductInfo objects from the "items" objects of a response. Only items that are
     * active ("1"), have status "C" and have IsOutOfStock "N" (any case) are kept. BB-prefixed
     * fields are used in place of the plain ones when present. Unlike parseRecentPurchased, the
     * margin is read from PTROfferPrice rather than computed, and PTRMarginPercent is stored in
     * labelText. The list is never null.
     */
    fun parsePurchasedItems(response: String): ArrayList<ProductInfo> {
        val productDataList = ArrayList<ProductInfo>()
        try {
            val obj = JSONObject(response)
            val items = obj.optJSONArray("items")
            if (items != null && items.length() > 0) {
                LogUtil.logError("parsePurchasedItems " + items.length())
                for (j in 0 until items.length()) {
                    // optJSONObject is called for every field read. A non-object entry gives null,
                    // and the first call on it throws, ending the parse with the items added so
                    // far.
                    if (items.optJSONObject(j).optString("Active") == "1" && items.optJSONObject(j).optString("ProductStatus") == "C"
                            && items.optJSONObject(j).optString("IsOutOfStock").equals("N", true)) {
                        val product = ProductInfo()
                        val productName = if (AppUtils.hasValue(items.optJSONObject(j).optString("ProductName")))
                            items.optJSONObject(j).optString("ProductName")
                        else
                            ""
                        product.productName = productName
                        val prescriptionOTC = if (AppUtils.hasValue(items.optJSONObject(j).optString("PrescriptionOTC")))
                            items.optJSONObject(j).optString("PrescriptionOTC")
                        else
                            ""
                        product.prescriptionOtc = prescriptionOTC
                        // The safe call leaves pricingUnit and discountNote null when the item has
                        // no Salts object.
                        product.pricingUnit = items.optJSONObject(j).optJSONObject("Salts")?.optString("Id")
                        product.discountNote = items.optJSONObject(j).optJSONObject("Salts")?.optString("Name")
                        product.productId = items.optJSONObject(j).optString("ProductId")
                        val productDisplayName = if (AppUtils.hasValue(items.optJSONObject(j).optString("DisplayName")))
                            items.optJSONObject(j).optString("DisplayName")
                        else
                            ""

                        product.productDisplayName = productDisplayName
                        val dosageForm = items.optJSONObject(j).optString("DosageForm")
                        val productImage = items.optJSONObject(j).optString("ProductImage")
                        val productImageUrl: String
                        val productImageLink: String
                        // Same choice between a local drawable and a thumb URL as in
                        // parseProductRows.
                        if (AppConstants.pTypeCode.equals(product.prescriptionOtc, true) && !AppUtils.hasValue(productImage)) {
                            productImageUrl = DrawableFactory.getMedicineImage(dosageForm.lowercase(Locale.ROOT))

                            product.productImageUrl = productImageUrl

                            productImageLink = productImageUrl
                            product.productImageLink = productImageLink
                        } else {
                            productImageUrl = ApiUrls.instance.thumbImageBaseUrl + productImage

                            product.productImageUrl = productImageUrl

                            productImageLink = ApiUrls.instance.thumbImageBaseUrl + productImage

                            product.productImageLink = productImageLink
                        }
                        // The choice depends on whether BBMRP exists, not on its value. An empty
                        // BBMRP is not replaced by MRP; it becomes "" through the hasValue check
                        // below.
                        val productItemBasePrice = if (items.optJSONObject(j).has("BBMRP"))
                            items.optJSONObject(j).optString("BBMRP")
                        else
                            items.optJSONObject(j).optString("MRP")
                        val itemBasePrice = if (AppUtils.hasValue(productItemBasePrice))
                            productItemBasePrice
                        else
                            ""

                        product.itemBasePrice = itemBasePrice
                        // The offer price is stored as read, with no hasValue or isPositiveNumber
                        // check, and may be "" when both fields are absent.
                        val offerPrice = if (items.optJSONObject(j).has("BBOfferPrice"))
                            items.optJSONObject(j).optString("BBOfferPrice")
                        else
                            items.optJSONObject(j).optString("OfferPrice")
                        product.offerPrice = offerPrice
                        product.offerPriceText = offerPrice
                        val discount = if (items.optJSONObject(j).has("BBDiscountPercent"))
                            items.optJSONObject(j).optString("BBDiscountPercent")
                        else
                            items.optJSONObject(j).optString("DiscountPercent")
                        try {
                            product.mrpText = discount.toDouble().toString()
                            product.brandLabel = discount.toDouble().toString()
                        } catch (e: Exception) {
                            product.mrpText = "0"
                            product.brandLabel = "0"
                        }
                        // A value that hasValue accepts but that is not an integer makes toInt()
                        // throw outside any inner try, ending the parse.
                        val dosageRestriction = if (AppUtils.hasValue(items.optJSONObject(j).optString("DosageRestriction")))
                            items.optJSONObject(j).optString("DosageRestriction").toInt()
                        else
                            0

                        product.dosageRestriction = dosageRestriction
                        product.categoryName = items.optJSONObject(j).optString("IsRedeemable")
                        product.formulaName = items.optJSONObject(j).optString("IsPurchased")
                        product.interactionNote = items.optJSONObject(j).optString("IsOutOfStock")
                        product.bbMinQty = items.optJSONObject(j).optInt("MinQty")
                        product.itemQuantity = items.optJSONObject(j).optInt("MinQty")

                        product.tradeName = items.optJSONObject(j).optString("MfgGroup")
                        product.categoryCode = items.optJSONObject(j).optString("LastMRP")
                        product.packagingType = items.optJSONObject(j).optString("RefProductId")
                        // Without the field, maxQty is 0, which is also what optInt would return.
                        product.maxQty = if (items.optJSONObject(j).has("BBFlashSaleSoldPercent"))
                            items.optJSONObject(j).optInt("BBFlashSaleSoldPercent")
                        else
                            0

                        var ptr: String? = items.optJSONObject(j).optString("PTR")
                        if (!AppUtils.hasValue(ptr))
                            ptr = "0"

                        product.ptr = ptr!!.toDouble().toString() + ""
                        var discP: String? = items.optJSONObject(j).optString("PTRDiscPercent")
                        if (!AppUtils.hasValue(discP))
                            discP = "0"

                        product.ptrDiscPercent = discP!!.toDouble().toString() + ""

                        // The margin comes straight from PTROfferPrice. Example: "45" is stored as
                        // "45.0", and a missing value as "0.0".
                        var margin: String? = items.optJSONObject(j).optString("PTROfferPrice")
                        if (!AppUtils.hasValue(margin))
                            margin = "0"

                        product.ptrMarginValue = margin!!.toDouble().toString() + ""

                        // PTRMarginPercent, normalised the same way, is stored in labelText.
                        var percentage: String? = items.optJSONObject(j).optString("PTRMarginPercent")
                        if (!AppUtils.hasValue(percentage))
                            percentage = "0"

                        product.labelText = percentage!!.toDouble().toString() + ""
                        // Kept as read when present, with no positivity check, unlike the column
                        // parser.
                        product.stockQuantity = if (items.optJSONObject(j).has("SchemeFreeBaseQty")) items.optJSONObject(j).optInt("SchemeFreeBaseQty") else 0

                         product.mfgCode = if(items.optJSONObject(j).has("SchemeFreeBaseQtyOfferText")) items.optJSONObject(j).optString("SchemeFreeBaseQtyOfferText") else ""

                        productDataList.add(product)
                    }
                }
            }
            // Logs how many items passed the filters.
            LogUtil.logError("recent purchased " + productDataList.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return productDataList
    }

    /**
     * Returns the "datatoken" field. optString gives "" when the field is missing, and "" is also
     * returned when the text is not valid JSON.
     */
    fun parseDataToken(response: String): String {
        try {
            val obj = JSONObject(response)
            return obj.optString("datatoken")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Reads "items" with the same filters and field mapping as parsePurchasedItems. The difference
     * is that ptrMarginValue is computed from PTR and PTRDiscPercent, and labelText is not set.
     * The list is never null and keeps the items added before any failure.
     */
    fun parseRecentPurchased(response: String): ArrayList<ProductInfo> {
        val productDataList = ArrayList<ProductInfo>()
        try {
            val obj = JSONObject(response)
            val items = obj.optJSONArray("items")
            if (items != null && items.length() > 0) {
                // Logs the raw item count before filtering.
                LogUtil.logError("parsePurchasedItems " + items.length())
                for (j in 0 until items.length()) {
                    if (items.optJSONObject(j).optString("Active") == "1" && items.optJSONObject(j).optString("ProductStatus") == "C"
                            && items.optJSONObject(j).optString("IsOutOfStock").equals("N", true)) {
                        val product = ProductInfo()
                        val productName = if (AppUtils.hasValue(items.optJSONObject(j).optString("ProductName")))
                            items.optJSONObject(j).optString("ProductName")
                        else
                            ""
                        product.productName = productName
                        val prescriptionOTC = if (AppUtils.hasValue(items.optJSONObject(j).optString("PrescriptionOTC")))
                            items.optJSONObject(j).optString("PrescriptionOTC")
                        else
                            ""
                        product.prescriptionOtc = prescriptionOTC
                        product.pricingUnit = items.optJSONObject(j).optJSONObject("Salts")?.optString("Id")
                        product.discountNote = items.optJSONObject(j).optJSONObject("Salts")?.optString("Name")
                        product.productId = items.optJSONObject(j).optString("ProductId")
                        val productDisplayName = if (AppUtils.hasValue(items.optJSONObject(j).optString("DisplayName")))
                            items.optJSONObject(j).optString("DisplayName")
                        else
                            ""

                        product.productDisplayName = productDisplayName
                        val dosageForm = items.optJSONObject(j).optString("DosageForm")
                        val productImage = items.optJSONObject(j).optString("ProductImage")
                        val productImageUrl: String
                        val productImageLink: String
                        if (AppConstants.pTypeCode.equals(product.prescriptionOtc, true) && !AppUtils.hasValue(productImage)) {
                            productImageUrl = DrawableFactory.getMedicineImage(dosageForm.lowercase(Locale.ROOT))

                            product.productImageUrl = productImageUrl

                            productImageLink = productImageUrl
                            product.productImageLink = productImageLink
                        } else {
                            productImageUrl = ApiUrls.instance.thumbImageBaseUrl + productImage

                            product.productImageUrl = productImageUrl

                            productImageLink = ApiUrls.instance.thumbImageBaseUrl + productImage

                            product.productImageLink = productImageLink
                        }
                        val productItemBasePrice = if (items.optJSONObject(j).has("BBMRP"))
                            items.optJSONObject(j).optString("BBMRP")
                        else
                            items.optJSONObject(j).optString("MRP")
                        val itemBasePrice = if (AppUtils.hasValue(productItemBasePrice))
                            productItemBasePrice
                        else
                            ""

                        product.itemBasePrice = itemBasePrice
                        val offerPrice = if (items.optJSONObject(j).has("BBOfferPrice"))
                            items.optJSONObject(j).optString("BBOfferPrice")
                        else
                            items.optJSONObject(j).optString("OfferPrice")
                        product.offerPrice = offerPrice
                        product.offerPriceText = offerPrice
                        val discount = if (items.optJSONObject(j).has("BBDiscountPercent"))
                            items.optJSONObject(j).optString("BBDiscountPercent")
                        else
                            items.optJSONObject(j).optString("DiscountPercent")
                        try {
                            product.mrpText = discount.toDouble().toString()
                            product.brandLabel = discount.toDouble().toString()
                        } catch (e: Exception) {
                            product.mrpText = "0"
                            product.brandLabel = "0"
                        }
                        val dosageRestriction = if (AppUtils.hasValue(items.optJSONObject(j).optString("DosageRestriction")))
                            items.optJSONObject(j).optString("DosageRestriction").toInt()
                        else
                            0
                        product.dosageRestriction = dosageRestriction
                        product.categoryName = items.optJSONObject(j).optString("IsRedeemable")
                        product.formulaName = items.optJSONObject(j).optString("IsPurchased")
                        product.interactionNote = items.optJSONObject(j).optString("IsOutOfStock")
                        product.bbMinQty = items.optJSONObject(j).optInt("MinQty")
                        product.itemQuantity = items.optJSONObject(j).optInt("MinQty")
                        product.tradeName = items.optJSONObject(j).optString("MfgGroup")
                        product.categoryCode = items.optJSONObject(j).optString("LastMRP")
                        product.packagingType = items.optJSONObject(j).optString("RefProductId")
                        product.maxQty = if (items.optJSONObject(j).has("BBFlashSaleSoldPercent"))
                            items.optJSONObject(j).optInt("BBFlashSaleSoldPercent")
                        else
                            0
                        // An empty PTR or PTRDiscPercent is replaced by "0" before parsing, so
                        // missing fields still give a margin of "0.00".
                        var ptr: String? = items.optJSONObject(j).optString("PTR")
                        if (!AppUtils.hasValue(ptr))
                            ptr = "0"

                        product.ptr = ptr!!.toDouble().toString() + ""
                        var discP: String? = items.optJSONObject(j).optString("PTRDiscPercent")
                        if (!AppUtils.hasValue(discP))
                            discP = "0"

                        product.ptrDiscPercent = discP!!.toDouble().toString() + ""



                        // Example: PTR "120" and PTRDiscPercent "25" give (100 − 25) × 120 / 100 =
                        // 90.0.
                        val retVal = (100 - discP.toDouble())*ptr.toDouble()/100

                        // Formatted to two decimals with the default locale's symbols, for example
                        // 90.0 becomes "90.00".
                        product.ptrMarginValue= DecimalFormat("0.00").format(retVal).toString()


                        product.stockQuantity = if (items.optJSONObject(j).has("SchemeFreeBaseQty")) items.optJSONObject(j).optInt("SchemeFreeBaseQty") else 0

                        product.mfgCode = if(items.optJSONObject(j).has("SchemeFreeBaseQtyOfferText")) items.optJSONObject(j).optString("SchemeFreeBaseQtyOfferText") else ""

                        productDataList.add(product)
                    }
                }
            }
            // Logs how many items passed the filters.
            LogUtil.logError("recent purchased " + productDataList.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return productDataList
    }
}
