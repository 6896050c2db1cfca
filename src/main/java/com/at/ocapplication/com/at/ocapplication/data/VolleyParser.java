/*
 * Fetches app content over HTTP through one Volley queue, turns each reply into model objects,
 * writes them to the local Database and, when views are passed in, hands the result to list or
 * grid adapters. Each public method builds one request (JSON, a JSON body inside an XML string
 * wrapper, or an HTML page scraped with Jsoup), attaches the shared retry policy and enqueues it,
 * so results arrive later in listeners that Volley runs on the main thread. Most list loaders
 * replace a table only when the new list is non-empty, keeping the old cached rows otherwise, then
 * stop the refresh indicator and progress bar. SignIn stores the MobileUserId that AddPost,
 * GetPosts and AddPostAction send later, and Unis1 must run before Unis2 because it keeps page one
 * in UniData.
 */
package com.at.ocapplication.com.at.ocapplication.data;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.objects.Banners;
import com.at.ocapplication.com.at.ocapplication.objects.Cinema;
import com.at.ocapplication.com.at.ocapplication.objects.Comments;
import com.at.ocapplication.com.at.ocapplication.objects.Development;
import com.at.ocapplication.com.at.ocapplication.objects.Events;
import com.at.ocapplication.com.at.ocapplication.objects.News;
import com.at.ocapplication.com.at.ocapplication.objects.Offers;
import com.at.ocapplication.com.at.ocapplication.objects.Posts;
import com.at.ocapplication.com.at.ocapplication.objects.Sponsors;
import com.at.ocapplication.com.at.ocapplication.objects.Training;
import com.at.ocapplication.com.at.ocapplication.objects.Unis;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomExpandableListView;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomGridViewCinema;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewCinema;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewComments;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewEvents;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewFeeds;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewFeedsFacebook;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewOffers;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewPosts;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewTraining;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewUnis;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

/**
 * Instances are not tied to one screen: every loader receives the views it updates as parameters,
 * and its listeners hold those views until the reply arrives or the last retry fails.
 */
public class VolleyParser {

    /**
     * Volley.newRequestQueue returns a queue that is already started, so requests added by any
     * method here run without a separate start call; each instance owns its own queue and worker
     * threads.
     */
    RequestQueue requestQueue;
    RetryPolicy retryPolicy;
    /**
     * Local cache written by the loaders; deleteTable receives a table name, sometimes followed by
     * a where clause on Type, before the matching set method inserts the fresh rows.
     */
    Database database;
    /**
     * Supplies the user values sent in request parameters and stores MobileUserId and the sponsor
     * link and image that Sponsors saves.
     */
    SharedPrefs sharedPrefs;
    /**
     * Kept for adapters, Glide and the SharedPrefs instances built inside the getParams overrides.
     */
    Context context;
    // first page of campus data, held until the second page arrives
    JSONArray UniData = null;

    /**
     * Builds everything a request needs up front; creating several instances creates several
     * independent queues and Database helpers.
     */
    public VolleyParser(Context context) {
        database = new Database(context);
        sharedPrefs = new SharedPrefs(context);
        requestQueue = Volley.newRequestQueue(context);
        // Volley's DefaultRetryPolicy with a 10000 ms timeout, 2 retries and multiplier 2 grows
        // the timeout by twice itself after each timeout, so the three attempts wait 10 s, 30 s
        // and 90 s before the error listener runs.
        retryPolicy = new DefaultRetryPolicy(10000, 2, 2f);
        this.context = context;
    }

    /**
     * Looks up the server-side user for the stored user ID and saves its MobileUserId; the post
     * methods send that value, so they depend on this call having succeeded at least once.
     */
    public void SignIn() {
        // The user ID is concatenated into the query string as stored, without URL encoding.
        String URL = "http://api.example/Tolapp3/CMS/API/MobileAPIWebService.asmx/Login?UniqRefNumber=" + sharedPrefs.getUserID();

        // A StringRequest is used because the JSON comes wrapped in an XML string element that has
        // to be cut away by hand before parsing.
        StringRequest request = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply containing UserNotRegistered leaves the stored MobileUserId
                            // unchanged; SignUp is the path that creates the account and then
                            // calls back into this method.
                            if (!response.contains("UserNotRegistered")) {
                                // Keeps the text from the first brace up to the closing string
                                // tag, which is the JSON body; if either marker is missing,
                                // substring throws an index exception, which lies outside this
                                // JSONException catch and leaves the listener.
                                response = response.substring(response.indexOf("{"), response.indexOf("</string>"));
                                JSONObject jsonObject = new JSONObject(response);
                                String MobileUserId = jsonObject.getJSONObject("data").getString("MobileUserId");
                                sharedPrefs.setMobileUserId(MobileUserId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // After all retries fail nothing is stored and nothing is reported to the
                    // caller.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setRetryPolicy(retryPolicy);
        // add only queues the request, so SignIn returns before MobileUserId is stored; code that
        // needs the id has to run after the reply.
        requestQueue.add(request);
    }

    /**
     * Registers the user with fields read from SharedPrefs and, on any successful reply, calls
     * SignIn to fetch the new MobileUserId; the reply body of SignUp itself is never inspected.
     */
    public void SignUp() {
        String URL = "http://api.example/Tolapp3/CMS/API/MobileAPIWebService.asmx/SignUp";

        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Chaining here fixes the order: SignIn runs only after the server has
                        // answered SignUp, whatever that answer says.
                        SignIn();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                SharedPrefs sharedPrefs = new SharedPrefs(context);

                // Builds a JSON-like text with unquoted keys and values inserted without escaping,
                // sent as the single form field data. The name splits at spaces: A B C gives
                // FirstName A and LastName B, and a one-word name gives an empty LastName.
                // GenderId, ConnectivityTypeId and Operator go in without quotes, so their stored
                // text has to be valid bare there.
                String param = "{MobileUserId:-1,FirstName:\"" +
                        sharedPrefs.getName().split(" ")[0] +
                        "\",LastName:\"" +
                        (sharedPrefs.getName().contains(" ") ? sharedPrefs.getName().split(" ")[1] : "") +
                        "\",MobileNumber:\"" +
                        sharedPrefs.getSIMNumber() +
                        "\",Password:\"\",DateOfBirth:\"" +
                        sharedPrefs.getBirthday() +
                        "\",GenderId:" +
                        sharedPrefs.getGender() +
                        ",NationalityId:3," +
                        "PlatformId:11,Status:6,UniId:0,Speciality:\"0\",ConnectivityTypeId:" +
                        sharedPrefs.getConnection() +
                        ",UniUserId:\"" +
                        sharedPrefs.getUniShortName() +
                        "-" +
                        sharedPrefs.getUserID() +
                        "\",DeviceType:\"" +
                        sharedPrefs.getDevice() +
                        "\",Operator:" +
                        sharedPrefs.getNetworkName() +
                        ",SecondaryEmail:\"0\",PrimaryEmail:\"" +
                        sharedPrefs.getEmail() +
                        "\",CityOfRedince:0,Faculty:\"0\",SecondaryMobileNumber:\"0\",SecondaryOperator:0,Longitud:0,Lat:0," +
                        "NickName :\"" +
                        sharedPrefs.getName() +
                        "\",UniqRefNumber :\"" +
                        sharedPrefs.getUserID() +
                        "\",ShowInMap\n:true,IsAcceptMessage:true,ReciveLikeNoti:false,ReciveUnlikeNoti:false,ReciveCommentNoti:true," +
                        "RecivePostNoti\n:true,ReciveShareNoti:false,ReciveDownloadNoti:false,ImageLink:\"https://graph.facebook.com/" +
                        sharedPrefs.getUserID() +
                        "/picture?type=large" +
                        "\",CoverLink:\"0\",RegKey:\"" +
                        sharedPrefs.getUserID() +
                        "\" }";

                Map<String, String> params = new HashMap<String, String>();
                // The whole record travels as one form parameter named data, not as separate
                // fields.
                params.put("data", param);
                return params;
            }
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Reads the sponsor feed, keeps TypeId 89 entries as the sponsor list and copies the link and
     * image of TypeId 108 entries into SharedPrefs.
     */
    public void Sponsors() {
        String URL = "http://api.example/OC.Live/OC/API/MobileAPIWebService.asmx/getSponsorUpdates?lastDate=12-12-2012";

        StringRequest request = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Same wrapper cut as SignIn; here the broader catch below also takes
                            // the index exception when a marker is missing.
                            response = response.substring(response.indexOf("{"), response.indexOf("</string>"));
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray data = jsonObject.getJSONArray("data");

                            ArrayList<Sponsors> sponsorsArrayList = new ArrayList<>();

                            for (int i = 0; i < data.length(); i++) {
                                // A Sponsors object is created for every entry but added to the
                                // list only for TypeId 89.
                                Sponsors sponsors = new Sponsors();
                                JSONObject items = data.getJSONObject(i);
                                // TypeId is compared as text; org.json's getString turns a numeric
                                // 89 into the string 89, so numeric and quoted ids both match.
                                if (items.getString("TypeId").equals("89")) {

                                    sponsors.setImage(items.getString("ImageLink"));
                                    sponsors.setLink(items.getString("Link"));
                                    sponsorsArrayList.add(sponsors);
                                } else if (items.getString("TypeId").equals("108")) {

                                    // Empty strings are skipped so an entry without a link does
                                    // not overwrite a saved one; with several 108 entries the last
                                    // non-empty value wins.
                                    if (!items.getString("Link").equals("")) {
                                        sharedPrefs.setSamsungLink(items.getString("Link"));
                                    }
                                    if (!items.getString("ImageLink").equals("")) {
                                        sharedPrefs.setSamsungImage(items.getString("ImageLink"));
                                    }
                                }
                            }

                            // An empty result keeps the previous sponsor rows rather than clearing
                            // the table.
                            if (!sponsorsArrayList.isEmpty()) {
                                database.deleteTable("SponsorsTable");
                                database.setSponsors(sponsorsArrayList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Loads seven named banner arrays and stores each under its own Type label, replacing only
     * that label's rows in BannersTable.
     */
    public void Banners() {
        String URL = "http://api.example/OCCMSV1/OCWebService.asmx/BannerImages";

        // Without a request body this JsonObjectRequest constructor sends a GET and delivers the
        // parsed JSONObject.
        JsonObjectRequest request = new JsonObjectRequest(URL,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            ArrayList<Banners> bannersArrayList = new ArrayList<>();
                            JSONObject jsonObject = response.getJSONObject("data");
                            // All seven getJSONArray calls run before the loop, so if any key is
                            // missing the catch is reached and no group is written at all.
                            JSONArray cinema = jsonObject.getJSONArray("CinemaBannerImages");
                            JSONArray events = jsonObject.getJSONArray("EventBannerImages");
                            JSONArray offers = jsonObject.getJSONArray("PromotionBannerImages");
                            JSONArray development = jsonObject.getJSONArray("JobBannerImages");
                            JSONArray main = jsonObject.getJSONArray("HomeImages");
                            JSONArray unis = jsonObject.getJSONArray("CampusImages");
                            JSONArray training = jsonObject.getJSONArray("PioneerBannerImages");

                            // The two arrays are parallel: index i pairs a JSON array with its
                            // Type label, e.g. index 1 pairs EventBannerImages with Events;
                            // reordering one without the other stores rows under the wrong label.
                            JSONArray[] jsonArrays = {cinema, events, offers, development, main, unis, training};
                            String[] strings = {"Cinema", "Events", "Offers", "Development", "Main", "Unis", "Training"};

                            for (int i = 0; i < jsonArrays.length; i++) {
                                String type = strings[i];
                                for (int j = 0; j < jsonArrays[i].length(); j++) {
                                    Banners banners = new Banners();
                                    JSONObject items = jsonArrays[i].getJSONObject(j);

                                    banners.setImage(items.getString("ImageUrl"));
                                    banners.setLink(items.getString("OutUrl"));
                                    banners.setType(type);

                                    bannersArrayList.add(banners);
                                }
                                // Replaced per group: if EventBannerImages is empty, the stored
                                // Events banners stay while the other groups are refreshed.
                                if (!bannersArrayList.isEmpty()) {
                                    // The where clause appended to the table name limits the
                                    // delete to rows carrying this group's Type.
                                    database.deleteTable("BannersTable where Type = '" + type + "'");
                                    database.setBanners(bannersArrayList);
                                }
                                // A fresh list per group keeps setBanners from inserting the rows
                                // of earlier groups a second time.
                                bannersArrayList = new ArrayList<>();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Reads the same feed as Training and splits TypeId 88 and TypeId 90 entries into two banner
     * groups stored as SquareBannersFeeds and SquareBannersEvents.
     */
    public void SquareBanners() {
        String URL = "http://api.example/OC.Live/OC/API/MobileAPIWebService.asmx/getFeedUpdates?lastDate=12-12-2012";

        StringRequest request = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Strips the XML declaration and the string wrapper by exact text, so
                            // what remains must be bare JSON; any other wrapper text makes
                            // JSONObject throw and the catch discards the whole reply.
                            response = response.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                            response = response.replace("</string>", "");
                            response = response.replace("<string xmlns=\"http://tempuri.org/\">", "");
                            JSONObject jsonObject = new JSONObject(response);
                            ArrayList<Banners> feeds = new ArrayList<>();
                            ArrayList<Banners> events = new ArrayList<>();
                            JSONArray data = jsonObject.getJSONArray("data");

                            // Walks the array from the end, so rows are stored in reverse order of
                            // the reply: entries A, B, C are stored as C, B, A.
                            for (int i = data.length() - 1; i >= 0; i--) {
                                JSONObject items = data.getJSONObject(i);

                                if (items.getString("TypeId").equals("88")) {

                                    Banners banners = new Banners();

                                    banners.setImage(items.getString("ImageLink"));
                                    banners.setLink(items.getString("Link"));
                                    banners.setType("SquareBannersFeeds");

                                    feeds.add(banners);

                                } else if (items.getString("TypeId").equals("90")) {
                                    Banners banners = new Banners();

                                    banners.setImage(items.getString("ImageLink"));
                                    banners.setLink(items.getString("Link"));
                                    banners.setType("SquareBannersEvents");

                                    events.add(banners);
                                }
                            }
                            // Each group is replaced independently, and a group with no entries
                            // keeps its old rows.
                            if (!feeds.isEmpty()) {
                                database.deleteTable("BannersTable where Type = 'SquareBannersFeeds'");
                                database.setBanners(feeds);
                            }
                            if (!events.isEmpty()) {
                                database.deleteTable("BannersTable where Type = 'SquareBannersEvents'");
                                database.setBanners(events);
                            }
                        } catch (Exception e) {

                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Loads news items of all groups and replaces the whole NewsTable; type -1 refreshes the cache
     * only, while any other type also stops the indicators and sets a CustomListViewFeeds adapter
     * for that type.
     */
    public void News(final int type, final ListView listView, final ProgressBar progressBar, final SwipeRefreshLayout swipeRefreshLayout) {
        String URL = "http://api.example/OCCMSV1/OCWebService.asmx/NewsType";

        JsonObjectRequest request = new JsonObjectRequest(URL,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ArrayList<News> newsArrayList = new ArrayList<>();
                            // data is an array of groups, each holding an Items array; items from
                            // all groups are flattened into one list, and TypeId on each item
                            // keeps them apart.
                            JSONArray data = response.getJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                JSONArray itemsArray = jsonObject.getJSONArray("Items");
                                for (int j = 0; j < itemsArray.length(); j++) {
                                    News news = new News();
                                    JSONObject items = itemsArray.getJSONObject(j);

                                    // Doubling apostrophes turns it's into it''s; title and
                                    // description are stored in that form while the image URL is
                                    // stored as received.
                                    news.setTitle(items.getString("Title").replaceAll("'", "''"));
                                    news.setImage(items.getString("ImageUrl"));
                                    news.setDetails(items.getString("Description").replaceAll("'", "''"));
                                    news.setType(items.getInt("TypeId"));

                                    newsArrayList.add(news);
                                }
                            }
                            // With type -1 the views are never touched, so the caller may pass
                            // null for them, and even an empty result clears the table.
                            if (type == -1) {
                                // Deleting the whole table also removes the Type 0 rows that
                                // Facebook writes.
                                database.deleteTable("NewsTable");
                                database.setNews(newsArrayList);
                            } else {
                                if (!newsArrayList.isEmpty()) {
                                    database.deleteTable("NewsTable");
                                    database.setNews(newsArrayList);
                                    swipeRefreshLayout.setRefreshing(false);
                                    progressBar.setVisibility(View.INVISIBLE);
                                    // The adapter receives only context and type, not
                                    // newsArrayList.
                                    listView.setAdapter(new CustomListViewFeeds(context, type));
                                } else {
                                    swipeRefreshLayout.setRefreshing(false);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            }

                        } catch (JSONException e) {
                            // A JSON failure leaves the progress bar and refresh indicator as they
                            // were.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Reads the page feed with the stored token and caches the posts as News rows of Type 0, with
     * the link to each post kept in the details field and an empty image.
     */
    public void Facebook(final ListView listView, final ProgressBar progressBar, final SwipeRefreshLayout swipeRefreshLayout) {
        String URL = "https://graph.facebook.com/YOUR_PAGE_ID/feed?access_token=" + sharedPrefs.getToken();

        JsonObjectRequest request = new JsonObjectRequest(URL,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ArrayList<News> newsArrayList = new ArrayList<>();
                            JSONArray data = response.getJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {

                                // The inner try skips single posts: a post without message makes
                                // getString throw JSONException and the loop continues with the
                                // next one.
                                try {
                                    News news = new News();
                                    JSONObject items = data.getJSONObject(i);
                                    String Title = items.getString("message").replaceAll("'", "''");
                                    // The id is split at the underscore and the part after it
                                    // forms the post link; an id with no underscore throws
                                    // ArrayIndexOutOfBoundsException, which the inner catch does
                                    // not take, so the outer catch ends the whole parse.
                                    String Link = "https://www.facebook.com/YOUR_PAGE_ID/posts/" + items.getString("id").split("_")[1];
                                    String Image = "";

                                    news.setTitle(Title);
                                    news.setDetails(Link);
                                    news.setImage(Image);
                                    news.setType(0);

                                    newsArrayList.add(news);
                                } catch (JSONException e) {
                                    continue;
                                }
                            }

                            if (!newsArrayList.isEmpty()) {
                                // Only Type 0 rows are replaced, so rows that News stored under
                                // other types stay.
                                database.deleteTable("NewsTable where Type = 0");
                                database.setNews(newsArrayList);
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.INVISIBLE);
                                listView.setAdapter(new CustomListViewFeedsFacebook(context));
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            // Any other failure, including a missing data array, still stops both
                            // indicators.
                            System.out.println(1);
                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure also stops the indicators, so on every outcome of this
                        // request the loading state ends.
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * First half of a two-request chain: fetches campus page 1, keeps its array in UniData and
     * only then starts Unis2 with the same views.
     */
    public void Unis1(final ListView listView, final ProgressBar progressBar, final SwipeRefreshLayout swipeRefreshLayout) {
        String URL = "http://api.example/OCCMSV1/OCWebService.asmx/Campus?PageNumber=1";

        JsonObjectRequest request = new JsonObjectRequest(URL,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The field has to be set before Unis2 is enqueued, because Unis2's
                            // listener reads it when page 2 arrives.
                            UniData = response.getJSONObject("data").getJSONArray("data");
                            Unis2(listView, progressBar, swipeRefreshLayout);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    // If page 1 fails, Unis2 is never started and the indicators stay as they are.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Merges the page 1 array held in UniData with page 2 and replaces UnisTable with the combined
     * list.
     */
    public void Unis2(final ListView listView, final ProgressBar progressBar, final SwipeRefreshLayout swipeRefreshLayout) {
        String URL = "http://api.example/OCCMSV1/OCWebService.asmx/Campus?PageNumber=2";

        JsonObjectRequest request = new JsonObjectRequest(URL,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ArrayList<Unis> unisArrayList = new ArrayList<>();
                            // UniData is never cleared, so a direct call to Unis2 reuses whatever
                            // page 1 the last Unis1 on this instance stored; when it is null only
                            // page 2 is used.
                            if (UniData != null) {
                                for (int j = 0; j < UniData.length(); j++) {
                                    JSONObject itemsObject = UniData.getJSONObject(j);
                                    Unis unis = new Unis();
                                    unis.setName(itemsObject.getString("Title"));
                                    unis.setImage(itemsObject.getString("ImageUrl"));
                                    // The key AndriodUrl has to match the reply exactly; getString
                                    // throws on a missing key and the whole merge is abandoned
                                    // without touching the table.
                                    unis.setLink(itemsObject.getString("AndriodUrl"));
                                    unisArrayList.add(unis);
                                }
                            }
                            JSONArray data = response.getJSONObject("data").getJSONArray("data");
                            for (int j = 0; j < data.length(); j++) {
                                JSONObject itemsObject = data.getJSONObject(j);
                                Unis unis = new Unis();
                                unis.setName(itemsObject.getString("Title"));
                                unis.setImage(itemsObject.getString("ImageUrl"));
                                unis.setLink(itemsObject.getString("AndriodUrl"));
                                unisArrayList.add(unis);
                            }

                            // Page 1 entries come first: 10 entries from page 1 and 5 from page 2
                            // give a list of 15 in that order.
                            if (!unisArrayList.isEmpty()) {
                                database.deleteTable("UnisTable");
                                database.setUnis(unisArrayList);
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.INVISIBLE);
                                listView.setAdapter(new CustomListViewUnis(context));
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Scrapes one category page of an events calendar site, chosen by type 0 to 7, and caches the
     * parsed events under that type.
     */
    public void Events(final int type, final ListView listView, final TextView textViewNoEvents, final ProgressBar progressBar, final SwipeRefreshLayout swipeRefreshLayout) {
        // A type outside 0 to 7 leaves URL as this empty string when the request is built.
        String URL = "";
        switch (type) {
            case 0:
                URL = "http://www.jordansun.com/events/calendar/category/cultural-arts/";
                break;
            case 1:
                URL = "http://www.jordansun.com/events/calendar/category/sports-outdoor/";
                break;
            case 2:
                URL = "http://www.jordansun.com/events/calendar/category/musical-movies-theatrical/";
                break;
            case 3:
                URL = "http://www.jordansun.com/events/calendar/category/special-events/bingo-quiz-nights/";
                break;
            case 4:
                URL = "http://www.jordansun.com/events/calendar/category/parties-karaoke/";
                break;
            case 5:
                URL = "http://www.jordansun.com/events/calendar/category/kids-family/";
                break;
            case 6:
                URL = "http://www.jordansun.com/events/calendar/category/food-drinks/";
                break;
            case 7:
                URL = "http://www.jordansun.com/events/calendar/category/shopping-expos/";
                break;
        }

        // Created per call and captured by the listener, so calls for different types fill
        // separate lists.
        final ArrayList<Events> eventsArrayList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        org.jsoup.nodes.Document doc = Jsoup.parse(response);
                        // Matches every element whose id contains post anywhere in it, giving one
                        // element per event card on the listing.
                        Elements table = doc.getElementsByAttributeValueContaining("id", "post");
                        for (int i = 0; i < table.size(); i++) {
                            // Per-card try: a card without an anchor or image makes first() return
                            // null, the dereference throws, and only that card is skipped.
                            try {
                                Element item = table.get(i);
                                String Title = item.select("a").first().text().replaceAll("'", "''");
                                String Image = item.select("img").first().attr("src");
                                String Link = item.select("a").first().attr("href");
                                // schedule-details and venue-details are matched by substring of
                                // the class attribute, and text() joins the text of all matching
                                // elements.
                                String Time = item.getElementsByAttributeValueContaining("class", "schedule-details").text().replaceAll("'", "''");
                                String Location = item.getElementsByAttributeValueContaining("class", "venue-details").text().replaceAll("'", "''");
                                // A venue text equal to the single literal Jordan is replaced by
                                // an empty location.
                                if (Location.equals("Jordan")) {
                                    Location = "";
                                }
                                try {
                                    // Keeps the text before the first pipe: 8 pm | weekly becomes
                                    // 8 pm with a trailing space; with no pipe indexOf gives -1,
                                    // substring throws, and the whole time text is kept.
                                    Time = Time.substring(0, Time.indexOf("|"));
                                } catch (Exception ignored) {
                                }

                                Events events = new Events();
                                events.setTitle(Title);
                                events.setImage(Image);
                                events.setLink(Link);
                                // Details start empty; EventsDetails fills them later from the
                                // event's own page.
                                events.setDetails("");
                                events.setTime(Time);
                                events.setLocation(Location);
                                // Type ties the row to the category page it came from, matching
                                // the where clause used on delete below.
                                events.setType(type);

                                eventsArrayList.add(events);

                            } catch (Exception ignored) {

                            }
                        }

                        // On an empty list the old rows for this type stay, the adapter is left as
                        // is and textViewNoEvents is shown.
                        if (!eventsArrayList.isEmpty()) {
                            database.deleteTable("EventsTable where Type = " + type);
                            database.setEvents(eventsArrayList);
                            textViewNoEvents.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.INVISIBLE);
                            listView.setAdapter(new CustomListViewEvents(context, type));
                        } else {
                            textViewNoEvents.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Fetches one event's page, keeps the cleaned HTML of the last block that has an inline
     * text-align style as its details, saves it through updateEvents and shows it in webView.
     */
    public void EventsDetails(final Events events, final ProgressBar progressBar, final WebView webView) {
        String URL = events.getLink();

        StringRequest request = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        org.jsoup.nodes.Document doc = Jsoup.parse(response);
                        // last() picks the final matching element in document order; with no match
                        // f is null and the details become the empty string.
                        Element f = doc.getElementsByAttributeValueContaining("style", "text-align:").last();
                        // Jsoup.clean with the relaxed whitelist drops tags and attributes outside
                        // that list, and passing the event link as base URI lets relative links
                        // resolve against the event page.
                        String Details = f == null ? "" : Jsoup.clean(f.toString(), events.getLink(), Whitelist.relaxed());
                        // The Events object passed in is changed in place, so the caller's
                        // instance also carries the new details; unlike the fields set in Events,
                        // these are stored without doubling apostrophes.
                        events.setDetails(Details);

                        database.updateEvents(events);
                        progressBar.setVisibility(View.INVISIBLE);
                        // With a null base URL the WebView loads the HTML against about:blank, so
                        // only absolute links in Details lead anywhere.
                        webView.loadDataWithBaseURL(null, Details, "text/html", "utf-8", null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Scrapes the now-showing page of a cinema site and replaces CinemaTable with one entry per
     * movie block.
     */
    public void Cinema(final GridView gridView, final ProgressBar progressBar, final SwipeRefreshLayout swipeRefreshLayout) {
        String URL = "http://www.ammancinemas.com/index.php/now-showing";

        final ArrayList<Cinema> cinemaArrayList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        org.jsoup.nodes.Document doc = Jsoup.parse(response);
                        Elements table = doc.getElementsByAttributeValueContaining("id", "movie");
                        for (int i = 0; i < table.size(); i++) {
                            try {
                                Element item = table.get(i);
                                // Repeats the selector's own id test, so it holds for every
                                // element in table.
                                if (item.attr("id").contains("movie")) {
                                    String Title;
                                    try {
                                        // Titles are cut to their first 11 characters: The Long
                                        // Night Out becomes The Long Ni; a shorter title makes
                                        // substring throw and the fallback keeps the full text.
                                        Title = item.getElementsByAttributeValueContaining("class", "title item-desc").first().text().substring(0, 11).replaceAll("'", "''");
                                    } catch (Exception e) {
                                        Title = item.getElementsByAttributeValueContaining("class", "title item-desc").first().text().replaceAll("'", "''");
                                    }
                                    String Image = item.select("img").first().attr("src");
                                    String Link = item.select("a").first().attr("href");

                                    Cinema cinema = new Cinema();
                                    cinema.setName(Title);
                                    cinema.setImage(Image);
                                    cinema.setLink(Link);

                                    cinemaArrayList.add(cinema);
                                }
                            } catch (Exception e) {

                            }
                        }

                        // With no movies parsed nothing changes: the old rows stay and both
                        // indicators keep their state.
                        if (!cinemaArrayList.isEmpty()) {
                            database.deleteTable("CinemaTable");
                            database.setCinema(cinemaArrayList);
                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.INVISIBLE);
                            // The adapter is built from database.getCinema(), reading back what
                            // was just stored rather than using cinemaArrayList.
                            gridView.setAdapter(new CustomGridViewCinema(context, database.getCinema()));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Fetches one movie's page, pulls its rating and per-cinema show times, stores both on the
     * passed Cinema through updateCinema and fills the list and rating bar.
     */
    public void CinemaDetails(final Cinema cinema, final ProgressBar progressBar, final ListView listView, final RatingBar ratingBar) {
        String URL = cinema.getLink();

        StringRequest request = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        org.jsoup.nodes.Document doc = Jsoup.parse(response);
                        // Each li inside elements of class showtimes is one cinema, with its name
                        // in h4 and its times in p.
                        Elements showtimes = doc.getElementsByClass("showtimes").select("li");
                        String Rating = doc.getElementsByClass("extravote-info").text();
                        // Takes the text between Rating and the first space-parenthesis: Rating
                        // 3.5 (12 votes) gives 3.5; when no space-parenthesis is present the
                        // rating is 0.
                        Rating = Rating.contains(" (") ? Rating.substring(Rating.indexOf("Rating ") + 7, Rating.indexOf(" (")) : "0";
                        String ShowTimes = "";
                        for (int i = 0; i < showtimes.size(); i++) {
                            Element item = showtimes.get(i);
                            String CinemaName = item.select("h4").text();
                            String CinemaShowTimes = item.select("p").text();
                            if (!CinemaShowTimes.equals("")) {
                                // Each cinema adds name, CINEMA-NAME, times, CINEMA-SHOWTIMES:
                                // Hall A with 1:00 4:00 gives Hall ACINEMA-NAME1:00
                                // 4:00CINEMA-SHOWTIMES, and CustomListViewCinema receives the
                                // joined string. Cinemas with no times are left out.
                                ShowTimes += CinemaName + "CINEMA-NAME" + CinemaShowTimes + "CINEMA-SHOWTIMES";
                            }
                        }
                        cinema.setShowTimes(ShowTimes);
                        cinema.setRating(Rating);

                        database.updateCinema(cinema);

                        progressBar.setVisibility(View.INVISIBLE);
                        listView.setAdapter(new CustomListViewCinema(context, cinema.getShowTimes()));
                        // Float.parseFloat needs the extracted rating to be numeric text; anything
                        // else throws NumberFormatException inside the listener, after the
                        // database update has already run.
                        ratingBar.setRating(Float.parseFloat(cinema.getRating()));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Loads only page 1 of the promotions and replaces OffersTable with it.
     */
    public void Offers(final ListView listView, final ProgressBar progressBar, final SwipeRefreshLayout swipeRefreshLayout) {
        String URL = "http://api.example/OCCMSV1/OCWebService.asmx/Promotion?PageNumber=1";

        JsonObjectRequest request = new JsonObjectRequest(URL,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ArrayList<Offers> offersArrayList = new ArrayList<>();
                            JSONArray data = response.getJSONObject("data").getJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject items = data.getJSONObject(i);
                                Offers offers = new Offers();

                                // Urls arrives as the text of a JSON array; unless it is the
                                // literal [], the link runs from the first https to one character
                                // before }], which drops the closing quote, so it requires an
                                // https link and that ending.
                                String link = items.getString("Urls");
                                if (!link.equals("[]"))
                                    link = link.substring(link.indexOf("https"), link.indexOf("}]") - 1);
                                // Contacts is cut the same way: in [{"phone":"555","type":1}] the
                                // start skips the 8 characters phone":" and the end backs off the
                                // 3 characters "," before type, giving 555; phone has to come
                                // before type.
                                String number = items.getString("Contacts");
                                if (!number.equals("[]"))
                                    number = number.substring(number.indexOf("phone") + 8, number.indexOf("type") - 3);

                                offers.setTitle(items.getString("Title").replaceAll("'", "''"));
                                offers.setImage(items.getString("ImageUrl"));
                                offers.setSmallImage(items.getString("SmallImageUrl"));
                                offers.setNumber(number);
                                offers.setLink(link);
                                offers.setDiscount(items.getString("Discount"));
                                offers.setDetails(items.getString("Description").replaceAll("'", "''"));

                                offersArrayList.add(offers);
                            }
                            if (!offersArrayList.isEmpty()) {
                                database.deleteTable("OffersTable");
                                database.setOffers(offersArrayList);
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.INVISIBLE);
                                // The adapter receives offersArrayList directly, not rows read
                                // back from the database.
                                listView.setAdapter(new CustomListViewOffers(context, offersArrayList));
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Loads job entries, turns URLs in their descriptions into HTML links, replaces
     * DevelopmentTable and fills the expandable list.
     */
    public void Development(final ExpandableListView listView, final ProgressBar progressBar, final SwipeRefreshLayout swipeRefreshLayout) {
        String URL = "http://api.example/OCCMSV1/OCWebService.asmx/Job";

        JsonObjectRequest request = new JsonObjectRequest(URL,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ArrayList<Development> developmentArrayList = new ArrayList<>();
                            JSONArray data = response.getJSONObject("data").getJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject items = data.getJSONObject(i);
                                Development development = new Development();

                                development.setTitle(items.getString("Title").replaceAll("'", "''"));
                                development.setImage(items.getString("ImageUrl"));
                                // URLs are wrapped before apostrophes are doubled: a URL u becomes
                                // <a href="u">u</a>. The final character class excludes . , ; : !
                                // and ? so punctuation right after a link stays outside it.
                                development.setDetails
                                        (
                                                items.getString("Description")
                                                        .replaceAll("(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]", "<a href=\"$0\">$0</a>")
                                                        .replaceAll("'", "''")
                                        );

                                developmentArrayList.add(development);
                            }

                            if (!developmentArrayList.isEmpty()) {
                                database.deleteTable("DevelopmentTable");
                                database.setDevelopment(developmentArrayList);
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.INVISIBLE);
                                // CustomExpandableListView is given the in-memory list, the same
                                // objects just written.
                                listView.setAdapter(new CustomExpandableListView(context, developmentArrayList));
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Reads the same feed as SquareBanners, keeps TypeId 112 entries and replaces TrainingTable
     * with them.
     */
    public void Training(final ListView listView, final ProgressBar progressBar, final SwipeRefreshLayout swipeRefreshLayout) {
        String URL = "http://api.example/OC.Live/OC/API/MobileAPIWebService.asmx/getFeedUpdates?lastDate=12-12-2012";

        StringRequest request = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            response = response.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                            response = response.replace("</string>", "");
                            response = response.replace("<string xmlns=\"http://tempuri.org/\">", "");
                            JSONObject jsonObject = new JSONObject(response);
                            ArrayList<Training> trainingArrayList = new ArrayList<>();
                            JSONArray data = jsonObject.getJSONArray("data");

                            // Reverse walk, as in SquareBanners, so stored and shown order is the
                            // reverse of the reply.
                            for (int i = data.length() - 1; i >= 0; i--) {
                                JSONObject items = data.getJSONObject(i);

                                if (items.getString("TypeId").equals("112")) {

                                    Training training = new Training();

                                    training.setImage(items.getString("ImageLink"));
                                    training.setLink(items.getString("Link"));

                                    trainingArrayList.add(training);
                                }
                            }
                            if (!trainingArrayList.isEmpty()) {
                                database.deleteTable("TrainingTable");
                                database.setTraining(trainingArrayList);
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.INVISIBLE);
                                listView.setAdapter(new CustomListViewTraining(context, trainingArrayList));
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            // On a parse failure only the progress bar is hidden; the refresh
                            // indicator keeps its state.
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Posts a base64 image, receives the stored file name, appends it to stringBuilder for the
     * caller and shows the uploaded image from a fixed image path on the server.
     */
    public void UploadImage(final String base64, final StringBuilder stringBuilder, final ProgressBar progressBar, final ImageView imageView) {
        String URL = "http://api.example/Tolapp3/CMS/API/MobileAPIWebService.asmx/UploadImage";

        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            response = response.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                            response = response.replace("</string>", "");
                            response = response.replace("<string xmlns=\"http://tempuri.org/\">", "");
                            JSONObject jsonObject = new JSONObject(response);
                            String url = jsonObject.getString("data");

                            // The view is made visible even when the returned name is empty.
                            imageView.setVisibility(View.VISIBLE);
                            // stringBuilder is the caller's output: the name is appended, not set,
                            // so a reused builder accumulates names.
                            stringBuilder.append(url);

                            // An empty name skips loading and leaves the progress bar visible.
                            if (url != null && !url.isEmpty()) {
                                // Glide loads asynchronously and shows R.drawable.icon if the
                                // download fails.
                                Glide
                                        .with(context)
                                        .load("http://api.example/Tolapp3/SavedDoc/DynamicImages/" + url)
                                        .error(R.drawable.icon)
                                        .into(imageView);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The base64 text is prefixed with a data URI header declaring image/gif before it
                // is sent as the Base64 field.
                params.put("Base64", "data:image/gif;base64," + base64);
                return params;
            }
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Sends a new post for group type with the stored MobileUserId and, once the server answers,
     * reloads the group's posts into listView.
     */
    public void AddPost(final int type, final ListView listView, final ProgressBar progressBar, final String Description, final String ImageLink) {
        String URL = "http://api.example/Tolapp3/CMS/API/MobileAPIWebService.asmx/AddPost";

        // Shown before the request starts; GetPosts hides it when the reloaded list arrives.
        progressBar.setVisibility(View.VISIBLE);

        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Passing a null swipeRefreshLayout is allowed only because refresh is
                        // false, so GetPosts never touches that view.
                        GetPosts(type, listView, progressBar, null, false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Description goes through JSONObject.quote, which adds surrounding quotes and
                // escapes quotes, backslashes and control characters; ImageLink sits between
                // literal quotes without escaping. PostId -1 and the MobileUserId stored by SignIn
                // go in bare.
                String data =
                        "{PostId:" +
                                "-1" +
                                ",Description:" +
                                JSONObject.quote(Description) +
                                ",GroupId:" +
                                type +
                                ",MobileUserId:" +
                                new SharedPrefs(context).getMobileUserId() +
                                ",ImageLink:\"" +
                                ImageLink +
                                "\",WebLink:\"\"}";
                params.put("data", data);
                return params;
            }
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Loads up to 100 posts of a group with their comments and replaces listView's adapter;
     * refresh tells it whether swipeRefreshLayout exists and must be stopped.
     */
    public void GetPosts(final int type, final ListView listView, final ProgressBar progressBar, final SwipeRefreshLayout swipeRefreshLayout, final boolean refresh) {
        String URL = "http://api.example/Tolapp3/CMS/API/MobileAPIWebService.asmx/GetPost";

        // Created per call and captured by the listener, so each reply builds its own list.
        final ArrayList<Posts> postsArrayList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Hidden before parsing, so the spinner stops even if the parse fails.
                            progressBar.setVisibility(View.INVISIBLE);
                            // Same wrapper cut as SignIn; a reply without the markers throws an
                            // index exception that this JSONException catch does not take.
                            response = response.substring(response.indexOf("{"), response.indexOf("</string>"));
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray data = jsonObject
                                    .getJSONObject("data")
                                    .getJSONArray("groupPostList");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject items = data.getJSONObject(i);
                                ArrayList<Comments> commentsArrayList = new ArrayList<>();
                                Posts posts = new Posts();

                                // The host and image path prefix is stripped so only the file name
                                // is stored; a URL with any other prefix is kept whole.
                                posts.setProfileImage(items.getString("MobileUserImage").replace("http://api.example/Tolapp3/SavedDoc/DynamicImages/", ""));
                                posts.setDescriptionImage(items.getString("ImageLink"));
                                posts.setUsername(items.getString("MobileUserName"));
                                posts.setDate(items.getString("CreatedDate"));
                                posts.setDescription(items.getString("Description"));
                                posts.setLikes(items.getInt("LikeCount"));
                                posts.setDislikes(items.getInt("UnLikeCount"));
                                posts.setComments(items.getInt("CommentCount"));
                                posts.setPostId(items.getInt("PostId"));
                                posts.setLike(items.getBoolean("UserLikeStatus"));
                                posts.setDislike(items.getBoolean("UserUnLikeStatus"));

                                JSONArray commentsArray;

                                // A post without UserCommentList, or with a malformed comment,
                                // ends comment parsing for that post only; comments parsed before
                                // the failure are kept.
                                try {
                                    commentsArray = items.getJSONArray("UserCommentList");

                                    for (int j = 0; j < commentsArray.length(); j++) {
                                        JSONObject commentsItems = commentsArray.getJSONObject(j);
                                        Comments comments = new Comments();

                                        comments.setName(commentsItems.getString("MobileUserName"));

                                        String Image = commentsItems.getString("ImageLink");
                                        try {
                                            // Keeps the text from the last http: a value holding a
                                            // prefix followed by a full URL keeps only that URL;
                                            // with no http lastIndexOf gives -1, substring throws,
                                            // and the comment keeps no image.
                                            comments.setImage(Image.substring(Image.lastIndexOf("http")));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        comments.setComment(commentsItems.getString("Comment"));

                                        commentsArrayList.add(comments);
                                    }
                                } catch (JSONException ignored) {

                                }

                                posts.setCommentsArrayList(commentsArrayList);
                                postsArrayList.add(posts);
                            }
                            // The adapter is replaced with a new one over this call's list, not
                            // updated in place.
                            listView.setAdapter(new CustomListViewPosts(context, postsArrayList));
                            // Only refresh calls supply a swipeRefreshLayout; AddPost passes null
                            // together with refresh false.
                            if (refresh) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // MobileUserId is whatever SignIn last stored.
                params.put("MobileUserId", new SharedPrefs(context).getMobileUserId());
                params.put("GroupId", type + "");
                // Caps the reply at 100 posts for the group.
                params.put("NumberOfRecord", "100");

                return params;
            }
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Sends one action on a post; for typeId 3 it also appends Comment to the caller's comment
     * list and redraws listView.
     */
    public void AddPostAction(final int typeId, final int postId, final String Comment, final ArrayList<Comments> commentsArrayList, final ListView listView, final ProgressBar progressBar) {
        String URL = "http://api.example/Tolapp3/CMS/API/MobileAPIWebService.asmx/AddPostAction";

        // Only typeId 3 shows progress and updates the UI; other type ids send the action and
        // ignore the reply.
        if (typeId == 3) {
            progressBar.setVisibility(View.VISIBLE);
        }

        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (typeId == 3) {
                            progressBar.setVisibility(View.INVISIBLE);
                            // The new comment is built locally from the user's stored name and a
                            // Facebook profile picture URL made from the stored user ID, instead
                            // of reloading the post's comments from the server.
                            Comments comments = new Comments();
                            comments.setName(new SharedPrefs(context).getName());
                            comments.setImage("https://graph.facebook.com/" + sharedPrefs.getUserID() + "/picture?type=large");
                            comments.setComment(Comment);
                            commentsArrayList.add(comments);
                            // commentsArrayList is the caller's list, changed in place and then
                            // wrapped in a new adapter.
                            listView.setAdapter(new CustomListViewComments(context, commentsArrayList));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("PostId", postId + "");
                params.put("MobileUserId", new SharedPrefs(context).getMobileUserId());
                params.put("TypeId", typeId + "");
                // Comment is sent for every type id, so callers pass a value even for actions that
                // carry no text.
                params.put("Comment", Comment);

                return params;
            }
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

}
