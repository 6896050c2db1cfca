/*
 * Lets the user write a post for one group and attach a picture if they wish. Picking opens the
 * system content chooser. The chosen content is read fully into memory, Base64-encoded, and passed
 * to VolleyParser.UploadImage along with the StringBuilder, the dialog's image progress bar and
 * its image view. The post button calls VolleyParser.AddPost with the type, the text, the
 * builder's current contents and the caller's list view and progress bar, then closes the dialog.
 * The builder is the only state the two paths share.
 */
package com.at.ocapplication.com.at.ocapplication.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.VolleyParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Writes a new post for one group: its text and an optional picked image, uploaded first and
 * shown in the dialog. Posting reloads the group's list.
 */
@SuppressLint("ValidFragment")
public class AddPostDialog extends DialogFragment {

    /**
     * Request code that links onActivityResult back to the image pick. Results with any other code
     * are ignored.
     */
    static final int PICK_IMAGE = 1;

    /**
     * Passed unchanged to AddPost.
     */
    int type;
    ListView listView;
    ProgressBar progressBar;
    /**
     * Receives the uploaded image's file name, which stays empty for a post without one.
     */
    StringBuilder stringBuilder = new StringBuilder();
    ImageView imageView;
    ProgressBar imageProgressBar;

    @SuppressLint("ValidFragment")
    public AddPostDialog(int type, ListView listView, ProgressBar progressBar) {
        this.type = type;
        this.listView = listView;
        this.progressBar = progressBar;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_post, container, false);
        final EditText editText = (EditText) view.findViewById(R.id.editText);
        ImageButton pickImage = (ImageButton) view.findViewById(R.id.pickImage);
        Button post = (Button) view.findViewById(R.id.post);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        pickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Uses the fragment's own startActivityForResult, so the result is delivered to
                // this dialog's onActivityResult.
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stringBuilder is read at tap time, so the image name goes with the post only if
                // the upload has already written it.
                new VolleyParser(getActivity()).AddPost(type, listView, progressBar, editText.getText().toString(), stringBuilder.toString());
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no content URI, does nothing.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, and the loop also stops on 0. For
                // example, a 20000-byte image arrives as 8192, 8192 and 3616 bytes, then -1.
                for (int n; (n = inputStream.read(buffer)) > 0; ) {
                    outputStream.write(buffer, 0, n);
                }
                // The stream is closed only after a full read. An exception before this point
                // skips the close and goes to the catch below.
                inputStream.close();

                // A new pick replaces the file name of an earlier upload.
                stringBuilder.setLength(0);
                // The image progress bar is made visible before the upload call starts.
                imageProgressBar.setVisibility(View.VISIBLE);
                // NO_WRAP keeps the Base64 text on one line, without a line break every 76
                // characters.
                new VolleyParser(getActivity()).UploadImage(Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP), stringBuilder, imageProgressBar, imageView);
            } catch (Exception e) {
                // Any failure, such as a URI that can't be opened, is only printed to the log. The
                // dialog stays open.
                e.printStackTrace();
            }
        }
    }
}
