/*
 * Mutable state whose list and map start as read-only empties, so reads before any set return
 * empty rather than null. Setters store the caller's instances and never check selectedIndex
 * against items.
 */
package model.medicine;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Holds a list of medicine entries, a selected index (initially -1) and a map of extra
 * [facets] values.
 */
public final class SearchState {
    private List<MedicineDetail> items = CollectionsKt.emptyList();
    /**
     * -1 marks no chosen entry, so callers must check for it before indexing items.
     */
    private int selectedIndex = -1;
    private Map<String, String> facets = MapsKt.emptyMap();

    public Map<String, String> getFacets() {
        return facets;
    }

    public List<MedicineDetail> getItems() {
        return items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setFacets(Map<String, String> map) {
        this.facets = map;
    }

    public void setItems(List<MedicineDetail> list) {
        this.items = list;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
