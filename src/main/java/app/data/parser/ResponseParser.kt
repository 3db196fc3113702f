/*
 * Turns JSON response text into model lists for brands, categories, offer category IDs and offer
 * products. The brand and category parsers unwrap ResponseData, whose data field holds a further
 * JSON text with the list inside, and map each element onto a fresh model. The two offer parsers
 * work as a pair: parseOfferCatalog yields category IDs from a results array, and
 * parseOfferProducts takes such an ID list, orders the response's groups around it and builds one
 * CatalogOffer per group with its qualifying products. The parsers catch JSON errors and return
 * what they collected up to that point, so a caller may get a short or empty list instead of an
 * exception.
 */
package app.data.parser

import app.config.ApiUrls
import app.model2.AuthToken
import app.order.ProductInfo
import app.util.AppUtils
import app.util.LogUtil
import category.ShopByCategoryModel
import offer.CatalogOffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.DecimalFormat

/**
 * JSON parsing helpers: they take raw String JSON and return typed
 * model lists.
 */
object ResponseParser {

    /**
     * Parses a brands API response.
     */
    fun parseBrands(response: String): ArrayList<AuthToken> {
        // Filled in response order; it stays empty when ResponseData is missing or is not an
        // object.
        val brandList = ArrayList<AuthToken>()
        try {
            val `object` = JSONObject(response)
            // The opt check lets a response whose ResponseData is absent, null or a plain value
            // return the empty list, and it is why the !! below cannot fail.
            if (`object`.has("ResponseData") && `object`.opt("ResponseData") is JSONObject) {
                val nestedenquiry = `object`.optJSONObject("ResponseData")!!
                // The data field holds JSON as text, so it is read as a string and parsed again;
                // brandslist inside it is likewise parsed into a JSONArray. A missing key throws
                // JSONException, which the catch below absorbs.
                val nesteenquiryresponse = nestedenquiry.getString("data")
                val dataObject = JSONObject(nesteenquiryresponse)
                val responsedata = dataObject.getString("brandslist")
                val jsonArray = JSONArray(responsedata)
                LogUtil.logInfo("brandslist>>" + jsonArray)

                for (i in 0 until jsonArray.length()) {
                    val model = AuthToken()
                    // BrandMasId becomes the code; optInt yields 0 when the field is missing or
                    // not numeric.
                    model.setCode(jsonArray.optJSONObject(i).optInt("BrandMasId"))

                    // The image value passes through AppUtils.encodeSpaces before it is stored as
                    // the secret, and the same encoded text is logged below.
                    model.setSecret(
                        AppUtils.encodeSpaces(
                            jsonArray.optJSONObject(i).optString("BrandImage")
                        )
                    )

                    LogUtil.logInfo(
                        "BrandImage\$\$##" + AppUtils.encodeSpaces(
                            jsonArray.optJSONObject(i)
                                .optString("BrandImage")
                        )
                    )
                    // The brand name becomes the token; optString gives an empty string when Brand
                    // is absent.
                    model.setToken(jsonArray.optJSONObject(i).optString("Brand"))
                    brandList.add(model)
                }
            }
        } catch (e: JSONException) {
        }
        // On a JSONException partway through, the brands already added are returned and the error
        // itself is dropped.
        return brandList
    }

    /**
     * Parses a categories API response.
     */
    fun parseCategories(response: String): ArrayList<ShopByCategoryModel> {
        // Uses the same two-level unwrapping as parseBrands, with categorylist as the inner key.
        val categoryList: ArrayList<ShopByCategoryModel> = ArrayList<ShopByCategoryModel>()
        try {
            val `object` = JSONObject(response)
            if (`object`.has("ResponseData") && `object`.opt("ResponseData") is JSONObject) {
                val nestedenquiry = `object`.optJSONObject("ResponseData")!!
                val nesteenquiryresponse = nestedenquiry.getString("data")
                val dataObject = JSONObject(nesteenquiryresponse)
                val responsedata = dataObject.getString("categorylist")
                val jsonArray = JSONArray(responsedata)
                LogUtil.logInfo("categoryList>>" + jsonArray)

                for (i in 0 until jsonArray.length()) {
                    val model = ShopByCategoryModel()
                    // CategoryId is kept as text, so a numeric ID such as 12 arrives as "12".
                    model.setCategoryId(jsonArray.optJSONObject(i).optString("CategoryId"))
                    model.setCategoryName(jsonArray.optJSONObject(i).optString("category"))
                    // The same categoryImage text is stored as the image and, below, as the image
                    // URL; no base URL is prepended here, unlike the offer product images.
                    model.setCategoryImage(jsonArray.optJSONObject(i).optString("categoryImage"))
                    // Like the optString calls above, a missing categoryImage gives an empty
                    // string, so the loop goes on to the next category.
                    model.setCategoryImageUrl(
                        jsonArray.getJSONObject(i).optString("categoryImage")
                    )
                    categoryList.add(model)
                }
            }
        } catch (e: JSONException) {
        }
        // A JSONException leaves the list holding only the categories parsed before it.
        return categoryList
    }

    /**
     * Parses offer category IDs from a response with a "results" array.
     *
     * @return list of "OfferCategoryId" strings present in this response.
     */
    fun parseOfferCatalog(response: String): List<String> {
        val offerCategoryIdList = ArrayList<String>()
        try {
            // A missing or non-array results key gives null here, and the method then returns an
            // empty list.
            val results = JSONObject(response)
                .optJSONArray("results")
            if (null != results && results.length() > 0) {
                for (index in 0 until results.length()) {
                    // An entry without OfferCategoryId adds an empty string, and repeated IDs are
                    // kept, in response order.
                    val catId = results.optJSONObject(index).optString("OfferCategoryId")
                    offerCategoryIdList.add(catId)
                }
            }
        } catch (e: JSONException) {
            // The stack trace is printed, and the IDs gathered before the error are still
            // returned.
            e.printStackTrace()
        }
        LogUtil.logError("parseOfferCatalog " + offerCategoryIdList.size)
        return offerCategoryIdList
    }

    /**
     * Parses offer products from a response with a "groups" array.
     *
     * Group keys have the form "categoryId__categoryName". Category IDs that
     * are also in [catalogList] come first, followed by the remaining ones
     * from this response; one [CatalogOffer] is built per matching group.
     *
     * Side effect: calls [catalogList] retainAll, so the passed list keeps only
     * the IDs found in this response.
     */
    fun parseOfferProducts(
        response: String,
        catalogList: MutableList<String>
    ): ArrayList<CatalogOffer> {
        LogUtil.logError("parseOfferProducts " + catalogList.size)
        val offerWrapperList = ArrayList<CatalogOffer>()
        // categoryIdListTemp collects the ID part of each well-formed group key; finalCatIdList
        // holds the order in which groups are turned into offers.
        val categoryIdListTemp = ArrayList<String>()
        val finalCatIdList = ArrayList<String>()
        try {
            val responseObject = JSONObject(response)
            val resultArray = responseObject.optJSONArray("groups")

            if (null != resultArray && resultArray.length() > 0) {
                for (index in 0 until resultArray.length()) {
                    // Key "12__Summer" splits into ["12", "Summer"] and contributes "12"; "12"
                    // alone or "12__a__b" give one or three parts and are skipped, both here and
                    // later when offers are built.
                    val catIdDep = resultArray.optJSONObject(index).optString("key")
                    val catIdArrDep = Regex("__")
                        .split(catIdDep, 0).toTypedArray()
                    if (2 == catIdArrDep.size) {
                        categoryIdListTemp.add(catIdArrDep.get(0))
                    }
                }
            }

            // IDs already known in catalogList go first, then the rest of this response's IDs
            if (!catalogList.isEmpty() && !categoryIdListTemp.isEmpty()) {
                // Example: catalogList [5, 3, 9] and response IDs [3, 7, 5]. retainAll leaves
                // catalogList as [5, 3], in its own order, removeAll leaves [7], so finalCatIdList
                // becomes [5, 3, 7]. Because catalogList is the caller's list, the caller sees [5,
                // 3] afterwards.
                catalogList.retainAll(categoryIdListTemp)
                // removeAll drops every copy of a kept ID, so an ID shared by two groups is not
                // listed a second time after the known ones.
                categoryIdListTemp.removeAll(catalogList)
                finalCatIdList.addAll(catalogList)
                finalCatIdList.addAll(categoryIdListTemp)
                LogUtil.logError("finalCatIdList $finalCatIdList")
            } else if (!categoryIdListTemp.isEmpty()) {
                finalCatIdList.addAll(categoryIdListTemp)
                LogUtil.logError("finalCatIdList $finalCatIdList")
            }

            if (finalCatIdList.isNotEmpty()) {
                // For each ID in order, every group is scanned again, so offers follow
                // finalCatIdList order; an ID listed twice adds its groups twice, and two groups
                // carrying the same ID each become an offer.
                for (finalCatIdIndex in 0 until finalCatIdList.size) {
                    if (null != resultArray && resultArray.length() > 0) {
                        for (finalCatIdSubIndex in 0 until resultArray.length()) {
                            // A group entry that is not an object gives null here; the exception
                            // that follows is caught at the end and stops the parse.
                            val groupObj = resultArray.optJSONObject(finalCatIdSubIndex)
                            val finalCatIdDep = groupObj.optString("key")
                            val finalCatIdArrDep = Regex("__")
                                .split(finalCatIdDep, 0).toTypedArray()
                            if (2 == finalCatIdArrDep.size
                                && finalCatIdList.get(finalCatIdIndex) == finalCatIdArrDep.get(0)
                            ) {
                                val productsArr = groupObj.optJSONArray("items")
                                // A matching group with no items array, or an empty one, produces
                                // no CatalogOffer; a group whose items all fail the filter below
                                // still produces one with an empty product list.
                                if (null != productsArr && productsArr.length() > 0) {
                                    val productDetailList = ArrayList<ProductInfo>()
                                    for (catalogProductIndex in 0 until productsArr.length()) {
                                        // Only items with Active "1" and ProductStatus "C" are
                                        // kept. getString throws when either key is missing, and
                                        // that exception ends the whole parse through the outer
                                        // catch, keeping the offers added so far.
                                        if (productsArr.getJSONObject(catalogProductIndex).getString("Active") == "1"
                                            && productsArr.getJSONObject(catalogProductIndex).getString("ProductStatus") == "C"
                                        ) {
                                            val productDetail = ProductInfo()
                                            productDetail.setItemQuantity(0)
                                            productDetail.setProductId(
                                                productsArr.optJSONObject(catalogProductIndex).optString("ProductId")
                                            )
                                            productDetail.setProductDisplayName(
                                                productsArr.optJSONObject(catalogProductIndex).optString("DisplayName")
                                            )
                                            productDetail.setProductName(
                                                productsArr.optJSONObject(catalogProductIndex).optString("ProductName")
                                            )
                                            productDetail.setPrescriptionOtc(
                                                productsArr.optJSONObject(catalogProductIndex).optString("PrescriptionOTC")
                                            )
                                            productDetail.setInteractiveModule(
                                                productsArr.optJSONObject(catalogProductIndex).optString("InteractiveModule")
                                            )

                                            // Image URL
                                            val productImageUrl =
                                                if (productsArr.optJSONObject(catalogProductIndex).has("OfferImage"))
                                                    ApiUrls.instance.offerImageBaseUrl + productsArr.optJSONObject(catalogProductIndex).optString("OfferImage")
                                                else
                                                    ApiUrls.instance.thumbImageBaseUrl + productsArr.optJSONObject(catalogProductIndex).optString("ProductImage")
                                            // The URL built above is offerImageBaseUrl plus
                                            // OfferImage when that key exists, even with an empty
                                            // value, and otherwise thumbImageBaseUrl plus
                                            // ProductImage, which is empty when absent; the same
                                            // text is stored as both URL and link.
                                            productDetail.setProductImageUrl(productImageUrl)
                                            productDetail.setProductImageLink(productImageUrl)

                                            // MRP is kept as text only when
                                            // AppUtils.isPositiveNumber accepts it; otherwise the
                                            // base price is the empty string.
                                            productDetail.setItemBasePrice(
                                                if (AppUtils.isPositiveNumber(productsArr.optJSONObject(catalogProductIndex).optString("MRP")))
                                                    productsArr.optJSONObject(catalogProductIndex).optString("MRP")
                                                else ""
                                            )
                                            // AppOfferPrice follows the same rule, and the result
                                            // fills both the offer price and its display text.
                                            val offerPrice =
                                                if (AppUtils.isPositiveNumber(productsArr.optJSONObject(catalogProductIndex).optString("AppOfferPrice")))
                                                    productsArr.optJSONObject(catalogProductIndex).optString("AppOfferPrice")
                                                else ""
                                            productDetail.setOfferPrice(offerPrice)
                                            productDetail.setOfferPriceText(offerPrice)

                                            try {
                                                // AppDiscount is parsed as a Double and stored back
                                                // as text, so "12" becomes "12.0" and a value
                                                // rejected by AppUtils.hasValue becomes "0.0";
                                                // setBrandLabel below receives the same text.
                                                productDetail.setMrpText(
                                                    ("" + (
                                                        if (AppUtils.hasValue(
                                                                productsArr.optJSONObject(catalogProductIndex).optString("AppDiscount")
                                                            )
                                                        )
                                                            productsArr.optJSONObject(catalogProductIndex).optString("AppDiscount")
                                                        else "0"
                                                    ).toDouble())
                                                )
                                                productDetail.setBrandLabel(
                                                    ("" + (
                                                        if (AppUtils.hasValue(
                                                                productsArr.optJSONObject(catalogProductIndex).optString("AppDiscount")
                                                            )
                                                        )
                                                            productsArr.optJSONObject(catalogProductIndex).optString("AppDiscount")
                                                        else "0"
                                                    ).toDouble())
                                                )
                                            } catch (e: Exception) {
                                                productDetail.setMrpText("0")
                                                productDetail.setBrandLabel("0")
                                            }

                                            // The chosen text is converted with toInt; if toInt
                                            // cannot read it, the exception reaches the outer
                                            // catch and ends the parse.
                                            productDetail.setDosageRestriction(
                                                (if (AppUtils.isPositiveNumber(productsArr.optJSONObject(catalogProductIndex).optString("DosageRestriction")))
                                                    productsArr.optJSONObject(catalogProductIndex).optString("DosageRestriction")
                                                else "0").toInt()
                                            )
                                            // From here to RefProductId the values are copied as
                                            // they come, with optString giving an empty string for
                                            // absent keys and optInt giving 0.
                                            productDetail.setCategoryName(
                                                productsArr.optJSONObject(catalogProductIndex).optString("IsRedeemable")
                                            )
                                            productDetail.setInteractionNote(
                                                productsArr.getJSONObject(catalogProductIndex).optString("IsOutOfStock")
                                            )
                                            productDetail.setBbMinQty(
                                                productsArr.getJSONObject(catalogProductIndex).optInt("MinQty")
                                            )
                                            // The item quantity ends up as MinQty, replacing the 0
                                            // set when the product was created, and is 0 when
                                            // MinQty is missing.
                                            productDetail.setItemQuantity(
                                                productsArr.getJSONObject(catalogProductIndex).optInt("MinQty")
                                            )
                                            productDetail.setStockStatus(
                                                productsArr.getJSONObject(catalogProductIndex).optString("IsFoodProduct")
                                            )
                                            productDetail.setTradeName(
                                                productsArr.optJSONObject(catalogProductIndex).optString("MfgGroup")
                                            )
                                            productDetail.setStoreName(
                                                productsArr.optJSONObject(catalogProductIndex).optString("OfferTitle")
                                            )
                                            productDetail.setCategoryCode(
                                                productsArr.optJSONObject(catalogProductIndex).optString("LastMRP")
                                            )
                                            productDetail.setPackagingType(
                                                productsArr.optJSONObject(catalogProductIndex).optString("RefProductId")
                                            )

                                            // PTR block — only populated when "PTR" key is present
                                            if (productsArr.optJSONObject(catalogProductIndex).has("PTR")) {
                                                val productPtrValueVar: String =
                                                    if (AppUtils.hasValue(
                                                            productsArr.optJSONObject(catalogProductIndex).optString("PTR")
                                                        )
                                                    )
                                                        productsArr.optJSONObject(catalogProductIndex).optString("PTR")
                                                    else "0"
                                                val productPtrValue: Double = productPtrValueVar.toDoubleOrNull() ?: 0.0
                                                productDetail.setPtr("" + productPtrValue)

                                                val productPtrDiscountVar: String =
                                                    if (AppUtils.hasValue(
                                                            productsArr.optJSONObject(catalogProductIndex).optString("PTRDiscPercent")
                                                        )
                                                    )
                                                        productsArr.optJSONObject(catalogProductIndex).optString("PTRDiscPercent")
                                                    else "0"
                                                val productPtrDiscount: Double = productPtrDiscountVar.toDouble()
                                                productDetail.setPtrDiscPercent("" + productPtrDiscount)
                                                // Margin is PTR × (100 − discount) / 100 with two
                                                // decimals: PTR 100 and discount 10 give 100 × 90 /
                                                // 100, stored as "90.00". DecimalFormat uses the
                                                // default locale's symbols, so the decimal separator
                                                // may not be a dot.
                                                val productPtrMarginValue: String = DecimalFormat("0.00").format(
                                                    ((productPtrValue * (100 - productPtrDiscount)) / 100)
                                                )
                                                productDetail.setPtrMarginValue(productPtrMarginValue)
                                            }

                                            // optInt gives 0 for a missing SchemeFreeBaseQty; the
                                            // number is turned back into text for
                                            // isPositiveNumber, and anything it rejects is stored
                                            // as 0.
                                            productDetail.setStockQuantity(
                                                if (AppUtils.isPositiveNumber(
                                                        "" + productsArr.getJSONObject(catalogProductIndex).optInt("SchemeFreeBaseQty")
                                                    )
                                                )
                                                    productsArr.getJSONObject(catalogProductIndex).optInt("SchemeFreeBaseQty")
                                                else 0
                                            )
                                            // Only the presence of SchemeFreeBaseQtyOfferText is
                                            // checked, so a present but empty value is stored as
                                            // an empty string as well.
                                            productDetail.setMfgCode(
                                                if (productsArr.getJSONObject(catalogProductIndex).has("SchemeFreeBaseQtyOfferText"))
                                                    productsArr.getJSONObject(catalogProductIndex).optString("SchemeFreeBaseQtyOfferText")
                                                else ""
                                            )
                                            productDetailList.add(productDetail)
                                        } // end ACTIVE/C check
                                    } // end product loop

                                    // The first argument is always 1; the key's two parts give the
                                    // category ID and name, so "12__Summer" yields "12" and
                                    // "Summer".
                                    offerWrapperList.add(
                                        CatalogOffer(
                                            1,
                                            finalCatIdArrDep.get(0),
                                            finalCatIdArrDep.get(1),
                                            productDetailList
                                        )
                                    )
                                } // end productsArr check
                            }  // end finalCatId match
                        } // end resultArray sub-index loop
                    } // end resultArray check
                } // end finalCatIdList outer loop
            }  // end finalCatIdList not-empty check
        } catch (e: Exception) {
            // Any exception thrown while walking groups or items ends the parse here; offers added
            // before it are returned.
            e.printStackTrace()
        }
        // finalCatIdList is logged even after an exception, showing how far the ordering step got.
        LogUtil.logError("parseOfferProducts finalCatIdList " + finalCatIdList.size + " - " + finalCatIdList)
        LogUtil.logError("parseOfferProducts offerWrappers " + offerWrapperList.size)
        return offerWrapperList
    }
}
