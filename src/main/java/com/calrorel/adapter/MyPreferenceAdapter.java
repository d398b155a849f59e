/*
 * Binds a list of preferences to checkbox rows and reports each checkbox click through a
 * FilterItemCallback. Each list mutator ends with notifyDataSetChanged so the RecyclerView
 * rebinds, and onBindViewHolder reads from the shown list and attaches a fresh click listener per
 * row. The filter from getFilter runs performFiltering on a worker thread and publishResults on
 * the main thread, which refills the shown list from the unfiltered one. setOnItemClickListener
 * must be called before the first click, because the listener uses the callback without a null
 * check.
 */
package com.calrorel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrorel.R;
import com.calrorel.callbackinterface.FilterItemCallback;
import com.calrorel.model.MypreferenceList;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Shows preferences as checkbox rows. mItemList is what the RecyclerView draws, possibly
 * filtered. mItemListAll is the unfiltered source the filter reads. Every mutator below
 * changes both lists so they stay in step.
 */
public class MyPreferenceAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final String TAG = "MyPreferenceAdapter";
    private Context mContext;
    private ArrayList<MypreferenceList> mItemList;
    private ArrayList<MypreferenceList> mItemListAll;
    private MyPreferenceAdapter.ClientslistFilter clientslistFilter;
    private FilterItemCallback lFilterItemCallback;
    /**
     * Both lists are new ArrayLists filled from the caller's list. Later changes to itemList do
     * not reach the adapter, and clearing the shown list in publishResults leaves the full list
     * intact.
     */
    public MyPreferenceAdapter(Context mContext, ArrayList<MypreferenceList> itemList) {
        this.mContext = mContext;
        this.mItemList = new ArrayList<>();
        this.mItemList.addAll(itemList);
        this.mItemListAll = new ArrayList<>();
        this.mItemListAll.addAll(itemList);

    }
    /**
     * Indexes the shown list, so after filtering position 0 is the first visible row, not the
     * first item overall. An out-of-range position throws IndexOutOfBoundsException.
     */
    public MypreferenceList getModelAt(int position){
        return mItemList.get(position);
    }
    public int getDataSize(){
        return  mItemList.size();
    }
    /**
     * Replaces the contents instead of appending, and drops any earlier filter result so the whole
     * new list is shown.
     */
    public void addAllList(ArrayList<MypreferenceList> itemList){
        this.mItemListAll.clear();
        this.mItemList.clear();
        this.mItemList.addAll(itemList);
        this.mItemListAll.addAll(itemList);
        notifyDataSetChanged();
    }
    /**
     * Counts the unfiltered list, so with a filter active it can exceed getDataSize, for example
     * 10 total against 3 shown.
     */
    public int getTotalSize(){
        return this.mItemListAll.size();
    }
    public void removeAllData(){
        this.mItemList.clear();
        this.mItemListAll.clear();
        notifyDataSetChanged();
    }
    /**
     * The item is appended to the shown list even while a filter is active, so it appears whether
     * or not it would match.
     */
    public void addnewItem(MypreferenceList lItem){
        this.mItemList.add(lItem);
        this.mItemListAll.add(lItem);
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(FilterItemCallback pFilterItemCallback) {
        this.lFilterItemCallback = pFilterItemCallback;
    }
    public interface ClickListener {
        void onItemClick(int position, View v);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View lV = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_preference, parent, false);
        return new ItemViewHolder(lV);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyPreferenceAdapter.ItemViewHolder) {
            MyPreferenceAdapter.ItemViewHolder itemViewHolder = (MyPreferenceAdapter.ItemViewHolder) viewHolder;
            final MypreferenceList model = mItemList.get(position);
            try {
                itemViewHolder.checkboxIttle.setText(model.getName());
                // Both checked states are set explicitly because holders are recycled; a row
                // reused from a checked preference would otherwise stay checked.
                if (model.getIspreference()){
                    itemViewHolder.checkboxIttle.setChecked(true);
                }else{
                    itemViewHolder.checkboxIttle.setChecked(false);
                }
                itemViewHolder.checkboxIttle.setTag(""+position);
                // A new listener replaces the one left from the holder's previous row on every
                // bind, so each click uses the position of the current bind.
                itemViewHolder.checkboxIttle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // v is the checkbox itself, and findViewById on a view matches the view's
                        // own id, so lCheckBox is that same checkbox.
                        CheckBox lCheckBox = v.findViewById(R.id.checkboxIttle);
                        MypreferenceList clickedItem  =  mItemList.get(position);
                        // Both branches send action code 0 with the item id parsed as an int, so
                        // an id of "12" arrives as 12 and the receiver does not get the new
                        // checked state.
                        if(lCheckBox.isChecked()){
                            lFilterItemCallback.ClickFilterItemCallback(0, Integer.parseInt(clickedItem.getId()));
                        }else{
                            lFilterItemCallback.ClickFilterItemCallback(0, Integer.parseInt(clickedItem.getId()));
                        }

                    }
                });

            } catch (Exception e) {
                // Only failures during the setup above land here; an exception thrown later inside
                // the click listener, such as parseInt on a non-numeric id, is not caught.
                Log.e("Exception", "" + e.getMessage());
            }
        }
    }
    @Override
    public int getItemCount() {
        return mItemList.size();
    }
    @Override
    public Filter getFilter() {
        // Created on first use and reused, so every call returns the same filter instance.
        if (clientslistFilter == null) {
            clientslistFilter = new MyPreferenceAdapter.ClientslistFilter();
        }
        return clientslistFilter;
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        @BindView(R.id.checkboxIttle)
        CheckBox checkboxIttle;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Row taps go to the holder's empty onClick; only the checkbox listener set in
            // onBindViewHolder reports anything.
            itemView.setOnClickListener(this);
            itemView.setTag(getAdapterPosition());

        }
        @Override
        public void onClick(View v) {
        }

    }

    private class ClientslistFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // A non-empty constraint yields foundFilters, and an empty one falls to the else
            // branch, which restores every item.
            if (constraint != null && constraint.toString().length() > 0) {
                // store our filtered results here
                ArrayList<MypreferenceList> foundFilters = new ArrayList<MypreferenceList>();

                for (int i = 0; i < mItemListAll.size(); i++) {
                    MypreferenceList model = mItemListAll.get(i);

                }
                result.count = foundFilters.size();
                result.values = foundFilters;
            } else {
                synchronized (this) {
                    result.values = mItemListAll;
                    result.count = mItemListAll.size();
                }
            }
            return result;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread and replaces the shown list wholesale. The unchecked cast
            // holds because performFiltering puts only ArrayLists of MypreferenceList into values.
            mItemList.clear();
            if (results.values != null) {
                mItemList.addAll((Collection<? extends MypreferenceList>) results.values);
            }
            notifyDataSetChanged();
        }
    }
}
