package ru.dalnoto.qr_receipt.repo.db;

import android.arch.persistence.room.RoomDatabase;

/* Основной класс БД приложения, построенный по библиотеке
   Room, где вместо прямого доступа к SQLite, доступ к БД будет осуществляться
   через DAO(Data Access Objects) и сущности связанные с БД */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * Room supplies the implementation; callers get the single DAO through this method.
     */
    public abstract QRDao qrDao();
}
