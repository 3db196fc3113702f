/*
 * Holds the home screen's mutable state: a selection index, lists of addresses, banners and
 * product sections, a string parameter map and paging counters. Each field is read and replaced
 * whole through its getter and setter. Nothing here copies, validates contents or derives one
 * field from another, so callers share the exact list and map instances they set.
 */
package app.content;

import app.model2.AlertBanner;
import app.model2.OrderAddress;
import app.order.ProductInfo;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class HomeScreenState {

    /**
     * Starts at -1, so a reader can tell that no setSelectedIndex call has happened yet; no bounds
     * check ties it to the size of items.
     */
    private int selectedIndex = -1;

    /**
     * Collections start empty rather than null, and the setters reject null, so the getters never
     * return null.
     */
    private List<OrderAddress> items = CollectionsKt.emptyList();

    private List<Object> extras = CollectionsKt.emptyList();

    private List<? extends AlertBanner> banners = CollectionsKt.emptyList();

    private List<? extends ProductInfo> sections = CollectionsKt.emptyList();

    private Map<String, String> params = MapsKt.emptyMap();

    private int pageSize;

    private int page;

    public final List<OrderAddress> getItems() {
        return items;
    }

    public final List<AlertBanner> getBanners() {
        // The unchecked cast hands back the stored list itself, typed to the base element.
        return (List<AlertBanner>) banners;
    }

    public final Map<String, String> getParams() {
        return params;
    }

    public final List<ProductInfo> getSections() {
        return (List<ProductInfo>) sections;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final int getPage() {
        return page;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setItems(List<OrderAddress> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
    }

    public final void setBanners(List<? extends AlertBanner> banners) {
        Intrinsics.checkNotNullParameter(banners, "banners");
        this.banners = banners;
    }

    public final void setParams(Map<String, String> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        this.params = params;
    }

    public final void setSections(List<? extends ProductInfo> sections) {
        Intrinsics.checkNotNullParameter(sections, "sections");
        this.sections = sections;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
