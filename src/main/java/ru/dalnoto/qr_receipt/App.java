/*
 * Builds the Room database file once in onCreate and wraps its DAO in one repository that screens
 * and tests share. The static instance lets them reach that repository without a Context, so it is
 * only usable after onCreate has run.
 */
package ru.dalnoto.qr_receipt;

import android.app.Application;
import android.arch.persistence.room.Room;

import ru.dalnoto.qr_receipt.repo.Repositiory;
import ru.dalnoto.qr_receipt.repo.db.AppDatabase;

/**
 * The application: builds the Room database once and hands its repository to the screens.
 */
public class App extends Application {
    private static final String DB_NAME = "qr_receipt.db";

    private static App instance;
    private Repositiory repository;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is published before the database is built, so getRepository returns null
        // until the next line finishes.
        instance = this;
        AppDatabase db = Room.databaseBuilder(this, AppDatabase.class, DB_NAME).build();
        repository = new Repositiory(db.qrDao());
    }

    public Repositiory getRepository() {
        return repository;
    }
}
