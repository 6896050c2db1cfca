/*
 * Caches each content section of the app in a local SQLite file, one table per section, so lists
 * can be shown from stored rows. Each set method appends every item of its list as new rows and
 * never clears the table, so refreshing a section needs deleteTable on that table first or rows
 * are doubled. Each get method reads rows back into new objects by column position, which ties it
 * to the column order in onCreate. Events and cinema rows are filled in two steps: the insert
 * leaves some columns empty, and an update method fills them later, matched by title or name.
 */
package com.at.ocapplication.com.at.ocapplication.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.at.ocapplication.com.at.ocapplication.objects.Banners;
import com.at.ocapplication.com.at.ocapplication.objects.Cinema;
import com.at.ocapplication.com.at.ocapplication.objects.Development;
import com.at.ocapplication.com.at.ocapplication.objects.Events;
import com.at.ocapplication.com.at.ocapplication.objects.News;
import com.at.ocapplication.com.at.ocapplication.objects.Offers;
import com.at.ocapplication.com.at.ocapplication.objects.Sponsors;
import com.at.ocapplication.com.at.ocapplication.objects.Training;
import com.at.ocapplication.com.at.ocapplication.objects.Unis;

import java.util.ArrayList;

public class Database extends SQLiteOpenHelper {

    public Database(Context context) {
        // The name and version given here decide which callback runs: with no file, onCreate runs;
        // with a stored version below 2, onUpgrade runs.
        super(context, "OCAppDatabase", null, 2);
    }

    /**
     * Runs only when the database file does not exist yet, so it must build the full current
     * schema. A change here reaches existing installs only through onUpgrade and a higher version
     * in the constructor.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String SQL;
        // Type holds the int that getNews filters on. The number type gives the column numeric
        // affinity, so getInt reads it back.
        SQL = "create table NewsTable (Title text, Image text, Details text, Type number)";
        db.execSQL(SQL);

        SQL = "create table UnisTable (Name text, Image text, Link text)";
        db.execSQL(SQL);

        SQL = "create table EventsTable (Title text, Image text, Link text, Time text, Location text, Details text, Type number)";
        db.execSQL(SQL);

        SQL = "create table CinemaTable (Name text, Image text, Link text, New text, IMAX text, ThreeD text, ShowTimes text, Rating text)";
        db.execSQL(SQL);

        SQL = "create table OffersTable (Title text, Image text, SmallImage text, Number text, Link text, Discount text, Details text)";
        db.execSQL(SQL);

        SQL = "create table DevelopmentTable (Title text, Image text, Details text)";
        db.execSQL(SQL);

        SQL = "create table SponsorsTable (Image text, Link text)";
        db.execSQL(SQL);

        SQL = "create table BannersTable (Image text, Link text, Type text)";
        db.execSQL(SQL);

        SQL = "create table TrainingTable (Image text, Link text)";
        db.execSQL(SQL);

    }

    /**
     * Only a stored version of 1 is handled, by adding TrainingTable, the one table version 2 has
     * beyond it. Any other old version leaves the schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String SQL;
        switch (oldVersion) {
            case 1:
                SQL = "create table TrainingTable (Image text, Link text)";
                db.execSQL(SQL);
                break;
        }
    }

    public void setNews(ArrayList<News> newsArrayList) {
        SQLiteDatabase db = getWritableDatabase();

        // String.valueOf turns a null field into the text "null" rather than SQL NULL, so getNews
        // returns that text. The type is bound as a number to match the Type column.
        for (int i = 0; i < newsArrayList.size(); i++) {
            News news = newsArrayList.get(i);
            db.execSQL("insert into NewsTable values(?,?,?,?)", new Object[]{String.valueOf(news.getTitle()), String.valueOf(news.getImage()), String.valueOf(news.getDetails()), news.getType()});
        }

        // Closing here ends this write. The next getWritableDatabase or getReadableDatabase call
        // opens a fresh connection.
        db.close();
    }

    public ArrayList<News> getNews(int type) {
        SQLiteDatabase db = getReadableDatabase();
        // type is an int, so concatenating it yields a plain numeric filter. For example,
        // getNews(2) runs "... where Type=2" and returns an empty list when no row has that type.
        Cursor cursor = db.rawQuery("select * from NewsTable where Type=" + type, null);
        ArrayList<News> newsArrayList = new ArrayList<>();
        // Indexes 0 to 3 follow the column order Title, Image, Details, Type from onCreate, which
        // select * returns in that order.
        while (cursor.moveToNext()) {
            News news = new News();
            news.setTitle(cursor.getString(0));
            news.setImage(cursor.getString(1));
            news.setDetails(cursor.getString(2));
            news.setType(cursor.getInt(3));
            newsArrayList.add(news);
        }
        cursor.close();
        return newsArrayList;
    }

    public void setUnis(ArrayList<Unis> unisArrayList) {
        SQLiteDatabase db = getWritableDatabase();

        for (int i = 0; i < unisArrayList.size(); i++) {
            Unis unis = unisArrayList.get(i);
            db.execSQL("insert into UnisTable values(?,?,?)", new Object[]{String.valueOf(unis.getName()), String.valueOf(unis.getImage()), String.valueOf(unis.getLink())});
        }

        db.close();
    }

    /**
     * With no filter every stored row comes back, and an empty table gives an empty list, never
     * null.
     */
    public ArrayList<Unis> getUnis() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from UnisTable", null);
        ArrayList<Unis> unisArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Unis unis = new Unis();
            unis.setName(cursor.getString(0));
            unis.setImage(cursor.getString(1));
            unis.setLink(cursor.getString(2));
            unisArrayList.add(unis);
        }
        cursor.close();
        return unisArrayList;
    }

    public void setTraining(ArrayList<Training> trainingArrayList) {
        SQLiteDatabase db = getWritableDatabase();

        for (int i = 0; i < trainingArrayList.size(); i++) {
            Training training = trainingArrayList.get(i);
            db.execSQL("insert into TrainingTable values(?,?)", new Object[]{String.valueOf(training.getImage()), String.valueOf(training.getLink())});
        }

        db.close();
    }

    public ArrayList<Training> getTraining() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from TrainingTable", null);
        ArrayList<Training> trainingArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Training training = new Training();
            training.setImage(cursor.getString(0));
            training.setLink(cursor.getString(1));
            trainingArrayList.add(training);
        }
        cursor.close();
        return trainingArrayList;
    }

    public void setEvents(ArrayList<Events> eventsArrayList) {
        SQLiteDatabase db = getWritableDatabase();

        for (int i = 0; i < eventsArrayList.size(); i++) {
            Events events = eventsArrayList.get(i);
            // Seven values fill the seven EventsTable columns: six bound from the event, plus a
            // literal '' in slot six for Details, which updateEvents fills later. Rows read before
            // that carry an empty Details.
            db.execSQL("insert into EventsTable values(?,?,?,?,?,'',?)", new Object[]{String.valueOf(events.getTitle()), String.valueOf(events.getImage()), String.valueOf(events.getLink()), String.valueOf(events.getTime()), String.valueOf(events.getLocation()), events.getType()});
        }

        db.close();
    }

    public void updateEvents(Events events) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches on Title, so every row sharing that title gets the same Details, and a title
        // with no row changes nothing.
        db.execSQL("update EventsTable set Details = ? where Title = ?", new Object[]{String.valueOf(events.getDetails()), String.valueOf(events.getTitle())});
        db.close();
    }

    public ArrayList<Events> getEvents(int type) {
        SQLiteDatabase db = getReadableDatabase();
        // Same numeric filter as getNews. Index 5 is Details, which stays '' until updateEvents
        // has run for that title.
        Cursor cursor = db.rawQuery("select * from EventsTable where Type = " + type, null);
        ArrayList<Events> eventsArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Events events = new Events();
            events.setTitle(cursor.getString(0));
            events.setImage(cursor.getString(1));
            events.setLink(cursor.getString(2));
            events.setTime(cursor.getString(3));
            events.setLocation(cursor.getString(4));
            events.setDetails(cursor.getString(5));
            events.setType(cursor.getInt(6));
            eventsArrayList.add(events);
        }
        cursor.close();
        return eventsArrayList;
    }

    public void setCinema(ArrayList<Cinema> cinemaArrayList) {
        SQLiteDatabase db = getWritableDatabase();

        for (int i = 0; i < cinemaArrayList.size(); i++) {
            Cinema cinema = cinemaArrayList.get(i);
            // Eight columns but six bound values: ShowTimes and Rating start as '' and are set
            // later by updateCinema. New, IMAX and ThreeD are kept as text, so they come back as
            // strings.
            db.execSQL("insert into CinemaTable values(?,?,?,?,?,?,'','')", new Object[]{String.valueOf(cinema.getName()), String.valueOf(cinema.getImage()), String.valueOf(cinema.getLink()), String.valueOf(cinema.getNew()), String.valueOf(cinema.getIMAX()), String.valueOf(cinema.getThreeD())});
        }

        db.close();
    }

    public void updateCinema(Cinema cinema) {
        SQLiteDatabase db = getWritableDatabase();
        // Keyed on Name, so it writes to every cinema row with that name and to none when the name
        // is absent. Both values are replaced together.
        db.execSQL("update CinemaTable set ShowTimes = ?, Rating = ? where Name = ?", new Object[]{String.valueOf(cinema.getShowTimes()), String.valueOf(cinema.getRating()), String.valueOf(cinema.getName())});
        db.close();
    }

    public ArrayList<Cinema> getCinema() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from CinemaTable", null);
        ArrayList<Cinema> cinemaArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Cinema cinema = new Cinema();
            cinema.setName(cursor.getString(0));
            cinema.setImage(cursor.getString(1));
            cinema.setLink(cursor.getString(2));
            cinema.setNew(cursor.getString(3));
            cinema.setIMAX(cursor.getString(4));
            cinema.setThreeD(cursor.getString(5));
            // Indexes 6 and 7 are the columns the insert leaves empty, so they read back as ''
            // until updateCinema runs.
            cinema.setShowTimes(cursor.getString(6));
            cinema.setRating(cursor.getString(7));
            cinemaArrayList.add(cinema);
        }
        cursor.close();
        return cinemaArrayList;
    }

    public void setOffers(ArrayList<Offers> offersArrayList) {
        SQLiteDatabase db = getWritableDatabase();

        for (int i = 0; i < offersArrayList.size(); i++) {
            Offers offers = offersArrayList.get(i);
            // Every field goes in as text, Number and Discount included, and getOffers returns
            // them as strings in the same seven-column order.
            db.execSQL("insert into OffersTable values(?,?,?,?,?,?,?)", new Object[]{String.valueOf(offers.getTitle()), String.valueOf(offers.getImage()),
                    String.valueOf(offers.getSmallImage()), String.valueOf(offers.getNumber()), String.valueOf(offers.getLink()), String.valueOf(offers.getDiscount()), String.valueOf(offers.getDetails())});
        }


        db.close();
    }

    public ArrayList<Offers> getOffers() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from OffersTable", null);
        ArrayList<Offers> offersArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Offers offers = new Offers();
            offers.setTitle(cursor.getString(0));
            offers.setImage(cursor.getString(1));
            offers.setSmallImage(cursor.getString(2));
            offers.setNumber(cursor.getString(3));
            offers.setLink(cursor.getString(4));
            offers.setDiscount(cursor.getString(5));
            offers.setDetails(cursor.getString(6));
            offersArrayList.add(offers);
        }
        cursor.close();
        return offersArrayList;
    }

    public void setDevelopment(ArrayList<Development> developmentArrayList) {
        SQLiteDatabase db = getWritableDatabase();

        for (int i = 0; i < developmentArrayList.size(); i++) {
            Development development = developmentArrayList.get(i);
            // Same append-only pattern as the other set methods, with three text columns in the
            // order Title, Image, Details.
            db.execSQL("insert into DevelopmentTable values(?,?,?)", new Object[]{String.valueOf(development.getTitle()),
                    String.valueOf(development.getImage()), String.valueOf(development.getDetails())});
        }


        db.close();
    }

    public ArrayList<Development> getDevelopment() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from DevelopmentTable", null);
        ArrayList<Development> developmentArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Development development = new Development();
            development.setTitle(cursor.getString(0));
            development.setImage(cursor.getString(1));
            development.setDetails(cursor.getString(2));
            developmentArrayList.add(development);
        }
        cursor.close();
        return developmentArrayList;
    }

    public void setSponsors(ArrayList<Sponsors> sponsorsArrayList) {
        SQLiteDatabase db = getWritableDatabase();

        for (int i = 0; i < sponsorsArrayList.size(); i++) {
            Sponsors sponsors = sponsorsArrayList.get(i);
            db.execSQL("insert into SponsorsTable values(?,?)", new Object[]{String.valueOf(sponsors.getImage()), String.valueOf(sponsors.getLink())});
        }

        db.close();
    }

    public ArrayList<Sponsors> getSponsors() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from SponsorsTable", null);
        ArrayList<Sponsors> sponsorsArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Sponsors sponsors = new Sponsors();
            sponsors.setImage(cursor.getString(0));
            sponsors.setLink(cursor.getString(1));
            sponsorsArrayList.add(sponsors);
        }
        cursor.close();
        return sponsorsArrayList;
    }

    public void setBanners(ArrayList<Banners> bannersArrayList) {
        SQLiteDatabase db = getWritableDatabase();

        for (int i = 0; i < bannersArrayList.size(); i++) {
            Banners banners = bannersArrayList.get(i);
            // Type is stored as text through String.valueOf, which is the form getBanners compares
            // against.
            db.execSQL("insert into BannersTable values(?,?,?)", new Object[]{String.valueOf(banners.getImage()), String.valueOf(banners.getLink()), String.valueOf(banners.getType())});
        }

        db.close();
    }

    public ArrayList<Banners> getBanners(String type) {
        SQLiteDatabase db = getReadableDatabase();
        // The type is bound as a string and compared with the text column, so getBanners("1")
        // matches rows stored with Type "1". A null argument becomes the text "null".
        Cursor cursor = db.rawQuery("select * from BannersTable where Type = ?", new String[]{String.valueOf(type)});
        ArrayList<Banners> bannersArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Banners banners = new Banners();
            banners.setImage(cursor.getString(0));
            banners.setLink(cursor.getString(1));
            banners.setType(cursor.getString(2));
            bannersArrayList.add(banners);
        }
        cursor.close();
        return bannersArrayList;
    }

    /**
     * Removes every row but keeps the table. The name goes straight into the SQL, so it must be
     * one of the tables created in onCreate, or execSQL throws.
     */
    public void deleteTable(String tableName) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from " + tableName);
        db.close();
    }
}
