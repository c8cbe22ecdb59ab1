/*
 * Generic contract that the list adapters below implement, so that paged data of any element type
 * can be pushed into each of them in the same way.
 */
package com.zenrilio.app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lets SHOSmartListManager hand pages to an adapter: the first page replaces the data set, later
 * pages are appended. Both return the adapter itself.
 */
public interface AdapterDataSetInterface<T> {

    RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<T> newDataSet);

    RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<T> newDataSet);
}
