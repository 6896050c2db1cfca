/*
 * Shows a text box and a send button for a comment on one post. The constructor supplies the post
 * id, the comment list, the list view and the progress bar, and these go to
 * VolleyParser.AddPostAction along with action 3 and the typed text. Sending also hides the
 * comments screen's empty notice, sets the activity result and closes the dialog without waiting
 * for the request.
 */
package com.at.ocapplication.com.at.ocapplication.utility;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.activities.CommentsActivity;
import com.at.ocapplication.com.at.ocapplication.data.VolleyParser;
import com.at.ocapplication.com.at.ocapplication.objects.Comments;

import java.util.ArrayList;

/**
 * Sends a comment on a post. The comments screen's result becomes 1, which tells MainActivity to
 * reload the posts board.
 */
@SuppressLint("ValidFragment")
public class AddCommentDialog extends DialogFragment {

    int postId;
    ArrayList<Comments> commentsArrayList;
    ListView listView;
    ProgressBar progressBar;

    @SuppressLint("ValidFragment")
    public AddCommentDialog(int postId, ArrayList<Comments> commentsArrayList, ListView listView, ProgressBar progressBar) {
        this.postId = postId;
        this.commentsArrayList = commentsArrayList;
        this.listView = listView;
        this.progressBar = progressBar;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_comment, container, false);
        final EditText editText = (EditText) view.findViewById(R.id.editText);
        Button send = (Button) view.findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is sent as it is, even when empty. The list, list view and
                // progress bar are passed through unchanged.
                new VolleyParser(getActivity()).AddPostAction(3, postId, editText.getText().toString(), commentsArrayList, listView, progressBar);
                // nocomments is static and may be null if the comments screen has not set it, so
                // it is checked before use.
                if (CommentsActivity.nocomments != null && CommentsActivity.nocomments.getVisibility() == View.VISIBLE) {
                    CommentsActivity.nocomments.setVisibility(View.GONE);
                }
                // getActivity() is the hosting activity, so the result is set on that activity,
                // not on the dialog.
                getActivity().setResult(1);
                dismiss();
            }
        });
        return view;
    }
}
