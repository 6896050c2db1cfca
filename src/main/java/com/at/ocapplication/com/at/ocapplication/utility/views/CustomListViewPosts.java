/*
 * Shows posts newest first, one freshly inflated row each, with the author's picture, an optional
 * post image, name, date, text and counts of likes, dislikes and comments. A click on the picture
 * opens the author's Facebook profile, a click on the post image opens ImageActivity, and the
 * comment button starts CommentsActivity for a result. Like and dislike need a login and a
 * network; they send the action through VolleyParser and update the post object and the row's
 * counts at once. A like clears the dislike flag and a dislike clears the like flag. The widget
 * fields are shared by every row, so the handlers look their views up again in their own row.
 */
package com.at.ocapplication.com.at.ocapplication.utility.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.activities.CommentsActivity;
import com.at.ocapplication.com.at.ocapplication.activities.ImageActivity;
import com.at.ocapplication.com.at.ocapplication.activities.MainActivity;
import com.at.ocapplication.com.at.ocapplication.data.VolleyParser;
import com.at.ocapplication.com.at.ocapplication.fragments.PostsFragment;
import com.at.ocapplication.com.at.ocapplication.objects.Posts;
import com.at.ocapplication.com.at.ocapplication.utility.Utility;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CustomListViewPosts extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<Posts> postsArrayList;

    public CustomListViewPosts(Context context, ArrayList<Posts> postsArrayList) {
        this.context = context;
        this.postsArrayList = postsArrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return postsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return postsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View itemView;

        // A new row is inflated on every call and convertView is not reused, so each row object
        // belongs to one bound post and its listeners.
        convertView = layoutInflater.inflate(R.layout.custom_list_view_posts, null);

        profileImage = (ImageView) convertView.findViewById(R.id.profileImage);
        descriptionImage = (ImageView) convertView.findViewById(R.id.descriptionImage);
        username = (TextView) convertView.findViewById(R.id.username);
        date = (TextView) convertView.findViewById(R.id.date);
        description = (TextView) convertView.findViewById(R.id.description);
        like = (Button) convertView.findViewById(R.id.like);
        dislike = (Button) convertView.findViewById(R.id.dislike);
        comment = (Button) convertView.findViewById(R.id.comment);
        likes = (TextView) convertView.findViewById(R.id.likes);
        dislikes = (TextView) convertView.findViewById(R.id.dislikes);
        comments = (TextView) convertView.findViewById(R.id.comments);

        // itemView is final so that the click handlers can capture this exact row and find its
        // widgets again. Rows are shown in reverse: with 3 posts, row 0 shows index 2 and row 2
        // shows index 0.
        itemView = convertView;

        // Posts are shown newest first, in reverse list order
        final Posts post = postsArrayList.get(postsArrayList.size() - position - 1);

            try {
                // A profile image equal to the text "null" means there is no picture, so the guest
                // image is shown. A null reference instead throws here and the catch shows the app
                // icon; a failed download also shows the icon through error().
                if(post.getProfileImage().equals("null"))
                    Glide.with(context)
                            .load(R.drawable.guest_pic)
                            .into(profileImage);
                    else
                    Glide.with(context)
                        .load(post.getProfileImage())
                        .error(R.drawable.icon)
                        .into(profileImage);
            }catch (Exception e){
                Glide.with(context)
                        .load(R.drawable.icon)
                        .into(profileImage);
            }

            try {
                // A value that is exactly the fixed base image URL, with no file name, means the
                // post has no image, so the view is hidden. A null value throws and the app icon
                // is loaded instead.
                if(post.getDescriptionImage().equals("http://images.example/app/SavedDoc/DynamicImages/"))
                    descriptionImage.setVisibility(View.GONE);
                else
                    Glide.with(context)
                            .load(post.getDescriptionImage())
                            .into(descriptionImage);
            }catch (Exception e){
                Glide.with(context)
                        .load(R.drawable.icon)
                        .into(descriptionImage);
            }

        if(post.getUsername().equals(" ")){
            username.setText("User");
        }
        else{
            username.setText(post.getUsername());
        }
        // Every space widens to "  /  ", so a date and time "d t" shows as "d  /  t".
        date.setText(post.getDate().replace(" ", "  /  "));
        description.setText(post.getDescription());

        // The counts carry fixed Arabic labels, and the like and dislike handlers rebuild these
        // same strings after they change the counts.
        likes.setText(post.getLikes() + " إعجاب");
        dislikes.setText(post.getDislikes() + " لم يعجب");
        comments.setText(post.getComments() + " تعليق");

        // The like2 and dislike2 images mark the user's own reaction and the like1 and dislike1
        // images mark its absence; the handlers switch between the same pairs.
        if (post.getLike()) {
            like.setBackgroundResource(R.drawable.like2);
        } else {
            like.setBackgroundResource(R.drawable.like1);
        }

        if (post.getDislike()) {
            dislike.setBackgroundResource(R.drawable.dislike2);
        } else {
            dislike.setBackgroundResource(R.drawable.dislike1);
        }

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The user id is the text between the Graph host prefix and the large-picture
                    // suffix of the picture URL. If either marker is missing, substring throws and
                    // the outer catch makes the click do nothing, as a "null" picture also does.
                    String UserID = post.getProfileImage();
                    if (!UserID.equals("null")) {
                        // Extract the Facebook user id from the profile picture URL
                        UserID = UserID.substring(UserID.indexOf("graph.facebook.com/") + "graph.facebook.com/".length(), UserID.indexOf("/picture?type=large"));

                        try {
                            // Throws if the Facebook app is not installed
                            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                            // The app deep link carries the same web profile URL that the browser
                            // fallback in the catch opens.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/" + UserID));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + UserID));
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isLoggedIn()) {
                    Intent intent = new Intent(context, CommentsActivity.class);
                    // Passing the post as an extra needs Posts to be Serializable or Parcelable.
                    // The cast below needs the context to be a MainActivity, which gets the result
                    // under request code 1.
                    intent.putExtra("Post", post);
                    ((MainActivity) context).startActivityForResult(intent, 1);
                } else {
                    // Messages go to the static coordinatorLayout of PostsFragment, so that layout
                    // must be set when this runs.
                    Snackbar.make(PostsFragment.coordinatorLayout, "You have to log in using your Facebook account", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isLoggedIn()) {

                    // Login is checked before the network, so a logged-out user who is offline
                    // sees the login message.
                    if (Utility.isNetworkAvailable(context)) {
                        // Found again in itemView because the shared fields may hold another row's
                        // widgets after later getView calls.
                        like = (Button) itemView.findViewById(R.id.like);
                        dislike = (Button) itemView.findViewById(R.id.dislike);
                        likes = (TextView) itemView.findViewById(R.id.likes);
                        dislikes = (TextView) itemView.findViewById(R.id.dislikes);

                        // A click on a post that is already liked does nothing. Otherwise action 1
                        // is sent and the row is updated right after the request call.
                        if (!post.getLike()) {
                            VolleyParser volleyParser = new VolleyParser(context);
                            volleyParser.AddPostAction(1, post.getPostId(), "", null, null, null);

                            like.setBackgroundResource(R.drawable.like2);
                            dislike.setBackgroundResource(R.drawable.dislike1);
                            post.setLikes(post.getLikes() + 1);
                            // The user's own dislike, if any, is taken back. From 4 likes and 2
                            // dislikes, one of them the user's, the result is 5 and 1.
                            if (post.getDislike())
                                post.setDislikes(post.getDislikes() - 1);
                            likes.setText(post.getLikes() + " إعجاب");
                            dislikes.setText(post.getDislikes() + " لم يعجب");

                            // The flags are set last because the count update above reads the old
                            // dislike flag.
                            post.setLike(true);
                            post.setDislike(false);
                        }
                    } else {
                        Snackbar.make(PostsFragment.coordinatorLayout, "No Internet Connection!", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(PostsFragment.coordinatorLayout, "You have to log in using your Facebook account", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isLoggedIn()) {

                    if (Utility.isNetworkAvailable(context)) {
                        like = (Button) itemView.findViewById(R.id.like);
                        dislike = (Button) itemView.findViewById(R.id.dislike);
                        likes = (TextView) itemView.findViewById(R.id.likes);
                        dislikes = (TextView) itemView.findViewById(R.id.dislikes);

                        // Mirrors the like handler with action 2. From 5 likes, one of them the
                        // user's, and 1 dislike, the result is 4 likes and 2 dislikes.
                        if (!post.getDislike()) {
                            VolleyParser volleyParser = new VolleyParser(context);
                            volleyParser.AddPostAction(2, post.getPostId(), "", null, null, null);

                            like.setBackgroundResource(R.drawable.like1);
                            dislike.setBackgroundResource(R.drawable.dislike2);
                            if (post.getLike())
                                post.setLikes(post.getLikes() - 1);
                            post.setDislikes(post.getDislikes() + 1);
                            likes.setText(post.getLikes() + " إعجاب");
                            dislikes.setText(post.getDislikes() + " لم يعجب");

                            // Set after the counts, which read the old like flag.
                            post.setLike(false);
                            post.setDislike(true);
                        }
                    } else {
                        Snackbar.make(PostsFragment.coordinatorLayout, "No Internet Connection!", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(PostsFragment.coordinatorLayout, "You have to log in using your Facebook account", Snackbar.LENGTH_LONG).show();
                }


            }
        });
        descriptionImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // ImageActivity gets the image, the text and a details line joined from the row's
                // current comment, like and dislike labels, so counts changed by clicks are
                // carried over.
                Intent i = new Intent(context, ImageActivity.class);
                likes = (TextView) itemView.findViewById(R.id.likes);
                dislikes = (TextView) itemView.findViewById(R.id.dislikes);
                comments = (TextView) itemView.findViewById(R.id.comments);

                i.putExtra("image", post.getDescriptionImage());
                i.putExtra("description", post.getDescription());
                i.putExtra("details", comments.getText().toString() +"  " + likes.getText().toString() + "  " + dislikes.getText().toString() + "  ");

                context.startActivity(i);
            }
        });
        return convertView;
    }

    ImageView profileImage, descriptionImage;
    TextView username;
    TextView date, description, likes, dislikes, comments;
    Button like, dislike, comment;
}
