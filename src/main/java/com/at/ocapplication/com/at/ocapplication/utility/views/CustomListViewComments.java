/*
 * Adapter listing Comments in reverse list order, each with a profile image, a name and the
 * comment text. A missing picture or a failed load shows the guest image, and a name of a single
 * space shows as "User". Tapping the image takes a Facebook user id out of the image URL. It then
 * opens that profile in the Facebook app if the app is installed, or in a browser otherwise.
 */
package com.at.ocapplication.com.at.ocapplication.utility.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.objects.Comments;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CustomListViewComments extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<Comments> commentsArrayList;
    ImageView profileImage;
    TextView username, comment;

    public CustomListViewComments(Context context, ArrayList<Comments> commentsArrayList) {
        this.context = context;
        this.commentsArrayList = commentsArrayList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return commentsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Mirrors the position: with 3 comments, position 0 shows index 2 and position 2 shows
        // index 0.
        final int i = commentsArrayList.size() - 1 - position;

        final Comments comments = commentsArrayList.get(i);

        if (v == null) {
            v = layoutInflater.inflate(R.layout.custom_list_view_comments, null);
        }

        profileImage = (ImageView) v.findViewById(R.id.profileImage);
        username = (TextView) v.findViewById(R.id.username);
        comment = (TextView) v.findViewById(R.id.comment);

        try {
            // The literal string "null" marks no picture. If getImage() returns an actual null,
            // equals throws and the catch loads the guest image.
            if (comments.getImage().equals("null")) {
                Glide.with(context).load(R.drawable.guest_pic).into(profileImage);
            } else {
                Glide.with(context).load(comments.getImage()).error(R.drawable.guest_pic).into(profileImage);
            }
        } catch (Exception e) {
            Glide.with(context).load(R.drawable.guest_pic).into(profileImage);
        }

        if (comments.getName().equals(" ")) {
            username.setText("User");
        } else {
            username.setText(comments.getName());
        }

        comment.setText(comments.getComment());

        // Set on every getView call, so a recycled view's listener is replaced and captures this
        // row's comment.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String UserID = comments.getImage();
                    if (!UserID.equals("null")) {
                        // Takes the text between "graph.facebook.com/" (19 characters long) and
                        // "/picture?type=large". For example,
                        // ".../graph.facebook.com/12345/picture?type=large" gives "12345". If
                        // either marker is missing, indexOf returns -1, substring throws, and the
                        // outer empty catch makes the tap do nothing.
                        UserID = UserID.substring(UserID.indexOf("graph.facebook.com/") + 19, UserID.indexOf("/picture?type=large"));

                        try {
                            // getPackageInfo throws when the Facebook app is not installed. The
                            // catch then opens the web profile, which it also does if starting the
                            // app link fails.
                            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/" + UserID)));
                        } catch (Exception e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + UserID)));
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        return v;
    }

}
