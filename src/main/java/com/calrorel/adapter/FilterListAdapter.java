/*
 * Shows categories as rows with a name and a checkbox, and records the checked ones in a map keyed
 * by category id. addSelectedGroup hands in the map to start from, and getallHashMa returns it
 * after the user has changed it. The caller therefore reads the selection back from the same map
 * object.
 */
package com.calrorel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrorel.R;
import com.calrorel.model.CategoryList;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.ItemViewHolder> {
    private Context context;
    private ArrayList<CategoryList> matchListData;
    /**
     * Selected categories by id, where an id present means checked; the map starts empty unless
     * addSelectedGroup replaces it.
     */
    private HashMap<String,CategoryList> allHashMa=new HashMap<>();

    public class ItemViewHolder extends RecyclerView.ViewHolder {

         TextView textGroupName;
        CheckBox group_check;

        public ItemViewHolder(View view) {
            super(view);
            textGroupName = view.findViewById(R.id.textGroupName);
            group_check = view.findViewById(R.id.group_check);
        }
    }


    public FilterListAdapter(Context context, ArrayList<CategoryList> matchListData) {
        this.context = context;
        this.matchListData = new ArrayList<>();
        this.matchListData.addAll(matchListData);
    }

    /**
     * Appends one category and redraws; its box is checked only if its id is already in the map.
     */
    public void addItems(CategoryList group) {
        this.matchListData.add(group);
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.row_filter, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void addSelectedGroup(HashMap<String,CategoryList> allHashMa) {
        // Keeps the caller's map instead of a copy, so checkbox changes also appear in the
        // caller's map.
        this.allHashMa=allHashMa;
    }

    public HashMap<String,CategoryList> getallHashMa() {
        return this.allHashMa;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final CategoryList group = matchListData.get(position);
        holder.textGroupName.setText(group.getName());


        // The checkbox is set from the map on every bind because holders are recycled. The
        // previous row's listener is removed first, so setting the box does not change its entry.
        holder.group_check.setOnCheckedChangeListener(null);
        if (allHashMa.containsKey(group.getId())) {
            holder.group_check.setChecked(true);
        }else{
            holder.group_check.setChecked(false);
        }

        holder.group_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Re-reads the category for the bound position and adds or removes it in the map
                // by id; checking the same id again just replaces the entry.
                CategoryList obj = matchListData.get(position);

                if(isChecked)
                {
                    allHashMa.put(obj.getId(),obj);
                }
                else {
                    allHashMa.remove(obj.getId());
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return (matchListData == null) ? 0 : matchListData.size();
    }
}
