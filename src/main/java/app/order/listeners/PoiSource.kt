/*
 * Combines receiving POI selections with being a source of index selections.
 */
package app.order.listeners

public interface PoiSource : PoiSelectionSource.OnPoiSelectedListener, IndexSelectionSource
