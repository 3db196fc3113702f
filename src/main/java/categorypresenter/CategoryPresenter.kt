package categorypresenter

/**
 * Loads the category list of the shop-by-category grid with the given request params.
 */
interface CategoryPresenter {
    fun fetchCategories(params: MutableMap<String, String>)
}
