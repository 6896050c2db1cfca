/*
 * Tests the posts board, reached through the home screen's third tab, where PostsFragment holds
 * its own pager of PostsFeedsFragment groups. loggedInHome logs in, picks the first university and
 * waits for the mobile user id the server assigns. board switches both pagers and returns the
 * chosen group's list once it has an adapter. serverPost queries the stub posts service directly
 * over HTTP, so tests can prove that likes, comments and new posts reached the server, not just
 * the screen. The cases cover like and dislike toggling, the login and network guards, comments
 * and the reload they cause, posting with a picked image, and the full-size image screen.
 */
package com.at.ocapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.at.ocapplication.com.at.ocapplication.activities.CommentsActivity;
import com.at.ocapplication.com.at.ocapplication.activities.ImageActivity;
import com.at.ocapplication.com.at.ocapplication.activities.MainActivity;
import com.at.ocapplication.com.at.ocapplication.activities.SelectUniActivity;
import com.at.ocapplication.com.at.ocapplication.data.SharedPrefs;
import com.at.ocapplication.com.at.ocapplication.fragments.PostsFeedsFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.PostsFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The posts board, likes, comments, new posts and the image screen. */
public class PostsTest extends AppTest {

    /**
     * The controller is kept so that a test can pause and resume the activity around a delivered
     * result.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** Starts the app, logs in through the Facebook stand-in and picks a university. */
    void loggedInHome() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        LoginTest.logInThroughButton(activity, "token-sami");
        // Login must open the picker first; that entry is consumed here so later nextStarted calls
        // see only what the test causes.
        assertEquals(SelectUniActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        SharedPrefs prefs = new SharedPrefs(app);
        waitFor("the profile", () -> prefs.getConnection().length() > 0);
        // The picker is built as a separate activity and its first entry is tapped.
        SelectUniTest.tap(Robolectric.buildActivity(SelectUniActivity.class).setup().get(), 0);
        // "3" is the MobileUserId the stub assigns after the pick. serverSays also queries as user
        // "3".
        waitFor("MobileUserId", () -> prefs.getMobileUserId().equals("3"));
    }

    /** Opens the posts tab of the home screen on the given group page and waits for its posts. */
    ListView board(int page) {
        // Page index 2 of the home pager holds PostsFragment.
        Fragment home = MainActivityTest.content(activity);
        ((ViewPager) home.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        // The looper runs after each pager switch so the selected page's fragments are created
        // before they are looked up.
        advance(0);
        PostsFragment posts = (PostsFragment) home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PostsFragment).findFirst().get();
        ((ViewPager) posts.getView().findViewById(R.id.viewpager)).setCurrentItem(page);
        advance(0);
        return groupList(posts, page);
    }

    /**
     * Group fragments are numbered from one while pager pages start at zero, so page 0 maps to
     * type 1 and page 1 to type 2. The method then waits until that group's list has an adapter.
     */
    static ListView groupList(PostsFragment posts, int page) {
        PostsFeedsFragment group = (PostsFeedsFragment) posts.getChildFragmentManager().getFragments().stream()
                .filter(f -> ((PostsFeedsFragment) f).getType() == page + 1).findFirst().get();
        ListView list = group.getView().findViewById(R.id.listView);
        waitFor("the posts", () -> list.getAdapter() != null);
        return list;
    }

    /** A post as the posts service reports it to a user. */
    static JSONObject serverPost(int group, int postId, String userId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example/Tolapp3/CMS/API/MobileAPIWebService.asmx/GetPost").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // This is a form-encoded POST for one user and group, asking for at most 100 records.
            out.write(("MobileUserId=" + userId + "&GroupId=" + group + "&NumberOfRecord=100").getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The answer wraps JSON inside an XML string element. The JSON is cut from the first '{'
        // up to "</string>", then data.groupPostList is read. The method returns null when no post
        // has the given id.
        JSONArray posts = new JSONObject(body.substring(body.indexOf('{'), body.indexOf("</string>"))).getJSONObject("data").getJSONArray("groupPostList");
        for (int i = 0; i < posts.length(); i++) {
            if (posts.getJSONObject(i).getInt("PostId") == postId) {
                return posts.getJSONObject(i);
            }
        }
        return null;
    }

    static boolean serverSays(int group, int postId, int likes, int dislikes, boolean liked, boolean disliked) {
        try {
            JSONObject post = serverPost(group, postId, "3");
            // All four fields must match: both counts and the user's own like and dislike flags.
            return post.getInt("LikeCount") == likes && post.getInt("UnLikeCount") == dislikes
                    && post.getBoolean("UserLikeStatus") == liked && post.getBoolean("UserUnLikeStatus") == disliked;
        } catch (Exception e) {
            // The exception is wrapped so the method can be called inside waitFor's
            // BooleanSupplier, which cannot throw checked exceptions.
            throw new RuntimeException(e);
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int background(View row, int id) {
        // getCreatedFromResId reports the drawable resource the background was built from, so
        // tests compare it against R.drawable ids.
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void likeThenDislikeMovesOneCountAndTellsTheServer() {
        loggedInHome();
        ListView list = board(0);
        // The first group starts with two posts. Row 1 has one like, one comment and the unliked
        // icon.
        assertEquals(2, list.getAdapter().getCount());
        // Newest first.
        assertEquals("Room for rent near the north gate", text(list.getAdapter().getView(0, null, list), R.id.description));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Selling my calculus book, good condition", text(row, R.id.description));
        assertEquals("1 إعجاب", text(row, R.id.likes));
        assertEquals("1 تعليق", text(row, R.id.comments));
        assertEquals(R.drawable.like1, background(row, R.id.like));

        // A tap updates the count and icon at once; the server update is awaited on its own
        // afterwards. The server must then hold 2 likes, 0 dislikes, liked true and disliked
        // false.
        row.findViewById(R.id.like).performClick();
        assertEquals("2 إعجاب", text(row, R.id.likes));
        assertEquals(R.drawable.like2, background(row, R.id.like));
        waitFor("the like on the server", () -> serverSays(1, 1, 2, 0, true, false));

        // Disliking a liked post moves one count: likes go from 2 to 1, dislikes from 0 to 1, and
        // both icons swap. The server then holds 1 and 1 with only the dislike flag set.
        row.findViewById(R.id.dislike).performClick();
        assertEquals("1 إعجاب", text(row, R.id.likes));
        assertEquals("1 لم يعجب", text(row, R.id.dislikes));
        assertEquals(R.drawable.like1, background(row, R.id.like));
        assertEquals(R.drawable.dislike2, background(row, R.id.dislike));
        waitFor("the dislike on the server", () -> serverSays(1, 1, 1, 1, false, true));

        // Only the user's own like or dislike is taken back, not another user's.
        View liked = list.getAdapter().getView(0, null, list);
        liked.findViewById(R.id.dislike).performClick();
        assertEquals("2 إعجاب", text(liked, R.id.likes));
        assertEquals("1 لم يعجب", text(liked, R.id.dislikes));
        // board can be called again on the same activity to switch to another group.
        ListView wanted = board(1);
        View disliked = wanted.getAdapter().getView(1, null, wanted);
        disliked.findViewById(R.id.like).performClick();
        assertEquals("1 إعجاب", text(disliked, R.id.likes));
        assertEquals("1 لم يعجب", text(disliked, R.id.dislikes));
    }

    @Test
    public void likesNeedALoginAndANetwork() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ListView list = board(0);
        View row = list.getAdapter().getView(1, null, list);

        // With nobody logged in, the like tap must show the login message; advance(0) lets that
        // message be shown.
        row.findViewById(R.id.like).performClick();
        advance(0);
        assertTrue(showsText(activity.getWindow().getDecorView(), "You have to log in using your Facebook account"));

        logIn("token-sami");
        // Logged in but offline, the dislike tap shows the no-connection message and leaves both
        // counts and the dislike icon unchanged.
        offline();
        row.findViewById(R.id.dislike).performClick();
        advance(0);
        assertTrue(showsText(activity.getWindow().getDecorView(), "No Internet Connection!"));
        assertEquals("1 إعجاب", text(row, R.id.likes));
        assertEquals("0 لم يعجب", text(row, R.id.dislikes));
        assertEquals(R.drawable.dislike1, background(row, R.id.dislike));
    }

    @Test
    public void aCommentShowsFirstAndTheBoardReloadsOnItsPage() throws Exception {
        loggedInHome();
        ListView list = board(1);
        // PostsFragment keeps the shown board page in a static field, which is 1 after board(1).
        assertEquals(1, PostsFragment.selectedPage);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Looking for a used laptop", text(row, R.id.description));

        row.findViewById(R.id.comment).performClick();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CommentsActivity.class.getName(), open.intent.getComponent().getClassName());
        // The comments screen is opened for a result with request code 1.
        assertEquals(1, open.requestCode);
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, open.intent).setup().get();
        ListView commentList = comments.findViewById(R.id.listView);
        assertEquals(2, commentList.getAdapter().getCount());
        assertEquals("Great, message me", text(commentList.getAdapter().getView(0, null, commentList), R.id.comment));

        // The activity's Comment handler is called directly with no view. It opens the comment
        // dialog, which is then found in the fragment manager by its tag.
        comments.Comment(null);
        advance(0);
        View dialog = comments.getSupportFragmentManager().findFragmentByTag("").getView();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Is it still for sale?");
        dialog.findViewById(R.id.send).performClick();
        // The new comment must appear at the top with the logged-in user's name. The screen sets
        // result code 1, and the server's comment count for post 3 in group 2 becomes 3.
        waitFor("the new comment", () -> commentList.getAdapter().getCount() == 3);
        assertEquals("Is it still for sale?", text(commentList.getAdapter().getView(0, null, commentList), R.id.comment));
        assertEquals("Sami Haddad", text(commentList.getAdapter().getView(0, null, commentList), R.id.username));
        assertEquals(1, shadowOf(comments).getResultCode());
        assertEquals(3, serverPost(2, 3, "3").getInt("CommentCount"));

        // Pausing before delivering the result and resuming after it mirrors a return from the
        // comments screen. MainActivity must then show PostsFragment with its title, still on page
        // 1, with the comment count reloaded.
        controller.pause();
        shadowOf(activity).receiveResult(open.intent, 1, null);
        controller.resume();
        advance(0);
        Fragment shown = MainActivityTest.content(activity);
        assertTrue(shown instanceof PostsFragment);
        assertEquals("معروض / مطلوب", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((ViewPager) shown.getView().findViewById(R.id.viewpager)).getCurrentItem());
        ListView reloaded = groupList((PostsFragment) shown, 1);
        assertEquals("3 تعليق", text(reloaded.getAdapter().getView(1, null, reloaded), R.id.comments));
    }

    @Test
    public void aNewPostWithAPickedImageTopsTheList() throws Exception {
        loggedInHome();
        ListView list = board(0);
        // The floating button sits two levels above the list in the group's layout.
        View floatingButton = ((View) list.getParent().getParent()).findViewById(R.id.floatingActionButton);
        floatingButton.performClick();
        advance(0);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("").getView();

        dialog.findViewById(R.id.pickImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The pick button asks for any image through ACTION_GET_CONTENT for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File picked = File.createTempFile("picked", ".png");
        // The stubs.data system property names the stub data folder. Its image is copied to a
        // temporary file so that a file Uri can be returned the way a picker would return one.
        Files.copy(new File(System.getProperty("stubs.data"), "images/post.png").toPath(), picked.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageView preview = dialog.findViewById(R.id.imageView);
        // The preview counts as done once it is visible and has a drawable, which happens after
        // the upload.
        waitFor("the uploaded image", () -> preview.getVisibility() == View.VISIBLE && preview.getDrawable() != null);

        ((EditText) dialog.findViewById(R.id.editText)).setText("Free desk lamp");
        dialog.findViewById(R.id.post).performClick();
        // After posting, the list reloads to three rows with the new post first, under the
        // logged-in user's name.
        waitFor("the reloaded list", () -> list.getAdapter().getCount() == 3);
        View top = list.getAdapter().getView(0, null, list);
        assertEquals("Free desk lamp", text(top, R.id.description));
        assertEquals("Sami Haddad", text(top, R.id.username));
        // On the server, the new post has id 5 in group 1 and stores the image link from the
        // upload.
        assertEquals("http://images.example/app/SavedDoc/DynamicImages/upload-1.gif", serverPost(1, 5, "3").getString("ImageLink"));
    }

    @Test
    public void aPostImageOpensFullSizeWithItsCounts() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ListView list = board(0);
        View row = list.getAdapter().getView(1, null, list);
        // A post without an image hides it.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.descriptionImage).getVisibility());

        row.findViewById(R.id.descriptionImage).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
        // The image screen receives the post's image URL as the "image" extra.
        assertEquals("http://images.example/app/SavedDoc/DynamicImages/post.png", intent.getStringExtra("image"));
        ImageActivity screen = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        assertEquals("Selling my calculus book, good condition", text(screen.getWindow().getDecorView(), R.id.description));
        // The details line joins the comment, like and dislike counts, each followed by two
        // spaces.
        assertEquals("1 تعليق  1 إعجاب  0 لم يعجب  ", text(screen.getWindow().getDecorView(), R.id.details));
    }
}
