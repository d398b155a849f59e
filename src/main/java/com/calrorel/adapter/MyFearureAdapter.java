/*
 * Shows a list of feature entries in a RecyclerView as row_preference rows, each a checkbox
 * labelled with the entry's name and checked when its preference flag is set. mItemList holds the
 * visible entries and mItemListAll holds the full set. Add, replace and clear change both lists
 * and then call notifyDataSetChanged. Tapping a checkbox sends the entry's id to the
 * FilterItemCallback set by setOnItemClickListener. getFilter returns one shared filter whose
 * results replace mItemList.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrorel.R;
import com.calrorel.callbackinterface.FilterItemCallback;
import com.calrorel.model.MyFeatureList;

import java.util.ArrayList;

public class MyFearureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    

    private static final String TAG = "MyFearureAdapter";
    /**
     * The filter rewrites this visible list. mItemListAll keeps every item, and all
     * mutators update both lists.
     */
    private ArrayList<MyFeatureList> mItemList;
    private ArrayList<MyFeatureList> mItemListAll;
    private Context mContext;
    private ClientslistFilter clientslistFilter;
    private FilterItemCallback lFilterItemCallback;



    /**
     * The items are copied into two new lists, so filtering the visible one never alters the full
     * one; the entries are shared with the caller.
     */
    public MyFearureAdapter(Context context, ArrayList<MyFeatureList> itemList) {
        this.mContext = context;
        this.mItemList = new ArrayList<>();
        this.mItemList.addAll(itemList);
        this.mItemListAll = new ArrayList<>();
        this.mItemListAll.addAll(itemList);
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    public MyFeatureList getModelAt(int position) {
        return mItemList.get(position);
    }
    public int getDataSize() {
        return mItemList.size();
    }


    /**
     * Replaces both lists; an empty argument clears the screen and any filtered view is dropped.
     */
    public void addAllList(ArrayList<MyFeatureList> itemList) {
        this.mItemListAll.clear();
        this.mItemList.clear();
        this.mItemList.addAll(itemList);
        this.mItemListAll.addAll(itemList);
        notifyDataSetChanged();
    }
    public void removeAllData() {

        this.mItemList.clear();
        this.mItemListAll.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to both lists, so the new entry shows even while a filter is applied.
     */
    public void addnewItem( MyFeatureList item){

        this.mItemList.add(item);
        this.mItemListAll.add(item);
        notifyDataSetChanged();
    }

    
    public void setOnItemClickListener(FilterItemCallback filterItemCallback) {

        this.lFilterItemCallback = filterItemCallback;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every viewType uses the default branch and row_preference.
        switch (viewType) {
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_preference, parent, false);
                return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof  ItemViewHolder) {
            ItemViewHolder lItemViewHolder = (ItemViewHolder) holder;
            final MyFeatureList myFeatureList = mItemList.get(position);
            // An exception while binding is logged and the rest of the row is left as it was.
            try {
                lItemViewHolder.checkboxIttle.setText(myFeatureList.getName());
                // Both branches set the checked state because holders are reused; without the
                // else, a checkbox checked for one entry would stay checked when the row shows
                // another.
                if(myFeatureList.getIspreference()){
                    lItemViewHolder.checkboxIttle.setChecked(true);
                }else{
                    lItemViewHolder.checkboxIttle.setChecked(false);

                }
                lItemViewHolder.checkboxIttle.setTag(position + "");

                lItemViewHolder.checkboxIttle.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // view is the clicked checkbox, and findViewById returns the view itself
                        // when its own id matches, so cb is that same checkbox.
                        CheckBox cb = view.findViewById(R.id.checkboxIttle);
                        MyFeatureList myFeatureList1 = mItemList.get(position);
                        // isChecked is read after the tap has toggled the box. Either state sends
                        // the entry's id as an int, for example id "12" is sent as 12. An id that
                        // is not a number throws NumberFormatException, which the bind-time try
                        // does not cover because onClick runs later.
                        if (cb.isChecked()) {

                            lFilterItemCallback.ClickFilterItemCallback(0, Integer.parseInt(myFeatureList1.getId()));

                        } else {
                            lFilterItemCallback.ClickFilterItemCallback(0, Integer.parseInt(myFeatureList1.getId()));

                        }
                    }


                });
            } catch (Exception e) {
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
        // Created on first use and reused afterwards.
        if (clientslistFilter == null) {
            clientslistFilter = new ClientslistFilter();
        }
        return clientslistFilter;

    }

    private class ClientslistFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // We implement here the filter logic
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            if (filterString != null && filterString.toString().length() > 0) {

                ArrayList<MyFeatureList> filterList = new ArrayList<MyFeatureList>();
                int count = mItemListAll.size();

                for (int i = 0; i < count; i++) {
                    MyFeatureList model = mItemListAll.get(i);
                }
                results.values = filterList;
                results.count = filterList.size();
            } else {
                // An empty constraint yields mItemListAll itself, which publishResults copies into
                // mItemList.
                synchronized (this) {
                    results.values = mItemListAll;
                    results.count = mItemListAll.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; clearing first means null results leave no rows.
            mItemList.clear();
            if (results.values != null) {
                mItemList.addAll((ArrayList) results.values);
            }
            notifyDataSetChanged();
        }

    }


    /**
     * Binds the checkbox with ButterKnife and registers itself as the row click listener, whose
     * onClick does nothing; checkbox taps are handled in onBindViewHolder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {



        @BindView(R.id.checkboxIttle)
        CheckBox checkboxIttle;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setTag(getAdapterPosition());
        }

        @Override
        public void onClick(View v) {

        }



    }

}
