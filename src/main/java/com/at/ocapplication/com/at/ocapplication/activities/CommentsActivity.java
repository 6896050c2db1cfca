/*
 * Lists the comments carried inside a Posts object passed in the intent and lets the user add one
 * through AddCommentDialog. The dialog receives the post id, the same comment list, the list view
 * and the progress bar, so it works on the very state this screen shows.
 */
package com.at.ocapplication.com.at.ocapplication.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.objects.Comments;
import com.at.ocapplication.com.at.ocapplication.objects.Posts;
import com.at.ocapplication.com.at.ocapplication.utility.AddCommentDialog;
import com.at.ocapplication.com.at.ocapplication.utility.Utility;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewComments;

import java.util.ArrayList;

public class CommentsActivity extends AppCompatActivity {

    /**
     * A single list instance is shared by the adapter and by any AddCommentDialog opened from this
     * screen.
     */
    ArrayList<Comments> commentsArrayList;
    int postId;
    /**
     * This field is static and is assigned only in onCreate when the post has no comments. Outside
     * code may therefore find it null or still holding a view from an earlier screen.
     */
    public static ImageView nocomments;
    ListView listView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#30363e"));
        }

        Intent intent = getIntent();
        // Requires a Posts object stored under the "Post" key.
        Posts post = (Posts) intent.getSerializableExtra("Post");
        postId = post.getPostId();
        commentsArrayList = post.getCommentsArrayList();

        listView = (ListView) findViewById(R.id.listView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        listView.setAdapter(new CustomListViewComments(this, commentsArrayList));

        if (commentsArrayList.isEmpty()) {
            nocomments = (ImageView) findViewById(R.id.nocomments);
            nocomments.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a View so it can serve as a click handler. It opens the add-comment dialog only when a
     * network is available.
     */
    public void Comment(View view) {
        // When offline, only a Snackbar is shown, on this screen.
        if (Utility.isNetworkAvailable(this)) {
            FragmentManager fm = getSupportFragmentManager();
            AddCommentDialog addCommentDialog = new AddCommentDialog(postId, commentsArrayList, listView, progressBar);
            addCommentDialog.show(fm, "");
        } else
            Snackbar.make(listView, "No Internet Connection!", Snackbar.LENGTH_LONG).show();
    }
}
