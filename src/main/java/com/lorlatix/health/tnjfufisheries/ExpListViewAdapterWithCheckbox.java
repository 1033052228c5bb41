package com.lorlatix.health.tnjfufisheries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// the sample tests: headers as groups and tests as children, as in the FAQ list, each with the check box that SampletestActivity ticks
public class ExpListViewAdapterWithCheckbox extends ExpandableListAdapterFaq {

    public ExpListViewAdapterWithCheckbox(Context context, ArrayList<String> listDataHeader,
                                          HashMap<String, List<String>> listChildData) {
        super(context, listDataHeader, listChildData);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_checkbox, parent, false);
        }
        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        txtListChild.setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }
}
