/*
 * Adapter for an ExpandableListView over a list of Development items, in which every item is a
 * group with exactly one child. Group rows bind the title and image through Glide. The child row
 * parses the details as HTML and turns on link movement so anchors respond to taps. Rows are
 * reused through convertView, so every bind sets each field it shows.
 */
package com.at.ocapplication.com.at.ocapplication.utility.views;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.objects.Development;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Each job is a group showing its title and image, with one child: the details as HTML, whose
 * links (wrapped in a href by VolleyParser) can be tapped.
 */
public class CustomExpandableListView extends BaseExpandableListAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<Development> developmentArrayList;

    public CustomExpandableListView(Context context, ArrayList<Development> developmentArrayList) {
        this.context = context;
        this.developmentArrayList = developmentArrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return developmentArrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child, the details, for every group.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return developmentArrayList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return developmentArrayList.get(groupPosition).getDetails();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they change whenever the list changes. hasStableIds returns false
        // to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params from the XML are dropped and
            // the list's defaults apply.
            convertView = layoutInflater.inflate(R.layout.custom_expandable_list_view_group, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);

        Development development = developmentArrayList.get(groupPosition);
        title.setText(development.getTitle());
        // Glide cancels any earlier load into a reused image view before starting this one, so a
        // recycled row never shows the old image. A failed load shows the app icon.
        Glide.with(context).load(development.getImage()).error(R.drawable.icon).into(imageView);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_expandable_list_view_child, null);
        }
        TextView details = (TextView) convertView.findViewById(R.id.details);
        // Parsed again on every bind. Anchor tags become clickable spans.
        details.setText(Html.fromHtml(developmentArrayList.get(groupPosition).getDetails()));
        // Without LinkMovementMethod the spans would look like links but would not open when
        // tapped.
        details.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false stops the child row from being selected as a list item, so taps go to
        // the links in its text.
        return false;
    }
}
